package com.zenvalin.magazine.utils.helper;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.zenvalin.magazine.R;

/**
 * Tints the icons of a toolbar or action bar with the bundle's navigation button color.
 */
public class ToolbarHelper {

    private ToolbarHelper() {
        //Static class. no instance.
    }

    /**
     * Tints the navigation (drawer) icon and the overflow icon of the toolbar.
     */
    public static void colorizeToolbar(Toolbar toolbar, int color, Activity activity) {
        // Either icon may be null, and a missing one is skipped.
        Drawable navigationIcon = toolbar.getNavigationIcon();
        if (navigationIcon != null) {
            // mutate() gives this icon its own state, so the tint does not spread to other users
            // of the same drawable.
            navigationIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sets a tinted back arrow as the action bar's up indicator.
     */
    public static void colorizeActionbar(ActionBar actionBar, int color, Activity activity) {
        // Fetched on each call and mutated before tinting, so the shared cached arrow keeps its
        // own color.
        Drawable upArrow = ContextCompat.getDrawable(activity, R.drawable.abc_ic_ab_back_material);
        upArrow.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
    }
}
