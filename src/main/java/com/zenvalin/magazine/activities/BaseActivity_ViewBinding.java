/*
 * Fills BaseActivity's reconnect views and connection-dialog strings from a view tree and its
 * resources, and clears the views again in unbind.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Optional lookups give null when a layout lacks the view, which is why BaseActivity checks
    // each of these for null before use.
    target.mLayoutReconnect = Utils.findOptionalViewAsType(source, R.id.layout_reconnect, "field 'mLayoutReconnect'", LinearLayout.class);
    target.mTextReconnect = Utils.findOptionalViewAsType(source, R.id.textview_reconnect, "field 'mTextReconnect'", TextView.class);
    target.mProgressBarReconnect = Utils.findOptionalViewAsType(source, R.id.progressbar_reconnect, "field 'mProgressBarReconnect'", ProgressBar.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.sNoConnectionTitle = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_TITLE);
    target.sNoConnection = res.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE);
    target.sConnectionReconnectTitle = res.getString(R.string.INTERNET_CONNECTION_RECONNECTING_TITLE);
    target.sYes = res.getString(R.string.TITLE_OK);
    target.sNo = res.getString(R.string.TITLE_CANCEL);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the strings stay set.
    target.mLayoutReconnect = null;
    target.mTextReconnect = null;
    target.mProgressBarReconnect = null;
  }
}
