/*
 * Shows a popup with a page's HTML in a WebView, a title and icon header, and one action button.
 * onCreate looks up the Page from the "pageId" intent extra and uses it to set up the button and
 * header. It then wires a Jockey bridge that sends an "init" message with the app and user ids
 * whenever the HTML finishes loading. Any link the HTML tries to follow is sent to ModalActivity.
 * The action button closes the popup and asks the registered shelf activity, if there is one, to
 * open the screen matching the page's action.
 */
package com.zenvalin.magazine.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.PagesManager;
import com.zenvalin.magazine.models.Page;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BasePopupActivity, so phones get the no-action-bar theme and other devices get a fade
 * when the popup opens and when it finishes.
 */
public class AppMessageActivity extends BasePopupActivity {

    private static final String TAG = "AppMessageActivity";

    /**
     * On tablets a tap on this root container closes the popup (see setupAction).
     */
    @BindView(R.id.layout_container)
    RelativeLayout mLayoutContainer;
    @BindView(R.id.infoWebView)
    WebView mWebView;
    @BindView(R.id.image_page)
    ImageView mImagePage;
    @BindView(R.id.text_page_title)
    TextView mTextPage;
    /**
     * One label per page action, filled from string resources at bind time; setupAction picks the
     * one to show.
     */
    @BindString(R.string.SUBSCRIBE_BUTTON_SUBSCRIBE)
    String sActionSubscrbe;
    @BindString(R.string.ACTION_BUY_TEXT)
    String sActionBuy;
    @BindString(R.string.SIGNUP_BUTTON_SIGNUP)
    String sActionSignUp;
    @BindString(R.string.SIGNIN_BUTTON_SIGNIN)
    String sActionSignIn;
    @BindString(R.string.SIDE_MENU_CONTACT)
    String sActionContact;
    @BindView(R.id.button_action)
    Button mButtonAction;

    /**
     * May stay null when no shelf activity instance is registered, in which case an action button
     * press only closes the popup.
     */
    ShelfActivity shelfActivity;
    /**
     * Configured on the WebView in onCreate and used by onPageFinished to send the init message.
     */
    Jockey jockey;

