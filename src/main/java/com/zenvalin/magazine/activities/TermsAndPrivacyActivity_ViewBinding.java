/*
 * Connects a TermsAndPrivacyActivity to its views: the constructor looks up the container and web
 * view, both of which must exist, and an optional close button, and unbind later clears all of
 * them. The one-argument form searches the window's decor view, so the activity's content must
 * already be set.
 */
package com.zenvalin.magazine.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class TermsAndPrivacyActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TermsAndPrivacyActivity target;

    /**
     * Set only when the close button was found, so unbind knows whether there is a listener to
     * remove.
     */
    private View view2131230784;

    @UiThread
    public TermsAndPrivacyActivity_ViewBinding(TermsAndPrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TermsAndPrivacyActivity_ViewBinding(final TermsAndPrivacyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        View view;
        // Plain findViewById rather than a required lookup: a layout without button_close still
        // binds, just without click handling.
        view = source.findViewById(R.id.button_close);

        if (view != null) {
            view2131230784 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.closeButtonPressed(clicked);
                }
            });
        }
    }

    @Override
    public void unbind() {
        TermsAndPrivacyActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutContainer = null;
        target.mWebView = null;

        if (view2131230784 != null) {
            view2131230784.setOnClickListener(null);
            view2131230784 = null;
        }
        // The base class releases its own bindings last, after this class's fields are cleared.
        super.unbind();
    }
}
