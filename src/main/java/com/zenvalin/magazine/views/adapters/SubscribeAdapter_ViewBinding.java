/*
 * Fills the SubscribeAdapter's view fields from a row view and its string field from that view's
 * resources, then clears them again on unbind. Each lookup requires a view of the named type under
 * that id and fails with the quoted field name in its message when there is none.
 */
package com.zenvalin.magazine.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvalin.magazine.R;

public class SubscribeAdapter_ViewBinding implements Unbinder {

    private SubscribeAdapter target;

    @UiThread
    public SubscribeAdapter_ViewBinding(SubscribeAdapter target, View view) {
        this.target = target;

        target.mSubscribeTitle = Utils.findRequiredViewAsType(view, R.id.subscribe_title, "field 'mSubscribeTitle'", TextView.class);
        target.mSubscribeDescription = Utils.findRequiredViewAsType(view, R.id.subscribe_description, "field 'mSubscribeDescription'", TextView.class);
        target.mSubscribePrice = Utils.findRequiredViewAsType(view, R.id.subscribe_price, "field 'mSubscribePrice'", TextView.class);
        target.mSubscribeCheckmark = Utils.findRequiredViewAsType(view, R.id.imageView_selected, "field 'mSubscribeCheckmark'", ImageView.class);

        target.sSubscribed = view.getContext().getResources().getString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBED_TEXT);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeAdapter target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The string field is left as it is, and only the view references are dropped.
        target.mSubscribeTitle = null;
        target.mSubscribeDescription = null;
        target.mSubscribePrice = null;
        target.mSubscribeCheckmark = null;
    }
}
