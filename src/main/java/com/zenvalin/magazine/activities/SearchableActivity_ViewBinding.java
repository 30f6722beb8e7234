/*
 * Binds a SearchableActivity's recycler view, found under its window's decor view, and clears that
 * field on unbind; a second unbind throws.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SearchableActivity_ViewBinding implements Unbinder {
  private SearchableActivity target;

  @UiThread
  public SearchableActivity_ViewBinding(SearchableActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchableActivity_ViewBinding(SearchableActivity target, View source) {
    this.target = target;

    // A required lookup, so binding throws if the layout lacks this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Any subclass that overrides this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
