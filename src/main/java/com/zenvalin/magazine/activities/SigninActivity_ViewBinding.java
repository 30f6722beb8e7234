/*
 * Wires SigninActivity's ButterKnife-annotated fields and click handlers to views found under a
 * root view, and unbind() undoes that wiring. The one-argument constructor uses the window's decor
 * view as the root. Required views make Utils throw when they are missing, while layout_container
 * and the close button may be absent and are then left null and unwired. Each click passes through
 * a DebouncingOnClickListener to the matching public method on the activity. The view fields are
 * kept so that unbind() can detach those listeners.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SigninActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set until unbind() nulls it, so a second unbind() throws.
   */
  private SigninActivity target;

  /**
   * Login button, kept so unbind() can remove its listener.
   */
  private View view2131230790;

  /**
   * Forgot-password button, kept for unbind().
   */
  private View view2131230789;

  /**
   * Sign-up button, kept for unbind().
   */
  private View view2131230801;

  /**
   * Close button; it stays null when the layout has none.
   */
  private View view2131230784;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    // The base class binds its own views before this class fills the sign-in fields.
    super(target, source);

    this.target = target;

    View view;
    // An optional lookup that tolerates null, matching the @Nullable field.
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mLayoutSignup = Utils.findRequiredViewAsType(source, R.id.layout_signup, "field 'mLayoutSignup'", LinearLayout.class);
    target.mLayoutSocialLogin = Utils.findRequiredViewAsType(source, R.id.layout_social_login, "field 'mLayoutSocialLogin'", LinearLayout.class);
    // Plain findViewById instead of a required lookup, because closeButtonPressed is marked
    // @Optional. Without the button, no listener is set.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      view2131230784 = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not fire
      // the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.button_login, "method 'loginButtonPressed'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_forgot, "method 'forgotButtonPressed'");
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "method 'signupButtonPressed'");
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signupButtonPressed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SigninActivity target = this.target;
    // Guards against a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references.
    target.mLayoutContainer = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mProgressBar = null;
    target.mLayoutSignup = null;
    target.mLayoutSocialLogin = null;

    // Only the close button can be missing, so only it is null-checked; the other three were
    // required at bind time.
    if (view2131230784 != null) {
      view2131230784.setOnClickListener(null);
      view2131230784 = null;
    }
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230789.setOnClickListener(null);
    view2131230789 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
