/*
 * Connects AppMessageActivity's annotated fields to its views and string resources, installs its
 * click handlers, and undoes this in unbind. The constructor first lets BaseActivity_ViewBinding
 * fill the inherited reconnect views and strings. It then finds the required views, where a
 * missing view throws, and binds the close button only if the layout has one. unbind nulls the
 * target first, so a second call throws IllegalStateException. It then clears the views and
 * listeners and finally runs the base unbind.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class AppMessageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AppMessageActivity target;

  private View actionButtonView;

  private View closeButtonView;

  @UiThread
  public AppMessageActivity_ViewBinding(AppMessageActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppMessageActivity_ViewBinding(final AppMessageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.infoWebView, "field 'mWebView'", WebView.class);
    target.mImagePage = Utils.findRequiredViewAsType(source, R.id.image_page, "field 'mImagePage'", ImageView.class);
    target.mTextPage = Utils.findRequiredViewAsType(source, R.id.text_page_title, "field 'mTextPage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_action, "field 'mButtonAction' and method 'actionButtonPressed'");
    target.mButtonAction = Utils.castView(view, R.id.button_action, "field 'mButtonAction'", Button.class);
    actionButtonView = view;
    // The debouncing listener ignores taps that arrive right after one it has handled, so a quick
    // double tap does not run actionButtonPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.actionButtonPressed(clicked);
      }
    });
    // Uses a plain lookup rather than a required one, so layouts without a close button leave
    // closeButtonView null, which unbind checks.
    view = source.findViewById(R.id.button_close);
    if (view != null) {
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.closeButtonPressed(clicked);
        }
      });
    }

    Context context = source.getContext();
    Resources res = context.getResources();
    // Labels are read once here, at bind time.
    target.sActionSubscrbe = res.getString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBE);
    target.sActionBuy = res.getString(R.string.ACTION_BUY_TEXT);
    target.sActionSignUp = res.getString(R.string.SIGNUP_BUTTON_SIGNUP);
    target.sActionSignIn = res.getString(R.string.SIGNIN_BUTTON_SIGNIN);
    target.sActionContact = res.getString(R.string.SIDE_MENU_CONTACT);
  }

  @Override
  public void unbind() {
    AppMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mWebView = null;
    target.mImagePage = null;
    target.mTextPage = null;
    target.mButtonAction = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
    if (closeButtonView != null) {
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
    }

    super.unbind();
  }
}
