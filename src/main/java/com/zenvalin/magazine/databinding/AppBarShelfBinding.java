/*
 * Declares the binding for the app_bar_shelf layout: a toolbar handle and a Bundle variable, plus
 * factories that inflate or bind the layout. Callers that pass no component get DataBindingUtil's
 * default one. The concrete subclass supplies setBundle, and a containing shelf binding pushes its
 * own bundle in through that setter during its binding pass.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public abstract class AppBarShelfBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the last value given to setBundle; null until then.
   */
  protected Bundle mBundle;

  /**
   * toolbar comes from the subclass's view lookup and is stored unchanged.
   */
  protected AppBarShelfBinding(@Nullable DataBindingComponent _bindingComponent, @Nullable View _root,
      int _localFieldCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  /**
   * Implementations are expected to mark the value dirty and rebind later, not update the toolbar
   * immediately.
   */
  public abstract void setBundle(@Nullable Bundle bundle);

  @Nullable
  public Bundle getBundle() {
    return mBundle;
  }

  @NonNull
  public static AppBarShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppBarShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AppBarShelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * also added to it.
   */
  @NonNull
  public static AppBarShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.app_bar_shelf, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given, so the inflated view is detached and has no parent layout parameters.
   */
  @NonNull
  public static AppBarShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.app_bar_shelf, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated app_bar_shelf layout for the cast to AppBarShelfBinding
   * to hold.
   */
  @NonNull
  public static AppBarShelfBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppBarShelfBinding)bind(bindingComponent, view, R.layout.app_bar_shelf);
  }
}
