// Stand-in for Jockey's JockeyImpl (com.jockeyjs), a small working replacement: configure puts a
// client on the web view that forwards page callbacks to the app's client, and send delivers the
// event to the page's script by calling its Jockey receiver with the type, a message id and the
// payload as JSON.
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class JockeyImpl implements Jockey {

    private WebViewClient webViewClient;
    private int messageCount;

    /**
     * Each call returns a new bridge, so each web view forwards to its own client.
     */
    public static Jockey getDefault() {
        return new JockeyImpl();
    }

    @Override
    public void configure(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClient != null) webViewClient.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    @Override
    public void send(String type, WebView webView, Object payload) {
        Object json = JSONObject.wrap(payload);
        String jsonPayload = json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
        webView.loadUrl("javascript:Jockey.trigger(" + JSONObject.quote(type) + ", " + messageCount++ + ", " + jsonPayload + ")");
    }
}
