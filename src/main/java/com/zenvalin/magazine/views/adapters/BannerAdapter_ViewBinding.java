/*
 * Holds the ButterKnife binding for BannerAdapter. It looks up the banner image view by id and
 * type, and unbind() clears it and may run only once.
 */
package com.zenvalin.magazine.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class BannerAdapter_ViewBinding implements Unbinder {
  private BannerAdapter target;

  @UiThread
  public BannerAdapter_ViewBinding(BannerAdapter target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerAdapter target = this.target;
    // Nulling target before clearing the field makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
