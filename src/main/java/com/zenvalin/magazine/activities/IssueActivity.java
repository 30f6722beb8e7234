package com.zenvalin.magazine.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.ValueCallback;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.fragments.WebViewFragmentPagerAdapter;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.webview.ZenvalinWebView;
import com.zenvalin.webview.ZenvalinWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages through an issue's contents, one WebViewFragment per page, or per spread of two pages in
 * landscape for dual-page books. Its web views call back here for page links, modals, audio, share
 * and back.
 */
public class IssueActivity extends ZenvalinWebViewActivity {

    // Image picker state, filled in by the web view's file chooser
    public ValueCallback<Uri> mImageUriValueCallback;
    public ValueCallback<Uri[]> mImageUriValuesCallback;
    public String mImageFilePath;

    // Orientation the current page asks for in its orientation meta tag
    public String pageOrientation;

    private ViewPager mViewPager;
    private WebViewFragmentPagerAdapter mPagerAdapter;
    private MediaPlayer mMediaPlayer;

    private Book book;
    private Issue issue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The web views read this instance when they are created
        ActivityManager.getInstance().setIssueActivityInstance(this);

        setContentView(R.layout.activity_issue);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        try {
            // Without a readable book the issue cannot open. The return stops the setup below,
            // which needs book.
            book = new Book(new JSONObject(intent.getStringExtra(AppConfiguration.BOOK_JSON_KEY)));
        } catch (JSONException e) {
            showToast(getString(R.string.ISSUE_OPENING_FAILED_MESSAGE), Toast.LENGTH_LONG);
            finish();
            return;
        }
        issue = IssueCollection.getInstance().getIssueById(intent.getStringExtra(AppConfiguration.ISSUE_ID));

        // Pages are read from the issue's extracted directory
        String magazinePath = AppConfiguration.getPrivateMagazineAssetFilePath(intent.getStringExtra(AppConfiguration.BOOK_NAME));

        // The adapter is built for the orientation at creation time.
        mPagerAdapter = new WebViewFragmentPagerAdapter(getSupportFragmentManager(), book, magazinePath, this, getOrientation());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager position to the left page of a spread. Position 0 gives index 0
                // and position 3 gives index 5.
                int pageIndex = isSpreads() ? Math.max(0, position * 2 - 1) : position;
                // Plugins get a one-based page number alongside the index.
                ApplicationManager.getInstance().getPluginManager().onIssuePageOpened(issue, book.getContents().get(pageIndex), pageIndex + 1);
            }
        });

        // Start pages count from 1
        if (book.getStartAtPage() > 1) {
            // startAtPage is one-based, and 1 or less is the first page, which is already shown.
            navigateToPageIndex(book.getStartAtPage() - 1);
        }

        ApplicationManager.getInstance().getPluginManager().onIssueActivityCreated(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hand the picked image, or the photo taken, to the page's file chooser
        Uri result = null;
        if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK with no data URI means a photo was taken into mImageFilePath. A cancel
            // leaves result null.
            result = (data == null || data.getData() == null) ? Uri.parse(mImageFilePath) : data.getData();
        }

        // Each pending chooser callback must get exactly one answer, null on cancel. It is then
        // cleared so it is not answered twice.
        if (mImageUriValuesCallback != null) {
            mImageUriValuesCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mImageUriValuesCallback = null;
        }

        if (mImageUriValueCallback != null) {
            mImageUriValueCallback.onReceiveValue(result);
            mImageUriValueCallback = null;
        }
    }

    /* ORIENTATION */

    public String getOrientation() {
        // Returns upper-case names, unlike the lower-case values pageOrientation is compared with.
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? "LANDSCAPE" : "PORTRAIT";
    }

    /**
     * Locks the screen to the orientation the current page asks for; pages without one rotate freely.
     */
    public void validateOrientation() {
        // Matching is exact and lower-case; any other value unlocks rotation. The sensor variants
        // allow both directions of the locked orientation.
        if ("landscape".equals(pageOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if ("portrait".equals(pageOrientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    private boolean isSpreads() {
        // Spreads are used only for dual-page books held in landscape.
        return getOrientation().equals("LANDSCAPE") && book.isDualPage();
    }

    /* WEBVIEW ACTIONS */

    @Override
    public void playMp3(String url) {
        // Only one clip plays at a time, so the previous player is released first.
        stopMediaPlayer();

        mMediaPlayer = MediaPlayer.create(this, Uri.parse(url));
        // create returns null when the URL cannot be played; nothing plays then.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void stopMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * In spreads, position 0 holds the first page and position p holds pages 2p-1 and 2p.
     */
    @Override
    public void navigateToPageIndex(int index) {
        // Integer division pairs the pages. Index 0 maps to 0, 1 and 2 map to 1, and 3 and 4 map
        // to 2.
        mViewPager.setCurrentItem(isSpreads() ? (index + 1) / 2 : index);
    }

    @Override
    public void openLinkInModal(String url) {
        Intent intent = new Intent(this, ModalActivity.class);
        intent.putExtra("com.zenvalin.magazine.MODAL_URL", url);
        // The modal receives the current lock so it keeps this screen's orientation.
        intent.putExtra("com.zenvalin.magazine.ORIENTATION", getRequestedOrientation());
        startActivity(intent);
    }

    @Override
    public int getPageIndexForFilename(String filename) {
        // Gives -1 when the file is not one of the book's pages.
        return book.getContents().indexOf(filename);
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, book.getTitle());
        startActivity(Intent.createChooser(intent, book.getTitle()));
    }

    /**
     * Goes back in the current page's history, or leaves the issue when there is none.
     */
    public void handleActionBack() {
        ZenvalinWebView webView = mPagerAdapter.getFragment(mViewPager.getCurrentItem()).getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
