// Stand-in for the Jockey JavaScript bridge (com.jockeyjs), which no registry serves here: the
// members the app calls. JockeyImpl is the small working replacement.
package com.jockeyjs;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public interface Jockey {

    void configure(WebView webView);

    void setWebViewClient(WebViewClient client);

    void send(String type, WebView webView, Object payload);
}
