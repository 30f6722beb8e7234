/*
 * Binds PreviewActivity's views and its three resource strings, building on
 * BaseActivity_ViewBinding. The constructor calls the base binding first, then binds this class's
 * fields. It routes the close and action buttons to closeButtonPressed and actionButtonPressed
 * through debouncing listeners. unbind() clears this class's fields, detaches both listeners, and
 * only then calls the base unbind.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.views.CirclePageIndicator;

public class PreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PreviewActivity target;

  /**
   * Saved button views (close, then action) that unbind() needs in order to detach the click
   * listeners.
   */
  private View view2131230784;

  private View view2131230783;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    // Runs first so the base class's bound fields are set before this subclass binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    // Found as a plain View because it feeds both the field cast and the click listener. Here it
    // is cast to ImageButton, to match the field type.
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'closeButtonPressed'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    target.mCoverViewPager = Utils.findRequiredViewAsType(source, R.id.coverViewPager, "field 'mCoverViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mIssuePrice = Utils.findRequiredViewAsType(source, R.id.issuePrice, "field 'mIssuePrice'", TextView.class);
    target.mIssueDate = Utils.findRequiredViewAsType(source, R.id.issueDate, "field 'mIssueDate'", TextView.class);
    // The action button is handled the same way as the close button: one lookup serves the field,
    // the saved reference and the listener.
    view = Utils.findRequiredView(source, R.id.button_action, "field 'mButtonAction' and method 'actionButtonPressed'");
    target.mButtonAction = Utils.castView(view, R.id.button_action, "field 'mButtonAction'", Button.class);
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionButtonPressed(p0);
      }
    });
    target.mLayoutIssueInfo = Utils.findRequiredViewAsType(source, R.id.layoutIssueInfo, "field 'mLayoutIssueInfo'", LinearLayout.class);
    target.mIssueTitle = Utils.findRequiredViewAsType(source, R.id.issueTitle, "field 'mIssueTitle'", TextView.class);
    target.mIssueCategory = Utils.findRequiredViewAsType(source, R.id.issueCategory, "field 'mIssueCategory'", TextView.class);
    target.mIssueDescription = Utils.findRequiredViewAsType(source, R.id.issueDescription, "field 'mIssueDescription'", TextView.class);

    // The strings are resolved through the source view's context, so they follow that context's
    // resource configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sRetrievingPrice = res.getString(R.string.RETRIEVING_TEXT);
    target.sFree = res.getString(R.string.PURCHASE_PRODUCT_FREE);
    target.sPurchased = res.getString(R.string.PURCHASED_TEXT);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() throw instead of repeating the cleanup.
    this.target = null;

    target.mLayoutContainer = null;
    target.mButtonClose = null;
    target.mCoverViewPager = null;
    target.mIndicator = null;
    target.mIssuePrice = null;
    target.mIssueDate = null;
    target.mButtonAction = null;
    target.mLayoutIssueInfo = null;
    target.mIssueTitle = null;
    target.mIssueCategory = null;
    target.mIssueDescription = null;

    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;

    // Called last, so the base binding clears its own fields after this subclass has cleared its
    // fields.
    super.unbind();
  }
}
