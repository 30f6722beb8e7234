/*
 * View binding for ForgotPasswordActivity. The constructor looks up the email field, progress bar
 * and optional container, then assigns them into the activity's fields. It wires the close and
 * send buttons through debouncing click listeners that call the activity's handlers. unbind
 * reverses this exactly once, clearing the fields and listeners before the base binding's own
 * unbind.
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

public class ForgotPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ForgotPasswordActivity target;

  private View closeButtonView;

  private View sendButtonView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Using the window's decor view as the source lets the lookups reach every view in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookups leave the field null when the view is absent. Required lookups throw,
    // naming the field, when it is missing.
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // The close button is looked up with plain findViewById, so a layout without it leaves
    // closeButtonView null and attaches no listener.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.button_send, "method 'sendButtonPressed'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonPressed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mEmail = null;
    target.mProgressBar = null;

    if (closeButtonView != null) {
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
    }
    // sendButtonView is always set by the constructor's required lookup, so it needs no null
    // check.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
