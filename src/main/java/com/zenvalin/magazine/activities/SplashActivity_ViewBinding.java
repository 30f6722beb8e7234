/*
 * Fills SplashActivity's ButterKnife fields: the video view and four strings read from resources.
 * The video view is looked up as optional, so a layout without it leaves the field null. unbind
 * clears the view reference and throws if called a second time; the strings are left in place.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread public SplashActivity_ViewBinding(SplashActivity target) {
    // Binds against the window's decor view, so setContentView must already have run for the video
    // view to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findOptionalViewAsType(source, R.id.splash_video, "field 'mVideoView'", VideoView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.sErrorApplicationLicense = res.getString(R.string.ERROR_APPLICATION_LICENSE_PROBLEM);
    target.sInvalidApplicationLicense = res.getString(R.string.ERROR_APPLICATION_LICENSE_INVALID);
    target.sAlertTitle = res.getString(R.string.ALERT_MESSAGE_TITLE);
    target.sOk = res.getString(R.string.TITLE_OK);
  }

  @Override @CallSuper public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
  }
}
