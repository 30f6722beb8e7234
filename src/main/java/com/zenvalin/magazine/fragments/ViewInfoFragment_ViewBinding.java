/*
 * Connects a ViewInfoFragment to its inflated views. The constructor fills mInfo and routes clicks
 * on the close button to closeButtonPressed, and unbind reverses both steps. The close button view
 * is kept in a field so unbind can remove its listener.
 */
package com.zenvalin.magazine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class ViewInfoFragment_ViewBinding implements Unbinder {
  private ViewInfoFragment target;

  private View closeButtonView;

  @UiThread
  public ViewInfoFragment_ViewBinding(final ViewInfoFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is absent, naming the field or method in the message.
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.label_info, "field 'mInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "method 'closeButtonPressed'");
    closeButtonView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a burst of
    // taps reaches closeButtonPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonPressed(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewInfoFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfo = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
