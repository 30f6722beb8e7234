/*
 * Popup screen where the reader picks a subscription plan and starts the purchase. onCreate reads
 * the SKU list and subscription state from IssueCollection and fills the list through
 * SubscribeAdapter. For readers not yet subscribed, a row tap sets selectedProductId and the
 * adapter's highlighted row. The subscribe and login buttons hand work to the ShelfActivity taken
 * from ActivityManager, and the terms and policy buttons open their own screens. Purchase
 * verification events refresh the list and lock the subscribe button once the reader is
 * subscribed.
 */
package com.zenvalin.magazine.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.Glide;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.PagesManager;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.events.PurchaseVerifyCompleteEvent;
import com.zenvalin.magazine.utils.events.PurchaseVerifyErrorEvent;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.adapters.SubscribeAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class  SubscribeActivity extends BasePopupActivity {
    private static final String TAG = "SubscribeActivity";

    @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.layout_container_info) RelativeLayout mLayoutContainerInfo;
    @BindView(R.id.layout_container_buttons) LinearLayout mLayoutContainerButtons;

    @BindView(R.id.button_login) Button mButtonLogin;
    @BindView(R.id.label_title) TextView mTextTitle;
    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.imageView) ImageView mImageView;
    @BindView(R.id.button_subscribe) Button mButtonSubscribe;
    @BindView(R.id.button_terms) Button mButtonTerms;
    @BindView(R.id.button_policy) Button mButtonPolicy;

    @BindString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBED_TEXT) String sSubscribed;

    /**
     * Product id of the tapped plan; it stays null until a row is tapped, which
     * subscribeButtonPressed checks.
     */
    private String selectedProductId;
    private SubscribeAdapter subscribeAdapter;
    private ShelfActivity shelfActivity;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);
        // Binding runs before the setup methods because they use the bound view fields.
        ButterKnife.bind(this);
        setup();
        setupActionBar();
        setupAction();
        setupImageView();

        // ShelfActivity is held only through a WeakReference, so shelfActivity can be null here or
        // later; the login and subscribe handlers then do nothing.
        WeakReference<ShelfActivity> shelflActivityInstance = ActivityManager.getInstance().getShelflActivityInstance();
        if(shelflActivityInstance != null) {
            shelfActivity = shelflActivityInstance.get();
        }

        final List<SkuDetails> subscriptionSkus = IssueCollection.getInstance().getSubscriptionSkus();
        Boolean isSubscribed = IssueCollection.getInstance().getIsSubscribed();
        // A null list and an empty list are treated alike: no adapter is set, and the title and
        // button container are hidden.
        boolean hasSkus = subscriptionSkus != null && subscriptionSkus.size() > 0;

        if(hasSkus) {
            subscribeAdapter = new SubscribeAdapter(this, getLayoutInflater(), subscriptionSkus);
            mListView.setAdapter(subscribeAdapter);

            // user not subscribed on server, register item click handler to select subscriptions
            if (!isSubscribed) {
                // The tapped position indexes subscriptionSkus directly because the adapter was
                // built from the same list. Tapping the third row gives index 2, stores that SKU's
                // productId and redraws with row 2 marked.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> adapterView, View view, int selectedIndex, long id) {
                        SkuDetails item = subscriptionSkus.get(selectedIndex);
                        selectedProductId = item.productId;
                        subscribeAdapter.selectedSubscription = selectedIndex;
                        subscribeAdapter.notifyDataSetChanged();
                    }
                });
            }

            //disable button if user already subscribed
            if (isSubscribed) {
                // An already subscribed reader sees the subscribed text on a disabled button, and
                // no row listener was registered, so no plan can be picked here.
                mButtonSubscribe.setText(sSubscribed);
                mButtonSubscribe.setEnabled(false);
            }

            //update terms button
            String termsOfService = com.zenvalin.magazine.models.Bundle.getInstance().getAppTermsOfService();
            // The terms button shows only for non-empty text; null or an empty string hides it
            // without keeping its space.
            int termsButtonVisiblity = (termsOfService != null && termsOfService.length() > 0) ? View.VISIBLE : View.GONE;
            mButtonTerms.setVisibility(termsButtonVisiblity);

            //update privacy button
            String privacyPolicy = com.zenvalin.magazine.models.Bundle.getInstance().getAppPrivacyPolicy();
            int privacyButtonVisiblity = (privacyPolicy != null && privacyPolicy.length() > 0) ? View.VISIBLE : View.GONE;
            mButtonPolicy.setVisibility(privacyButtonVisiblity);
        } else {
            mLayoutContainerButtons.setVisibility(View.GONE);
            mTextTitle.setVisibility(View.GONE);
        }
    }

    private void setup() {
        // The info area is visible only when the bundle asks for a login option and no user
        // session exists.
        mLayoutContainerInfo.setVisibility(com.zenvalin.magazine.models.Bundle.getInstance().getIsAppShowLogin() && !Reader.getInstance().isUserSession() ? View.VISIBLE : View.GONE);
    }

    private void setupActionBar() {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            //init action view
            actionbar.setCustomView(R.layout.custom_action_bar);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowCustomEnabled(true);

            //set color and icon colors
            actionbar.setBackgroundDrawable(new ColorDrawable(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
            // Bar and button colours come from the app's Bundle singleton, not from the theme.
            ToolbarHelper.colorizeActionbar(actionbar, com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), this);

            //set title
            TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
            titleTextView.setText(getString(R.string.TITLE_ACTIVITY_SUBSCRIPTIONS));
            titleTextView.setTextColor(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavTitleColor());
        }
    }

    private void setupAction() {

        // Only on tablets does a tap on the outer container close the popup, with a fade
        // transition.
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                }
            });
        }
    }

    private void setupImageView() {
        String backgroundImage = com.zenvalin.magazine.models.Bundle.getInstance().getAppModalBackgroundImage();
        if (backgroundImage != null) {
            // The image path is appended to a base URL read from the magazine.cdn.url system
            // property, falling back to the built-in default. With no image configured, nothing is
            // loaded.
            String url = System.getProperty("magazine.cdn.url", "http://cdn.publisher.example/") + backgroundImage;
            Glide
                    .with(this)
                    .load(url)
                    .into(mImageView);
        }
    }

    @OnClick(R.id.button_login)
    public void loginButtonPressed(View v) {
        // The popup closes first, then the shelf opens sign-in with false as its argument.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
        if (shelfActivity != null) shelfActivity.openSigninActivity(false);
    }

    @OnClick(R.id.button_subscribe)
    public void subscribeButtonPressed(View v) {
        // A plan must have been tapped first; otherwise a short toast asks for a selection and
        // nothing is sent to the shelf.
        if(selectedProductId != null && selectedProductId.length() > 0) {
            if (shelfActivity != null) shelfActivity.subscribe(selectedProductId);
        } else {
            showToast("Please Select Subscription First", Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.button_terms)
    public void termsButtonPressed(View v) {
        Context context = this;
        Class<?> destinationClass = TermsAndPrivacyActivity.class;
        Intent intent = new Intent(context, destinationClass);
        startActivity(intent);
    }

    @OnClick(R.id.button_policy)
    public void privacyButtonPressed(View v) {
        Context context = this;
        Class<?> destinationClass = PrivacyAndPolicyActivity.class;
        Intent intent = new Intent(context, destinationClass);
        startActivity(intent);
    }

    /**
     * Marked optional so a layout without a close button still binds; the binding then skips this
     * listener.
     */
    @Optional
    @OnClick(R.id.button_close)
    public void closeButtonPressed(View v) {
        finish();
    }

    /**
     * Once a purchase is verified, redraws the list and repeats the locked-button check from
     * onCreate using the fresh subscription state, then calls PagesManager.showPageOnSubscribe.
     */
    public void onEventMainThread(PurchaseVerifyCompleteEvent event) {

        subscribeAdapter.notifyDataSetChanged();

        //disable button if user already subscribed
        Boolean isSubscribed = IssueCollection.getInstance().getIsSubscribed();
        if (isSubscribed) {
            mButtonSubscribe.setText(sSubscribed);
            mButtonSubscribe.setEnabled(false);
        }

        PagesManager.getInstance().showPageOnSubscribe();
    }

    /**
     * A failed verification is only logged, to Logcat as an error and to LogManager as a warning;
     * the screen is left unchanged.
     */
    public void onEventMainThread(PurchaseVerifyErrorEvent event) {
        Log.e(TAG, "Subscribe failed = " + event.getThrowable().getMessage());
        LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, TAG + " - Subscribe failed = " + event.getThrowable().getLocalizedMessage());
    }
}
