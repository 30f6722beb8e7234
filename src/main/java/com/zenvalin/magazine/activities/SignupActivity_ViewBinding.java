/*
 * Wires SignupActivity's annotated fields, click handlers and string labels to a root view, and
 * unbind() undoes the view wiring. The one-argument constructor roots the lookup at the window's
 * decor view. Required views make Utils throw when they are missing, while layout_container and
 * the close button may be absent and are left null. Clicks pass through DebouncingOnClickListener
 * to the activity's public handlers. The string fields are resolved once from the root view's
 * resources.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SignupActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null until unbind(), which clears it so a repeated call throws.
   */
  private SignupActivity target;

  /**
   * Sign-up button, kept so unbind() can remove its listener.
   */
  private View view2131230801;

  /**
   * Button that switches to sign-in, kept for unbind().
   */
  private View view2131230790;

  /**
   * Close button; it stays null when the layout lacks it.
   */
  private View view2131230784;

  @UiThread
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupActivity_ViewBinding(final SignupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // An optional lookup, so a layout without the container leaves the field null.
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'mPassword'", EditText.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    // A plain findViewById, because the close handler is @Optional; a missing button gets no
    // listener.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      view2131230784 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.button_signup, "method 'signupButtonPressed'");
    view2131230801 = view;
    // The debounced listener drops rapid repeat taps, so one burst of taps sends one sign-up
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signupButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'signinButtonPressed'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signinButtonPressed(p0);
      }
    });

    // Labels come from the root view's context resources and are set once. unbind() does not clear
    // them.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.sName = res.getString(R.string.SIGNUP_NAME);
    target.sEmail = res.getString(R.string.SIGNUP_EMAIL);
    target.sPassword = res.getString(R.string.SIGNUP_PASSWORD);
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // Guards against a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mName = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mProgressBar = null;
    target.mTextMessage = null;

    // Only the close button may be null; the other two were required at bind time.
    if (view2131230784 != null) {
      view2131230784.setOnClickListener(null);
      view2131230784 = null;
    }
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;

    // Base bindings are released after this class's own.
    super.unbind();
  }
}
