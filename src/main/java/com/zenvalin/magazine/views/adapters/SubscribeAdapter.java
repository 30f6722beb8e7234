/*
 * Shows each subscription product from a list of SkuDetails as one row with title, description,
 * price and a checkmark on the selected row. Each getView call inflates a fresh row, binds the
 * annotated fields to it, and asks IssueCollection for a transaction for the row's product id. A
 * product with a transaction makes its position the selection. The subscribed flag is read once
 * from IssueCollection when the adapter is built.
 */
package com.zenvalin.magazine.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.IssueCollection;

import java.util.List;

/**
 * <p>Adapter to handle meta data product.
 */
public class SubscribeAdapter extends ArrayAdapter<SkuDetails> {

    private static final String TAG = "SubscribeAdapter";

    private LayoutInflater mInflater;
    private List<SkuDetails> mSubsriptions;
    private boolean isSubscribed;

    /**
     * Index of the row whose checkmark is shown, and -1 means none. It is public, so callers can
     * set it, and getView overwrites it with the position of any row that has a transaction.
     */
    public int selectedSubscription = -1;

    //ui binds
    @BindView(R.id.subscribe_title) TextView mSubscribeTitle;
    @BindView(R.id.subscribe_description) TextView mSubscribeDescription;
    @BindView(R.id.subscribe_price) TextView mSubscribePrice;
    @BindView(R.id.imageView_selected) ImageView mSubscribeCheckmark;

    @BindString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBED_TEXT) String sSubscribed;

    public SubscribeAdapter(Context context, LayoutInflater inflater, List<SkuDetails> array) {
        super(context, R.layout.view_subscribe_cell, array);

        mInflater = inflater;
        mSubsriptions = array;
        isSubscribed = IssueCollection.getInstance().getIsSubscribed();
    }

    @SuppressLint("ViewHolder")
    @Override @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // create uiView
        View rowView = mInflater.inflate(R.layout.view_subscribe_cell, parent, false);

        //configure butter-knife
        ButterKnife.bind(this, rowView);

        // cell item
        SkuDetails item = mSubsriptions.get(position);
        // A null result leaves selectedSubscription as it was.
        TransactionDetails purchase = IssueCollection.getInstance().getSubscriptionTransactionDetails(item.productId);

        mSubscribeTitle.setText(item.title);
        mSubscribeDescription.setText(item.description);
        mSubscribePrice.setText(item.priceText);

        // this purchase is already owned!
        if (purchase != null) this.selectedSubscription = position;

        // This comparison comes after the transaction check, so a row with a transaction shows its
        // checkmark on its own call. INVISIBLE keeps the icon's space, so rows line up.
        mSubscribeCheckmark.setVisibility(position == this.selectedSubscription ? View.VISIBLE : View.INVISIBLE);

        return rowView;
    }
}
