/*
 * Binds the layout container and WebView of PrivacyAndPolicyActivity as required views. The close
 * button is optional: it is looked up directly and wired to closeButtonPressed only if it exists.
 * unbind() clears the fields, detaches that listener only when one was attached, and then calls
 * the base unbind.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class PrivacyAndPolicyActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PrivacyAndPolicyActivity target;

  private View view2131230784;

  @UiThread
  public PrivacyAndPolicyActivity_ViewBinding(PrivacyAndPolicyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyAndPolicyActivity_ViewBinding(final PrivacyAndPolicyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // A plain lookup instead of a required one, so a layout without button_close binds without
    // failing.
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
  }

  @Override
  public void unbind() {
    PrivacyAndPolicyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mWebView = null;

    // The saved view stays null when the layout had no close button, so the listener is detached
    // only when it was attached.
    if (view2131230784 != null) {
      view2131230784.setOnClickListener(null);
      view2131230784 = null;
    }

    super.unbind();
  }
}
