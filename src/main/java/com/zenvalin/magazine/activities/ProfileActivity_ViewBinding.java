/*
 * Connects a ProfileActivity's fields and click handlers to views in its window, and later undoes
 * that link. The constructor looks each view up under the source view and stores it in the
 * activity's fields. It wraps each button's handler method in a debouncing listener and keeps the
 * button view here, so that unbind can detach the listener. unbind clears the activity's fields
 * and listeners, then the base class's bindings; a second call throws.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class ProfileActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ProfileActivity target;

  /**
   * Stays null when the layout has no button_close; unbind checks for this before touching it.
   */
  private View closeButtonView;

  private View saveButtonView;

  private View resendConfirmButtonView;

  private View signoutButtonView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Looks views up from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The container is optional and may end up null, while every required lookup below throws if
    // its id is missing from the layout.
    target.mLayoutContainer = Utils.findOptionalViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'mName'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'mEmail'", TextView.class);
    target.mNewsletter = Utils.findRequiredViewAsType(source, R.id.checkbox_newsletter, "field 'mNewsletter'", CheckBox.class);
    target.mLayoutConfirm = Utils.findRequiredViewAsType(source, R.id.layout_confirm, "field 'mLayoutConfirm'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // A plain findViewById, so a layout without a close button gets no listener instead of an
    // exception.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      closeButtonView = view;
      // The debouncing listener ignores further clicks that come in quick succession, so one burst
      // of taps calls the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.button_save, "method 'saveButtonPressed'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_resend_confirm, "method 'resendConfirmButtonPressed'");
    resendConfirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendConfirmButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signout, "method 'signoutButtonPressed'");
    signoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signoutButtonPressed(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of touching views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mName = null;
    target.mEmail = null;
    target.mNewsletter = null;
    target.mLayoutConfirm = null;
    target.mProgressBar = null;

    // This null check matches the optional lookup in the constructor; the other three buttons are
    // required and are always set.
    if (closeButtonView != null) {
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
    }
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    resendConfirmButtonView.setOnClickListener(null);
    resendConfirmButtonView = null;
    signoutButtonView.setOnClickListener(null);
    signoutButtonView = null;

    // The base class's bindings are released last, after this class's fields and listeners.
    super.unbind();
  }
}
