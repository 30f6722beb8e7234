/*
 * Binds SubscribeActivity's views, string and click handlers after the super constructor has bound
 * the fields handled by BaseActivity_ViewBinding. Required views throw if missing from the layout,
 * while button_close is looked up plainly and wired only when present. Each clickable view is kept
 * in a field so unbind can detach its listener. unbind clears fields and listeners, then calls the
 * base unbind last.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SubscribeActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SubscribeActivity target;

  private View loginButtonView;
  private View subscribeButtonView;
  private View termsButtonView;
  private View privacyButtonView;
  private View closeButtonView;

  @UiThread public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mLayoutContainerInfo = Utils.findRequiredViewAsType(source, R.id.layout_container_info, "field 'mLayoutContainerInfo'", RelativeLayout.class);
    target.mLayoutContainerButtons = Utils.findRequiredViewAsType(source, R.id.layout_container_buttons, "field 'mLayoutContainerButtons'", LinearLayout.class);
    // The description string names both the field and the method and is used in the error raised
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonLogin' and method 'loginButtonPressed'");
    target.mButtonLogin = Utils.castView(view, R.id.button_login, "field 'mButtonLogin'", Button.class);
    loginButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores taps that follow too quickly after one it
    // has accepted, then forwards to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginButtonPressed(p0);
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.label_title, "field 'mTextTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_subscribe, "field 'mButtonSubscribe' and method 'subscribeButtonPressed'");
    target.mButtonSubscribe = Utils.castView(view, R.id.button_subscribe, "field 'mButtonSubscribe'", Button.class);
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.subscribeButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_terms, "field 'mButtonTerms' and method 'termsButtonPressed'");
    target.mButtonTerms = Utils.castView(view, R.id.button_terms, "field 'mButtonTerms'", Button.class);
    termsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.termsButtonPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_policy, "field 'mButtonPolicy' and method 'privacyButtonPressed'");
    target.mButtonPolicy = Utils.castView(view, R.id.button_policy, "field 'mButtonPolicy'", Button.class);
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privacyButtonPressed(p0);
      }
    });

    // button_close is optional to match the @Optional handler; findViewById returns null when the
    // layout lacks it, and then no listener is attached.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.closeButtonPressed(p0);
        }
      });
    }

    Context context = source.getContext();
    Resources res = context.getResources();
    // Only one string is bound, read through the context of the root view.
    target.sSubscribed = res.getString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBED_TEXT);
  }

  @Override public void unbind() {
    SubscribeActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mLayoutContainerInfo = null;
    target.mLayoutContainerButtons = null;
    target.mButtonLogin = null;
    target.mTextTitle = null;
    target.mListView = null;
    target.mImageView = null;
    target.mButtonSubscribe = null;
    target.mButtonTerms = null;
    target.mButtonPolicy = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // click classes.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
    termsButtonView.setOnClickListener(null);
    termsButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
    // The close button is detached only if it was found when binding.
    if (closeButtonView != null) {
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
    }

    // The base class clears its own bindings after this class has released its fields.
    super.unbind();
  }
}
