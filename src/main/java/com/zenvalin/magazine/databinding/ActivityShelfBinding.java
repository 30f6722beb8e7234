/*
 * Declares typed view handles and a Bundle variable for the activity_shelf layout, plus static
 * factories that inflate or bind that layout. Each factory without a component argument forwards
 * to its counterpart with DataBindingUtil's default component. Those counterparts call
 * DataBindingUtil, which builds the concrete subclass matching the inflated root view. The view
 * fields are final and set once in the constructor, while mBundle is written only through a
 * subclass's setBundle.
 */
package com.zenvalin.magazine.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;

public abstract class ActivityShelfBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountName;

  @NonNull
  public final Button bAccount;

  @NonNull
  public final Button bProfile;

  @NonNull
  public final Button buttonAccount;

  @NonNull
  public final Button buttonProfile;

  @NonNull
  public final NestedScrollView containerMenu;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView imageProfile;

  @NonNull
  public final LinearLayout layoutAccount;

  @NonNull
  public final RelativeLayout layoutAccountName;

  @NonNull
  public final RelativeLayout layoutImage;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final NavigationView navigationDrawerBottom;

  @NonNull
  public final NavigationView navigationDrawerContainer;

  /**
   * Current Bundle variable; null until a subclass's setBundle assigns it.
   */
  protected Bundle mBundle;

  /**
   * _localFieldCount is how many observable objects the subclass tracks. The other arguments are
   * views the subclass has already located, stored as given.
   */
  protected ActivityShelfBinding(@Nullable DataBindingComponent _bindingComponent, @Nullable View _root, int _localFieldCount,
      TextView accountName, Button bAccount, Button bProfile, Button buttonAccount,
      Button buttonProfile, NestedScrollView containerMenu, DrawerLayout drawerLayout,
      ImageView imageProfile, LinearLayout layoutAccount, RelativeLayout layoutAccountName,
      RelativeLayout layoutImage, NavigationView navView, NavigationView navigationDrawerBottom,
      NavigationView navigationDrawerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountName = accountName;
    this.bAccount = bAccount;
    this.bProfile = bProfile;
    this.buttonAccount = buttonAccount;
    this.buttonProfile = buttonProfile;
    this.containerMenu = containerMenu;
    this.drawerLayout = drawerLayout;
    this.imageProfile = imageProfile;
    this.layoutAccount = layoutAccount;
    this.layoutAccountName = layoutAccountName;
    this.layoutImage = layoutImage;
    this.navView = navView;
    this.navigationDrawerBottom = navigationDrawerBottom;
    this.navigationDrawerContainer = navigationDrawerContainer;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind, so the views change on
   * the next binding pass rather than during this call.
   */
  public abstract void setBundle(@Nullable Bundle bundle);

  /**
   * Returns only what was last set; it does not read anything from the views.
   */
  @Nullable
  public Bundle getBundle() {
    return mBundle;
  }

  /**
   * Uses DataBindingUtil's default component; see the four-argument overload for how root and
   * attachToRoot are used.
   */
  @NonNull
  public static ActivityShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShelfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters; with true, the inflated view is
   * also added to it.
   */
  @NonNull
  public static ActivityShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_shelf, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the result is detached and gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_shelf, null, false, bindingComponent);
  }

  /**
   * view must be the root of an inflated activity_shelf layout for the binding found under that
   * layout id to be an ActivityShelfBinding.
   */
  @NonNull
  public static ActivityShelfBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ActivityShelfBinding)bind(bindingComponent, view, R.layout.activity_shelf);
  }
}
