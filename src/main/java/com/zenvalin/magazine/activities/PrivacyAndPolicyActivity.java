/*
 * Shows the app's privacy policy, taken from the Bundle model, inside a WebView. The action bar is
 * styled with the Bundle's navigation colours. onCreate binds the views, sets up the action bar
 * and tablet outside-tap dismissal, then loads the page. When the page finishes loading, the app
 * id and user id are sent to it as a Jockey "init" event. Every link navigation is intercepted and
 * opened in ModalActivity, so the policy page itself never changes. The close button (if present),
 * the Home/Up button and, on tablets, an outside tap all finish the activity.
 */
package com.zenvalin.magazine.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.jockeyjs.Jockey;
import com.jockeyjs.JockeyImpl;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"NullableProblems", "deprecation"})
public class PrivacyAndPolicyActivity extends BasePopupActivity {

    private static final String TAG = "PrivacyAndPolicyActivity";

    @BindView(R.id.webView) WebView mWebView;
    @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;

    // Assigned in loadData() and used later by the client's onPageFinished callback.
    Jockey jockey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_policy);
        ButterKnife.bind(this);

        setupActionBar();
        setupAction();
        loadData();
    }

    // Marked @Optional because the layout may lack button_close. In that case the binding wires no
    // listener and no error occurs.
    @OnClick(R.id.button_close)
    @Optional
    public void closeButtonPressed(View view) {
        finish();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the whole styling block, including the title text, is skipped.
        if (actionBar != null) {
            // The custom view must be set before action_bar_title is looked up, because that title
            // view comes from the custom layout.
            actionBar.setCustomView(R.layout.custom_action_bar);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
            ToolbarHelper.colorizeActionbar(actionBar, com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), this);

            TextView headerText = (TextView)findViewById(R.id.action_bar_title);
            headerText.setText(getString(R.string.TITLE_ACTIVITY_PRIVACY));
            headerText.setTextColor(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavTitleColor());

            // The Up arrow is handled in onOptionsItemSelected, which finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Tapping anywhere but the terms and privacy should close the current view on tablet devices.
     */
    private void setupAction() {
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                }
            });
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadData() {
        jockey = JockeyImpl.getDefault();
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the page's script to receive the Jockey "init" event sent
        // after loading.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                /* Pass app and user info */
                Map<String, Object> payload = new HashMap<>();
                payload.put("app_id", Settings.getInstance().getAppId());
                payload.put("user_id", AppConfiguration.getUserId());

                jockey.send("init", view, payload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                openLinkInModal(urlString);
                // Returning true stops the WebView from navigating, so the link opens in the modal
                // and the policy stays displayed.
                return true;
            }
        };
        mWebView.setWebViewClient(client);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // Jockey is attached to the same WebView and given the same client set just above.
        jockey.configure(mWebView);
        jockey.setWebViewClient(client);

        // setAcceptThirdPartyCookies exists only from Lollipop onward, so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // The policy markup is inserted as-is into the body. The stylesheet link is relative to
        // the base URL below.
        String html =
                "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" + com.zenvalin.magazine.models.Bundle.getInstance().getAppPrivacyPolicy() + "</body></HTML>";
        // The asset base URL makes the relative style.css resolve to the app's assets folder. No
        // history URL is passed.
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Passes the link and this activity's requested orientation as extras, so ModalActivity
    // receives both.
    public void openLinkInModal(String link) {
        Intent modalIntent = new Intent(this, ModalActivity.class);
        modalIntent.putExtra("com.zenvalin.magazine.MODAL_URL", link);
        modalIntent.putExtra("com.zenvalin.magazine.ORIENTATION", getRequestedOrientation());
        startActivity(modalIntent);
    }
}
