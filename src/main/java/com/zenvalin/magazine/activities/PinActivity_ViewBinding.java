/*
 * Binds PinActivity's view fields to the views found under a source view, and routes clicks on the
 * close button to closeButtonPressed through a debouncing listener. The constructor fills every
 * field and registers the listener. unbind() undoes this: it nulls the same fields and detaches
 * the listener. The binding is meant to be unbound once, since a second unbind() throws.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class PinActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can clear the activity's fields. It is set to null there, and that null marks
   * the binding as already cleared.
   */
  private PinActivity target;

  /**
   * Holds the close button separately, so unbind() can still detach its listener after
   * target.mButtonClose has been set to null.
   */
  private View view2131230784;

  @UiThread
  public PinActivity_ViewBinding(PinActivity target) {
    // Uses the window's decor view as the lookup root, so every view in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinActivity_ViewBinding(final PinActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup fail, with a message that uses
    // the quoted field description.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layoutContainer, "field 'mLayoutContainer'", RelativeLayout.class);
    // The close button is found once as a plain View because it is used three ways: it is cast
    // into the field, saved for unbind(), and given the click listener.
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'closeButtonPressed'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", Button.class);
    view2131230784 = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous click is
    // handled, so closeButtonPressed does not run twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
    // The five digit labels tPin0 to tPin4 are bound in order to mPin0 to mPin4.
    target.mPin0 = Utils.findRequiredViewAsType(source, R.id.tPin0, "field 'mPin0'", TextView.class);
    target.mPin1 = Utils.findRequiredViewAsType(source, R.id.tPin1, "field 'mPin1'", TextView.class);
    target.mPin2 = Utils.findRequiredViewAsType(source, R.id.tPin2, "field 'mPin2'", TextView.class);
    target.mPin3 = Utils.findRequiredViewAsType(source, R.id.tPin3, "field 'mPin3'", TextView.class);
    target.mPin4 = Utils.findRequiredViewAsType(source, R.id.tPin4, "field 'mPin4'", TextView.class);
    target.mErrorLabel = Utils.findRequiredViewAsType(source, R.id.tErrorLabel, "field 'mErrorLabel'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mHiddenField = Utils.findRequiredViewAsType(source, R.id.tHiddenField, "field 'mHiddenField'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinActivity target = this.target;
    // Guards against a second unbind() after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mButtonClose = null;
    target.mPin0 = null;
    target.mPin1 = null;
    target.mPin2 = null;
    target.mPin3 = null;
    target.mPin4 = null;
    target.mErrorLabel = null;
    target.mProgressBar = null;
    target.mHiddenField = null;

    // The listener is removed through the saved view because target.mButtonClose was already
    // nulled above.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
