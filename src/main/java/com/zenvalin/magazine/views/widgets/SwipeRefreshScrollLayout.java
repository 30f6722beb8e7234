package com.zenvalin.magazine.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AdapterView;

import com.zenvalin.magazine.R;

/**
 * Simple view implementing scroll list interface and swipe gesture
 */
public class SwipeRefreshScrollLayout extends SwipeRefreshLayout {

    /* View binding */
    final int adapterViewId;
    AdapterView adapterView;

    public SwipeRefreshScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwipeRefreshScrollLayout, 0, 0);

        // NO_ID when the attribute is not set.
        adapterViewId = a.getResourceId(R.styleable.SwipeRefreshScrollLayout_adapterViewId, NO_ID);

        /**
         * Release the styled attributes for reuse
         */
        a.recycle();

        // Four colors alternate in the refresh spinner's animation.
        setColorSchemeColors(Color.RED, Color.BLUE, Color.RED, Color.BLUE);
    }

    //auto called when inflation of this view and its children is finished
    @Override
    protected void onFinishInflate() {
        /**
         * If user set adapterView id then view should contains an adapterView object
         * with same id. Otherwise adapterView stays null
         */
        super.onFinishInflate();
        // Must run after super so the children exist; with NO_ID or no matching child adapterView
        // stays null.
        adapterView = (AdapterView) findViewById(adapterViewId);
    }
}
