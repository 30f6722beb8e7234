/*
 * Connects RedeemActivity's layout to its fields and click handlers, and unbind undoes it. The
 * constructor calls the superclass first. It then fills three view fields and attaches debounced
 * listeners that call closeButtonPressed and redeemCodeButtonPressed on the activity. unbind must
 * run at most once: it nulls the fields, detaches the listeners and then lets the superclass clear
 * its own bindings.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class RedeemActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RedeemActivity target;

  private View closeButtonView;
  private View redeemCodeButtonView;

  @UiThread
  public RedeemActivity_ViewBinding(RedeemActivity target) {
    // With no root view given, the window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedeemActivity_ViewBinding(final RedeemActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookup: the field is left null when the layout has no such view instead of failing.
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mRedeemCode = Utils.findRequiredViewAsType(source, R.id.input_redeem_code, "field 'mRedeemCode'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // A plain lookup, so the close button may be absent; then no listener is attached and
    // closeButtonView stays null, which unbind checks.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      closeButtonView = view;
      // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
      // does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.button_redeem_code, "method 'redeemCodeButtonPressed'");
    redeemCodeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemCodeButtonPressed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RedeemActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mRedeemCode = null;
    target.mProgressBar = null;

    if (closeButtonView != null) {
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
    }
    redeemCodeButtonView.setOnClickListener(null);
    redeemCodeButtonView = null;

    // The superclass is unbound only after this class has cleared its own views.
    super.unbind();
  }
}
