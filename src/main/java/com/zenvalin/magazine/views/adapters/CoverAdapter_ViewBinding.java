/*
 * Looks up the cover image and progress bar in a CoverAdapter cell's view and stores them in the
 * adapter's fields. Construction throws if either id is missing or holds another view type. unbind
 * nulls the fields again.
 */
package com.zenvalin.magazine.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class CoverAdapter_ViewBinding implements Unbinder {
  private CoverAdapter target;

  @UiThread
  public CoverAdapter_ViewBinding(CoverAdapter target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mImageView'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverAdapter target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mProgressBar = null;
  }
}
