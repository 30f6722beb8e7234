/*
 * Popup that shows the app's terms of service text in a WebView. onCreate binds views and styles
 * the action bar. loadData then wraps the terms HTML in a page with a stylesheet, wires a Jockey
 * bridge and loads it. When a page finishes loading, an init message with the app id and user id
 * is sent to its script through Jockey. Every link the page tries to follow is opened in
 * ModalActivity instead of inside this view.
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

public class TermsAndPrivacyActivity extends BasePopupActivity {
    private static final String TAG = "TermsAndPrivacyActivity";
    @BindView(R.id.layout_container) RelativeLayout mLayoutContainer;
    @BindView(R.id.webView) WebView mWebView;

    /**
     * Created in loadData and used later from onPageFinished to talk to the page's script.
     */
    Jockey jockey;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);

        ButterKnife.bind(this);

        setupActionBar();
        setupAction();
        loadData();
    }

    @Optional @OnClick(R.id.button_close) public void closeButtonPressed(View v) {
        finish();
    }

    private void setupActionBar() {
        //get action bar reference
        ActionBar actionbar = getSupportActionBar();

        //setup action bar
        if (actionbar != null) {
            //init action view
            actionbar.setCustomView(R.layout.custom_action_bar);
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayShowCustomEnabled(true);

            //set color and icon colors
            actionbar.setBackgroundDrawable(new ColorDrawable(
                com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
            ToolbarHelper.colorizeActionbar(actionbar,
                com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), this);

            //set title
            TextView titleTextView = (TextView) findViewById(R.id.action_bar_title);
            titleTextView.setText(getString(R.string.TITLE_ACTIVITY_TERMS));
            titleTextView.setTextColor(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavTitleColor());

            //edit actionbar
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupAction() {
        if (AppConfiguration.getDeviceType().equals("tablet")) {
            mLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_fast);
                }
            });
        }
    }


    //load data
    @SuppressLint("SetJavaScriptEnabled") private void loadData() {
        //setup jockey
        jockey = JockeyImpl.getDefault();

        //configure settings
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed for the page's side of the Jockey bridge; zoom and its controls are
        // turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        WebViewClient webViewClient = new WebViewClient() {
            @Override public void onPageFinished(WebView webView, String url) {
                Map<String, Object> params = new HashMap<>();
                params.put("app_id", Settings.getInstance().getAppId());
                params.put("user_id", AppConfiguration.getUserId());
                // Runs after every page load, so the page receives init each time it loads.
                jockey.send("init", webView, params);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLinkInModal(url);
                // Returning true stops the WebView from navigating, so this view keeps showing the
                // terms while the link opens in a modal.
                return true;
            }
        };

        //set WebViewClient to listen to onPageLoad
        mWebView.setWebViewClient(webViewClient);
        // Transparent so the popup background shows behind the text.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The client is handed to Jockey after configure as well as set on the view, so Jockey
        // also holds the page-finished and link callbacks above.
        jockey.configure(mWebView);
        jockey.setWebViewClient(webViewClient);
        // setAcceptThirdPartyCookies exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        final String sValueHTML =
            "<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" +
                com.zenvalin.magazine.models.Bundle.getInstance().getAppTermsOfService() + "</body></HTML>";
        // The app's asset folder is the base URL, so the relative style.css link loads the
        // stylesheet bundled with the app. The terms text is inserted as raw HTML between the body
        // tags.
        mWebView.loadDataWithBaseURL("file:///android_asset/", sValueHTML, "text/html", "utf-8", null);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in setupActionBar; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //open url page in a modal view
    public void openLinkInModal(String url) {
        // The URL and this activity's requested orientation are passed as extras under
        // package-prefixed keys for ModalActivity to read.
        Intent intent = new Intent(this, ModalActivity.class);
        intent.putExtra("com.zenvalin.magazine.MODAL_URL", url);
        intent.putExtra("com.zenvalin.magazine.ORIENTATION", this.getRequestedOrientation());
        this.startActivity(intent);
    }
}
