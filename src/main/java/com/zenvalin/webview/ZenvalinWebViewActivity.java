package com.zenvalin.webview;

import com.zenvalin.magazine.activities.BaseActivity;

/**
 * Base class for the Activities that host a {@link ZenvalinWebView};
 * it supplies the native actions the ZenvalinWebView calls.
 */
public abstract class ZenvalinWebViewActivity extends BaseActivity {

    public abstract void playMp3(String url);

    public abstract void navigateToPageIndex(int index);

    public abstract void openLinkInModal(String url);

    /**
     * Returns -1 when the file is not a page. Any other value goes to navigateToPageIndex.
     */
    public abstract int getPageIndexForFilename(String filename);

}
