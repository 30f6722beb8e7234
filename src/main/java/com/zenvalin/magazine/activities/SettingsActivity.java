/*
 * Shows the settings fragment as the whole screen under an action bar. The bar is colored from the
 * app's models Bundle and shows a custom title view.
 */
package com.zenvalin.magazine.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.SettingsFragment;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;

/**
 * Settings activity
 */
public class SettingsActivity extends AppCompatActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // colorize title
    setupActionBar();
    // The fragment replaces the window's content area directly, so no layout is set for this
    // activity.
    getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
  }

  private void setupActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {

      // The custom view is set before the title lookup below, so findViewById can find
      // action_bar_title in it.
      actionBar.setCustomView(R.layout.custom_action_bar);
      // The default title is hidden so only the colored custom title shows.
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayShowCustomEnabled(true);

      actionBar.setBackgroundDrawable(new ColorDrawable(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
      ToolbarHelper.colorizeActionbar(actionBar, com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), SettingsActivity.this);

      TextView mTextViewTitle = (TextView) this.findViewById(R.id.action_bar_title);
      mTextViewTitle.setText(this.getString(R.string.TITLE_ACTIVITY_SETTINGS));
      mTextViewTitle.setTextColor(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavTitleColor());

    }
  }
}
