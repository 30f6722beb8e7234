/*
 * An abstract binding that holds the shelf content's views as final public fields, plus the
 * current Bundle. Its static factories inflate content_shelf, or bind an existing view, through
 * DataBindingUtil. Overloads without a component use DataBindingUtil's default component. The
 * concrete class that the library returns implements setBundle, and getBundle reads back what it
 * stored.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.widgets.SwipeRefreshScrollLayout;

/**
 * Binding for the shelf content layout (background, reconnect bar, refreshable grid, spinner),
 * which the app bar binding includes and hands its Bundle to.
 */
public abstract class ContentShelfBinding extends ViewDataBinding {
  @NonNull
  public final TextView issueBackground;

  @NonNull
  public final LinearLayout layoutReconnect;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressbarReconnect;

  @NonNull
  public final RecyclerView recylerView;

  @NonNull
  public final ImageView shelfBackgroundImage;

  @NonNull
  public final RelativeLayout shelfBackgroundView;

  @NonNull
  public final SwipeRefreshScrollLayout swipeRefreshLayout;

  @NonNull
  public final TextView textviewReconnect;

  /**
   * Written only through setBundle in a subclass; the app bar binding pushes its own Bundle here
   * when it rebinds.
   */
  protected Bundle mBundle;

  /**
   * _localFieldCount is how many observable fields the concrete binding tracks; the views are
   * received already found and are stored unchanged.
   */
  protected ContentShelfBinding(@Nullable DataBindingComponent _bindingComponent, @Nullable View _root,
      int _localFieldCount, TextView issueBackground, LinearLayout layoutReconnect,
      ProgressBar progressBar, ProgressBar progressbarReconnect, RecyclerView recylerView,
      ImageView shelfBackgroundImage, RelativeLayout shelfBackgroundView,
      SwipeRefreshScrollLayout swipeRefreshLayout, TextView textviewReconnect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.issueBackground = issueBackground;
    this.layoutReconnect = layoutReconnect;
    this.progressBar = progressBar;
    this.progressbarReconnect = progressbarReconnect;
    this.recylerView = recylerView;
    this.shelfBackgroundImage = shelfBackgroundImage;
    this.shelfBackgroundView = shelfBackgroundView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textviewReconnect = textviewReconnect;
  }

  /**
   * Left to the concrete binding, which is expected to store the value in mBundle and schedule a
   * rebind of the views.
   */
  public abstract void setBundle(@Nullable Bundle bundle);

  @Nullable
  public Bundle getBundle() {
    // Returns null until a Bundle has been set.
    return mBundle;
  }

  @NonNull
  public static ContentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContentShelfBinding bind(@NonNull View view) {
    // For a view that is already inflated; no new view is created.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The other inflate overloads end here or in the next method, with an explicit component.
   */
  @NonNull
  public static ContentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only while content_shelf is a data-binding layout.
    return DataBindingUtil.inflate(inflater, R.layout.content_shelf, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ContentShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes no parent and false, so the new view is not attached and the caller must add it to a
    // parent itself.
    return DataBindingUtil.inflate(inflater, R.layout.content_shelf, null, false, bindingComponent);
  }

  /**
   * Binds a view that already exists rather than inflating a new one.
   */
  @NonNull
  public static ContentShelfBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from content_shelf, or the cast fails.
    return (ContentShelfBinding)bind(bindingComponent, view, R.layout.content_shelf);
  }
}
