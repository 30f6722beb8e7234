/*
 * Connects ShelfActivity's views, click handlers and string resources. Every view lookup is
 * required, so a layout lacking any of these ids fails while binding. Both profile buttons call
 * onProfileButtonClick. The account button calls onAccountButtonClick and b_account calls
 * onAccountClick. The strings are read once from the source view's resources and assigned to the
 * activity's fields. unbind runs at most once: it nulls the view fields, detaches all four
 * listeners and then unbinds the superclass, leaving the string fields set.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class ShelfActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShelfActivity target;

  /**
   * Kept only so unbind can detach the listeners. The b_account and b_profile views have no field
   * on the activity.
   */
  private View accountButtonView;
  private View profileButtonView;
  private View bAccountButtonView;
  private View bProfileButtonView;

  @UiThread
  public ShelfActivity_ViewBinding(ShelfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShelfActivity_ViewBinding(final ShelfActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mContainerMenu = Utils.findRequiredViewAsType(source, R.id.container_menu, "field 'mContainerMenu'", NestedScrollView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    // One required lookup serves both the field and the click handler, so the description names
    // both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.button_account, "field 'mButtonAccount' and method 'onAccountButtonClick'");
    // The cast fails with a message naming the field if the view is not a Button.
    target.mButtonAccount = Utils.castView(view, R.id.button_account, "field 'mButtonAccount'", Button.class);
    accountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_profile, "field 'mButtonProfile' and method 'onProfileButtonClick'");
    target.mButtonProfile = Utils.castView(view, R.id.button_profile, "field 'mButtonProfile'", Button.class);
    profileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileButtonClick(p0);
      }
    });
    target.mNavigationViewAccount = Utils.findRequiredViewAsType(source, R.id.navigation_drawer_bottom, "field 'mNavigationViewAccount'", NavigationView.class);
    target.mLayoutAccountName = Utils.findRequiredViewAsType(source, R.id.layout_account_name, "field 'mLayoutAccountName'", RelativeLayout.class);
    target.mTextViewAccount = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mTextViewAccount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mShelfBackgroundImage = Utils.findRequiredViewAsType(source, R.id.shelfBackgroundImage, "field 'mShelfBackgroundImage'", ImageView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mIssueBackground = Utils.findRequiredViewAsType(source, R.id.issue_background, "field 'mIssueBackground'", TextView.class);
    target.mShelfBackgroundView = Utils.findRequiredViewAsType(source, R.id.shelfBackgroundView, "field 'mShelfBackgroundView'", RelativeLayout.class);
    // The b_account view is found only to attach a listener and is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.b_account, "method 'onAccountClick'");
    bAccountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick(p0);
      }
    });
    // The b_profile view runs the same handler as button_profile, so both open the same action.
    view = Utils.findRequiredView(source, R.id.b_profile, "method 'onProfileButtonClick'");
    bProfileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileButtonClick(p0);
      }
    });
    // Strings are resolved through the source view's context, so they use that context's
    // configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sClose = res.getString(R.string.TITLE_CLOSE);
    target.sPurchaseComplete = res.getString(R.string.ISSUE_PURCHASE_SUCCESSFUL_MESSAGE);
    target.sErrorPurchase = res.getString(R.string.ISSUE_PURCHASE_FAILED_TITLE);
    target.sInfoPurchaseUnlocked = res.getString(R.string.INFO_PURCHASES_UNLOCKED);
    target.sErrorDownload = res.getString(R.string.ERROR_DOWNLOAD_TASK_IO);
    target.sRestoreIssueSuccess = res.getString(R.string.RESTORE_ISSUE_SUCCESS);
    target.sRestoreIssueFailed = res.getString(R.string.RESTORE_FAILED_TITLE);
    target.sReedemCode = res.getString(R.string.SIDE_MENU_REDEEM);
    target.sMyAccount = res.getString(R.string.SIDE_MENU_MY_ACCOUNT);
    target.sLogin = res.getString(R.string.SIDE_MENU_SIGN_IN);
    target.sUpdate = res.getString(R.string.ACTION_UPDATE_TEXT);
    target.sUpdateAlertTitle = res.getString(R.string.UPDATE_ALERT_TITLE);
    target.sUpdateAlertMessage = res.getString(R.string.UPDATE_ALERT_MESSAGE);
    target.sDownloaded = res.getString(R.string.ACTION_DOWNLOADED_TEXT);
    target.sConfirmation = res.getString(R.string.DELETE_ALERT_TITLE);
    target.sConfirmationDelete = res.getString(R.string.DELETE_ALERT_MESSAGE);
    target.sDelete = res.getString(R.string.DELETE_ALERT_BUTTON_OK);
  }

  @Override
  public void unbind() {
    ShelfActivity target = this.target;
    // Clearing target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerMenu = null;
    target.mNavigationView = null;
    target.mButtonAccount = null;
    target.mButtonProfile = null;
    target.mNavigationViewAccount = null;
    target.mLayoutAccountName = null;
    target.mTextViewAccount = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.mShelfBackgroundImage = null;
    target.mDrawerLayout = null;
    target.mIssueBackground = null;
    target.mShelfBackgroundView = null;

    // All four views were required at bind time, so none can be null and no null checks are needed
    // before detaching.
    accountButtonView.setOnClickListener(null);
    accountButtonView = null;
    profileButtonView.setOnClickListener(null);
    profileButtonView = null;
    bAccountButtonView.setOnClickListener(null);
    bAccountButtonView = null;
    bProfileButtonView.setOnClickListener(null);
    bProfileButtonView = null;

    // The superclass is unbound after this class has cleared its own views.
    super.unbind();
  }
}
