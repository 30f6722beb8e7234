/*
 * Shows one page of an issue in a ZenvalinWebView, or a left and a right page in landscape
 * dual-page mode, and loads them when the fragment becomes visible. A page loads either straight
 * from its url or, when the Bundle enables the token parser, as parsed HTML with the url as its
 * base. A finished load hides the progress bars, asks the activity to check network status, and
 * reads the page's orientation meta tag into pageOrientation and the IssueActivity. The
 * isViewVisible and isLoaded flags link setUserVisibleHint, onCreateView and onResume, so that
 * pages load on first display and the web views pause and resume with visibility.
 */
package com.zenvalin.magazine.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.webview.ZenvalinTokenParser;
import com.zenvalin.webview.ZenvalinWebView;

public class WebViewFragment extends Fragment {
    private static final String ARG_BASE_URL = "base_url";
    private static final String ARG_BASE_URL2 = "base_url2";
    private static final String ARG_PAGE_DUAL_PAGE = "page_dual_spread";
    private String baseUrl;
    private String baseUrl2;
    /**
     * Set by setUserVisibleHint and never cleared here, so onCreateView loads the pages if the
     * fragment has ever been shown.
     */
    private boolean isViewVisible = false;
    /**
     * Flips to true on the first completed load from either web view and is not reset.
     */
    private boolean isLoaded = false;
    private Boolean isDualPage;
    /**
     * Holds the orientation the page declares, with quotes stripped; onResume hands it back to the
     * activity.
     */
    public String pageOrientation;
    private IssueActivity issueActivity;
    @BindView(R.id.webview)
    ZenvalinWebView mWebview;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @Nullable
    @BindView(R.id.webview2)
    ZenvalinWebView mWebview2;
    @Nullable
    @BindView(R.id.progressBar2)
    ProgressBar mProgressBar2;

    public WebViewFragment() {
        // empty constructor required
    }

    public static WebViewFragment newInstance(String baseUrl) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, baseUrl);
        args.putBoolean(ARG_PAGE_DUAL_PAGE, false);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebViewFragment newInstanceDoublePage(String baseUrl, String baseUrl2) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BASE_URL, baseUrl);
        args.putString(ARG_BASE_URL2, baseUrl2);
        args.putBoolean(ARG_PAGE_DUAL_PAGE, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hosting activity must be an IssueActivity, or this cast throws.
        issueActivity = (IssueActivity) getActivity();
        isDualPage = getArguments().getBoolean(ARG_PAGE_DUAL_PAGE, false);
        View rootView;

        // The landscape layout is used only when the activity reports LANDSCAPE and this instance
        // was built as a double page. Otherwise the single layout is used and any second url is
        // ignored.
        if (issueActivity.getOrientation().equals("LANDSCAPE") && isDualPage) {
            rootView = inflater.inflate(R.layout.fragment_web_view_landscape, container, false);
            ButterKnife.bind(this, rootView);
            baseUrl = getArguments().getString(ARG_BASE_URL);
            baseUrl2 = getArguments().getString(ARG_BASE_URL2);
            mWebview.setIssueActivity(issueActivity);
            mWebview.setOnLoadCompleteListener(new ZenvalinWebView.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(ZenvalinWebView view) {
                    onPageLoaded(view);
                }
            });
            // mWebview2 is bound as optional, so it is null when the inflated layout lacks it.
            if (mWebview2 != null) {
                mWebview2.setIssueActivity(issueActivity);
                mWebview2.setOnLoadCompleteListener(new ZenvalinWebView.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(ZenvalinWebView view) {
                        onPageLoaded(view);
                    }
                });
            }
            // If visibility was reported before the view existed, activate found no web view then,
            // so loading happens here instead.
            if (isViewVisible) {
                activate();
                activateRightSide();
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
            ButterKnife.bind(this, rootView);
            baseUrl = getArguments().getString(ARG_BASE_URL);
            mWebview.setIssueActivity(issueActivity);
            mWebview.setOnLoadCompleteListener(new ZenvalinWebView.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(ZenvalinWebView view) {
                    onPageLoaded(view);
                }
            });
            if (isViewVisible) {
                activate();
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is restored until a page has loaded, so hidden or still-loading pages do not
        // push their orientation to the activity.
        if (getUserVisibleHint() && isLoaded) {
            if (mWebview != null) {
                mWebview.onResume();
            }
            if (mWebview2 != null) {
                mWebview2.onResume();
            }
            // Restoring this page's declared orientation makes the activity recheck orientation
            // when the page comes back into view.
            issueActivity.pageOrientation = pageOrientation;
            issueActivity.validateOrientation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
        }
        if (mWebview2 != null) {
            mWebview2.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mWebview != null) {
            mWebview.stopLoading();
        }
        if (mWebview2 != null) {
            mWebview2.stopLoading();
        }

        issueActivity.stopMediaPlayer();
    }

    public void activate() {
        // baseUrl is null until onCreateView reads the arguments, so calls made before then do
        // nothing.
        if (mWebview != null && baseUrl != null) {
            loadPage(baseUrl, mWebview);
        }
    }

    public void activateRightSide() {
        // baseUrl2 is null for the first spread and for an unpaired last page, which leaves the
        // right web view empty.
        if (mWebview2 != null && baseUrl2 != null) {
            loadPage(baseUrl2, mWebview2);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible loads the pages if the fragment is resumed and nothing has loaded yet.
        // Otherwise onResume is called directly, and it only acts once a page has loaded.
        if (isVisibleToUser) {
            isViewVisible = true;

            if (isResumed() && !isLoaded) {
                activate();
                activateRightSide();
            } else {
                onResume();
            }
        } else {
            // Hiding pauses the web views only after they have loaded.
            if (isResumed() && isLoaded) {
                onPause();
            }
        }
    }

    public void loadPage(String url, ZenvalinWebView webView) {
        if (url != null && webView != null) {
            // The parsed-HTML path is taken when the shared Bundle enables it; otherwise the web
            // view fetches the url itself.
            if (com.zenvalin.magazine.models.Bundle.getInstance().isEnableTokenParser()) {
                String newData = ZenvalinTokenParser.getInstance().parseHtmlWithTokenAtPath(url);
                // The token-parsed HTML is loaded as data, so relative references inside it
                // resolve against the page's own url.
                webView.loadDataWithBaseURL(url, newData, "text/html; charset=UTF-8", null, null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void onPageLoaded(ZenvalinWebView view) {
        // Called by either web view's load listener, so in dual mode this can run twice, and the
        // orientation is read from whichever page has just finished.
        isLoaded = true;
        triggerUIAnimation();
        issueActivity.handleNetworkStatus();
        validateOrientation(view);
    }

    private void validateOrientation(ZenvalinWebView view) {
        // evaluateJavascript delivers the attribute as a JSON string literal, quotes included,
        // which is why the quotes are stripped below.
        view.evaluateJavascript("javascript:document.getElementsByName('orientation')[0].getAttribute('content');", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                pageOrientation = value;
                pageOrientation = pageOrientation.replace("\"", "");
                issueActivity.pageOrientation = pageOrientation;
                issueActivity.validateOrientation();
            }
        });
    }

    public void triggerUIAnimation() {
        // mProgressBar is a required binding, while the second bar exists only when the layout
        // provides it.
        mProgressBar.setVisibility(View.GONE);
        if (mProgressBar2 != null) {
            mProgressBar2.setVisibility(View.GONE);
        }
    }

    public ZenvalinWebView getWebView() {
        return mWebview;
    }

    /**
     * Throws if called before the view is bound, since mWebview is null then.
     */
    public String getUrl() {
        return mWebview.getUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
