/*
 * Connects WebViewFragment fields to its inflated views and clears them again on unbind. The first
 * web view and progress bar are required and throw if absent. The second pair is looked up as
 * optional and left null when the layout lacks them.
 */
package com.zenvalin.magazine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;
import com.zenvalin.webview.ZenvalinWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", ZenvalinWebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // Optional lookups return null instead of throwing, and the fragment's null checks on
    // mWebview2 and mProgressBar2 depend on that.
    target.mWebview2 = Utils.findOptionalViewAsType(source, R.id.webview2, "field 'mWebview2'", ZenvalinWebView.class);
    target.mProgressBar2 = Utils.findOptionalViewAsType(source, R.id.progressBar2, "field 'mProgressBar2'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mProgressBar = null;
    target.mWebview2 = null;
    target.mProgressBar2 = null;
  }
}