    /**
     * Read by setupAction, validatePage, actionButtonPressed and the HTML load, so it must be set
     * before any of them run.
     */
    private Page mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_message);

        // Must come before setupAction and validatePage, which use the bound views and label
        // strings.
        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // retrieve page id from intent
        String pageId = getIntent().getStringExtra("pageId");

        // retrieve page and validate
        mPage = PagesManager.getInstance().getPageById(pageId);

        // Both read mPage, so they run only after the lookup above.
        setupAction();
        validatePage();

        jockey = JockeyImpl.getDefault();

        // The registry hands back a weak reference; either the reference or its target can be
        // null, which leaves shelfActivity null.
        WeakReference<ShelfActivity> shelflActivityInstance = ActivityManager.getInstance().getShelflActivityInstance();
        if (shelflActivityInstance != null) {
            // Captured once here, so a shelf registered later is not seen by this popup.
            shelfActivity = shelflActivityInstance.get();
        }

        WebSettings webSettings = mWebView.getSettings();
        // Scripts in the loaded HTML run only with this setting on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load, so the page's script gets the event "init" with the
                // app_id and user_id keys each time.
                Map<String, Object> data = new HashMap<>();
                data.put("app_id", Settings.getInstance().getAppId());
                data.put("user_id", AppConfiguration.getUserId());

                jockey.send("init", view, data);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every navigation the page starts opens in ModalActivity instead, and returning
                // true keeps this WebView on the message HTML.
                openLinkInModal(url);
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        jockey.configure(mWebView);
        jockey.setWebViewClient(webViewClient);

        // setAcceptThirdPartyCookies exists only from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // load page html
        String htmlContent = "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" +
                mPage.getPageHtml() +
                "</body></HTML>";

        // The assets-folder base URL lets the relative style.css link in the wrapper resolve to a
        // stylesheet bundled with the app.
        mWebView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", null);
    }


    /**
     * Event to detect if the (optional) close button is pressed.
     *
     * @param view Close button.
     */
    @OnClick(R.id.button_close)
    @Optional
    public void closeButtonPressed(View view) {
        // This is BasePopupActivity's finish, which also requests a fade on non-phone devices.
        finish();
    }


    /**
     * Event to detect if action button is pressed.
     *
     * @param view Action button.
     */
    @OnClick(R.id.button_action)
    public void actionButtonPressed(View view) {
        // Finishing first closes the popup before the shelf opens the next screen; PageActionNone,
        // unknown actions and a shelf no longer there only close.
        finish();
        if (shelfActivity == null) return;

        // Subscribe and purchase both open the subscribe screen. Register and sign-in open the
        // profile when a user session exists, and otherwise open signup or sign-in respectively.
        switch (mPage.getPageAction()) {
            case Page.PageActionSubscribe:
                shelfActivity.openSubscribeActivity();
                break;
            case Page.PageActionPurchase:
                shelfActivity.openSubscribeActivity();
                break;
            case Page.PageActionRegister:
                if (Reader.getInstance().isUserSession())
                    shelfActivity.openProfileActivity();
                else {
                    shelfActivity.openSignupActivity();
                }
                break;
            case Page.PageActionSignin:
                if (Reader.getInstance().isUserSession())
                    shelfActivity.openProfileActivity();
                else
                    shelfActivity.openSigninActivity(false);
                break;
            case Page.PageActionContact:
                shelfActivity.sendEmail();
                break;
        }
    }


    /**
     * Setup action button title.
     * Close activity when, if user is on tablet and presses anywhere outside this activity.
     */
    private void setupAction() {
        // Only a device type of exactly "tablet" gets tap-outside-to-close; phones and any other
        // value do not.
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            // clicking the layout container closes the activity.
            mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    // Runs after finish, whose override has already requested the standard fade on
                    // non-phone devices; this call requests the app's own fade-in and fast
                    // fade-out.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                }
            });
        }

        // Unknown actions leave the button visible with its layout text.
        switch (mPage.getPageAction()) {
            case Page.PageActionNone:
                // GONE rather than INVISIBLE, so the button takes no space when the page has no
                // action.
                mButtonAction.setVisibility(View.GONE);
                break;
            case Page.PageActionSubscribe:
                mButtonAction.setText(sActionSubscrbe);
                break;
            case Page.PageActionPurchase:
                mButtonAction.setText(sActionBuy);
                break;
            case Page.PageActionRegister:
                mButtonAction.setText(sActionSignUp);
                break;
            case Page.PageActionSignin:
                mButtonAction.setText(sActionSignIn);
                break;
            case Page.PageActionContact:
                mButtonAction.setText(sActionContact);
                break;
        }
    }


    /**
     * Validate page title and icon.
     */
    private void validatePage() {
        // check if title is set in page
        String pageTitle = mPage.getPageTitle();
        // An empty title hides both the title and the icon with INVISIBLE, which keeps their
        // space; the icon is only checked when a title exists.
        if (pageTitle.length() > 0) {
            mTextPage.setText(pageTitle);

            // check if icon is set
            if (mPage.getPageIcon().equals(Page.ICON_NONE)) {
                mImagePage.setVisibility(View.GONE);
            } else {
                // set icon drawable
                int icon = getResources().getIdentifier(mPage.getPageIcon(), "drawable", getPackageName());
                mImagePage.setImageResource(icon);
            }
        } else {
            mTextPage.setVisibility(View.INVISIBLE);
            mImagePage.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Open given link in a modal window.
     *
     * @param link Link to open in the modal window.
     */
    public void openLinkInModal(String link) {
        // The modal receives the URL and this popup's requested orientation, which is the SENSOR
        // value set in onCreate.
        Intent i = new Intent(this, ModalActivity.class);
        i.putExtra("com.zenvalin.magazine.MODAL_URL", link);
        i.putExtra("com.zenvalin.magazine.ORIENTATION", getRequestedOrientation());
        startActivity(i);
    }
}
