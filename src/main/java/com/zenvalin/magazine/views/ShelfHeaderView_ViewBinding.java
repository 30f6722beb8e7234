/*
 * Holds the ButterKnife view binding for ShelfHeaderView. The constructor looks up the pager and
 * indicator by id and checks their types, failing when a view is missing. unbind() clears both
 * fields and may run only once.
 */
package com.zenvalin.magazine.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.views.viewpagers.HeaderViewPager;

public class ShelfHeaderView_ViewBinding implements Unbinder {
  private ShelfHeaderView target;

  @UiThread
  public ShelfHeaderView_ViewBinding(ShelfHeaderView target, View source) {
    this.target = target;

    target.mShelfHeaderView = Utils.findRequiredViewAsType(source, R.id.shelfHeaderView, "field 'mShelfHeaderView'", HeaderViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicatorInfinite.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfHeaderView target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShelfHeaderView = null;
    target.mIndicator = null;
  }
}
