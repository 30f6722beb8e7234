package com.zenvalin.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.activities.SigninActivity;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.ValidationManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView that sends in-page links to native actions and fills reader credentials into the
 * publisher's reader iframes.
 */
public class ZenvalinWebView extends WebView {

    // Log tag
    private static final String TAG = "ZenvalinWebView";

    // The publisher's host, the only one whose reader iframes get the reader's credentials
    private static final String PUBLISHER_HOST = "www.publisher.example";

    // Hosting activities
    private ZenvalinWebViewActivity mZenvalinWebViewActivity = null;
    private ShelfActivity shelfActivity;
    private IssueActivity issueActivity;

    // Load complete listener
    public interface OnLoadCompleteListener {
        void onLoadComplete(ZenvalinWebView zenvalinWebView);
    }

    private OnLoadCompleteListener mOnLoadCompleteListener = null;

    // Password validation minimum length
    private final static int MINIMUM_PASSWORD_LENGTH = 6;

    // Thumbnail layout used when scrolling to a thumbs page
    private int margin = 16;
    /**
     * These are the per-thumb layout values that scrollToThumbsPage multiplies by the thumb index.
     */
    private int thumbWidth = 158;

    // Default constructor
    public ZenvalinWebView(Context context) {
        super(context);

        // Setup the webView if needed
        if (!isInEditMode()) {
            // isInEditMode is true only in the layout editor preview, so setup runs only on a
            // device.
            initialSetup();
            setConfiguration();
        }

    }

    // XML layout calls this constructor whenever a WebViews is inflated
    public ZenvalinWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setup the webView if needed
        if (!isInEditMode()) {
            initialSetup();
            setConfiguration();
        }

    }

    /**
     * These fields stay null when no reference is registered or it was already cleared. They are
     * set once, at construction.
     */
    private void initialSetup() {

        WeakReference<ShelfActivity> shelflActivityReference = ActivityManager.getInstance().getShelflActivityInstance();
        if(shelflActivityReference != null) {
            shelfActivity = shelflActivityReference.get();
        }

        WeakReference<IssueActivity> issueActivityReference = ActivityManager.getInstance().getIssueActivityInstance();
        if(issueActivityReference != null) {
            issueActivity = issueActivityReference.get();
        }

    }

    // A flag to skip the custom URL handling
    private boolean disableUrlOverride = false;

    /**
     * When true, only the mp3 routing still applies, and every other url loads in the WebView.
     */
    public void setDisableUrlOverride(boolean disableUrlOverride) {
        this.disableUrlOverride = disableUrlOverride;
    }

    /**
     * When this is unset (null), remaining urls open through ACTION_VIEW instead of issue
     * navigation.
     */
    public void setIssueActivity(ZenvalinWebViewActivity issueActivity) {
        mZenvalinWebViewActivity = issueActivity;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        mOnLoadCompleteListener = listener;
    }

    public void setSupportZoom(boolean enabled) {
        getSettings().setSupportZoom(enabled);
    }

    @SuppressLint("SetJavaScriptEnabled") private void setConfiguration() {

        // Enable hardware acceleration for the WebView if supported by the system
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // caching
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setAppCacheEnabled(true);

        // scroll bars overlay the content
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // enable user interaction
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);

        // file access: issue pages load their own files, but their scripts may not read file or other origins
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);

        // Secure pages load no plain-http resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Initial scale
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // This applies only on API 20 and up, strictly above KITKAT.
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
        }

        // Set the JavaScript interface for the check login params in iFrame
        this.addJavascriptInterface(new JavaScriptInterface(getContext()), "Android");

        setWebChromeClient(new WebChromeClient() {

            // Note, openFileChooser is not part of the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture)  {

                // This stores the single-uri callback used by older WebViews.
                issueActivity.mImageUriValueCallback = valueCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                issueActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);

            }

            // Returning false tells the WebView no chooser was shown. Returning true means
            // valueCallback is stored and must be answered later.
            @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // Make sure we have the necessary permissions
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Ask for permission on API23+
                    if (ContextCompat.checkSelfPermission(issueActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(issueActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The permission request is asynchronous, so the check below still sees
                        // the state from before this call.
                        ActivityCompat.requestPermissions(issueActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    }
                }

                // Fail immediately if missing the required permissions
                if (ContextCompat.checkSelfPermission(issueActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(issueActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(issueActivity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    return false;
                }

                // Callback could be in use already, if there's one cancel it
                if(issueActivity.mImageUriValuesCallback != null) {
                    // Only one chooser can be pending. Answering the old callback with null ends
                    // that request before it is replaced.
                    issueActivity.mImageUriValuesCallback.onReceiveValue(null);
                }

                issueActivity.mImageUriValuesCallback = valueCallback;

                // Create URI intent
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(issueActivity.getPackageManager()) != null) {

                    // Create the TEMP file
                    File photoFile = null;

                    try {
                        photoFile = createImageFile();
                    }
                    catch (IOException ex) {
                        Log.e(TAG, "Image file creation failed", ex);
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The "file:" path is kept on the activity for its result handler.
                        // EXTRA_OUTPUT makes the camera write the full image into this file.
                        issueActivity.mImageFilePath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra("PhotoPath", issueActivity.mImageFilePath);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    }
                    else {
                        // Without a file the camera option is dropped, and the chooser offers only
                        // content pickers.
                        takePictureIntent = null;
                    }
                }

                // Create content intent
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                // Collect all intents
                Intent[] intentArray;

                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                }
                else {
                    intentArray = new Intent[0];
                }

                // Prepare and show the shooser screen
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                // EXTRA_INTENT is the main picker, and EXTRA_INITIAL_INTENTS adds the camera entry
                // to the chooser's list.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Request code 1 is shared with openFileChooser, so the result handler tells them
                // apart by which callback is set.
                issueActivity.startActivityForResult(chooserIntent, 1);

                return true;
            }
        });

        // Client for webView
        setWebViewClient(new WebViewClient() {

            // On page finished loading this is called
            @Override public void onPageFinished(WebView view, String url) {

                // Theme init is queued before the iframe rewrite, and both before the listener
                // runs, so the listener sees a page with both scripts sent.
                super.onPageFinished(view, url);

                // After the file has loaded load all required JavaScript VARS for theme
                initTheme();

                // Pass the reader login params to the iframes
                webViewCheckLoginParams();

                // Run the load complete callback
                if(mOnLoadCompleteListener != null) {
                    mOnLoadCompleteListener.onLoadComplete((ZenvalinWebView)view);
                }
            }

            // Decide how each url requested by the page is handled
            @Override public boolean shouldOverrideUrlLoading(WebView view, String urlFinal) {

                // Make sure we send audio calls to the Mp3 player
                if (urlFinal.endsWith(".mp3") && mZenvalinWebViewActivity != null) {
                    mZenvalinWebViewActivity.playMp3(urlFinal);
                    return true;
                }

                // Fail fast if url loading is ignored
                if (disableUrlOverride) {
                    return false;
                }

                // ignore links that contain the current page url
                if (view.getUrl() != null && urlFinal.contains(view.getUrl())) {
                    return true;
                }

                // Show rate dailog
                if(urlFinal.contains("zenvalin://action/itunes-review")) {

                    // Stop the issue and show rate dialog
                    issueActivity.finish();
                    shelfActivity.rateUs();
                    return true;

                }

                // Open the subscribe activity
                if(urlFinal.contains("zenvalin://action/subscriptions-dialog")){

                    // Finish the issue view and open the subscription dialog
                    issueActivity.finish();
                    shelfActivity.openSubscribeActivity();
                    return true;

                }

                // Close this webview
                if(urlFinal.contains("zenvalin://action/close-issue")) {

                    issueActivity.finish();
                    return true;

                }

                // Show the share sheet
                if(urlFinal.contains("zenvalin://action/social-share")) {

                    issueActivity.share();
                    return true;

                }

                // Handle the back action
                if(urlFinal.contains("zenvalin://action/back")) {

                    issueActivity.handleActionBack();
                    return true;

                }

                // Auth links sign the reader in with the credentials they carry
                if (urlFinal.contains("auth")) {

                    // Parse out the required values from the generated url
                    Uri parsed = Uri.parse(urlFinal);

                    String host = parsed.getHost();

                    if ("auth".equals(host)) {

                        // When a user is already signed in log him out first
                        if (Reader.getInstance().isUserSession()) {
                            Reader.getInstance().logoutUser(issueActivity, false);
                        }

                        List<String> params = parsed.getPathSegments();
                        if (params != null && params.size() > 1) {

                            // Split up our parameters
                            String email = params.get(0);
                            String password = params.get(1);

                            if (ValidationManager.isValidEmail(email) && ValidationManager.isValidLength(password, MINIMUM_PASSWORD_LENGTH)) {

                                JSONObject obj = new JSONObject();
                                try {
                                    obj.put("email", email);
                                    obj.put("password", password);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Intent to the sign in page
                                Intent intent = new Intent(issueActivity, SigninActivity.class);
                                intent.putExtra("isRedeemCode", false);
                                intent.putExtra("isAccessFromIssue", true);
                                intent.putExtra("parameterLogin", obj.toString());
                                issueActivity.startActivity(intent);

                            }
                        }

                        // The url auth page itself doesn't need to be loaded, we're overwriting it
                        return true;
                    }
                }

                // Open link in mail program
                if(urlFinal.startsWith("mailto:")) {

                    MailTo mt = MailTo.parse(urlFinal);
                    Intent emailTo = new Intent(Intent.ACTION_SEND);

                    emailTo.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
                    emailTo.putExtra(Intent.EXTRA_TEXT, mt.getBody());
                    emailTo.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                    emailTo.putExtra(Intent.EXTRA_CC, mt.getCc());
                    emailTo.setType("message/rfc822");

                    getContext().startActivity(Intent.createChooser(emailTo, "Send Email Using: "));
                    return true;
                }

                // Handle optional dial action
                if(urlFinal.startsWith("tel:")) {

                    // This removes every "tel:" in the string and is used for the dialog text
                    // only. The dialer gets the full original url.
                    final String phoneNumber = urlFinal.replace("tel:", "");

                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.ALERT_MESSAGE_TITLE)
                            .setMessage("do you want to call this number : " + phoneNumber + "?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {

                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in and does not place the call.
                                        final Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse(urlFinal));
                                        getContext().startActivity(intent);

                                    }
                                    catch (Exception e) {

                                        Log.e(TAG, "error : " + e.getMessage());
                                        LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "ZenvaLinWebView - error open tel: " + e.getLocalizedMessage());
                                    }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // DO NOTHING
                                }
                            }).show();

                    return true;

                }

                // See if this is an asset or media file URL
                ZenvalinURL url = new ZenvalinURL(urlFinal);

                // Urls that ZenvalinURL rejects are swallowed, not loaded.
                if (!url.isValid()) {
                    return true;
                }

                // this implies the webView is used outside an IssueActivity
                if (mZenvalinWebViewActivity == null) {

                    // Create the intent
                    Intent i = new Intent(Intent.ACTION_VIEW, url.getOriginalUri());
                    getContext().startActivity(i);

                    return true;
                }

                if (url.isFile()) {

                    // This implies a local file and this webView acting as an IssueActivity
                    int index = mZenvalinWebViewActivity.getPageIndexForFilename(url.getFileName());

                    // Valid page, navigate to it
                    if (index != -1) {
                        mZenvalinWebViewActivity.navigateToPageIndex(index);
                        return true;
                    }

                    // Let the webview load
                    if (url.getReferrer() == ZenvalinURL.REFERRER_WEBVIEW) {
                        return false;
                    }

                    // Existing local files open in a modal, otherwise the load is skipped
                    if (url.localFileExists()) {

                        // Local file, open in modal webView
                        mZenvalinWebViewActivity.openLinkInModal(url.toString());
                        // stopLoading keeps the main view from also loading the file that now
                        // shows in the modal.
                        view.stopLoading();
                        return true;

                    }

                    // A local file that does not exist is swallowed.
                    return true;
                }
                else if (url.getReferrer() == ZenvalinURL.REFERRER_MODALLY) {

                    // When it isn't a local file and referred to from a webview launch it in another modal
                    mZenvalinWebViewActivity.openLinkInModal(url.toString());
                    return true;
                }
                else if (url.getReferrer() == ZenvalinURL.REFERRER_WEBVIEW) {

                    return false;
                }

                // For all other urls use the default stuff
                Intent i = new Intent(Intent.ACTION_VIEW, url.getUri());
                mZenvalinWebViewActivity.startActivity(i);

                return true;

            }

        });
    }

    // Create a unique file to work with the webview image picker
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        // This is the public Pictures directory, which is why the chooser asks for
        // WRITE_EXTERNAL_STORAGE.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds random digits between prefix and suffix, which gives
        // img_<yyyyMMdd_HHmmss>_<digits>.jpg. Two picks in the same second still get distinct
        // files.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        return imageFile;
    }

    // Check whether the view can scroll horizontally in the given direction
    public boolean canScrollHorizontal(int direction) {

        final int offset = computeHorizontalScrollOffset();
        // range is the scrollable distance. For example, content 3000 wide with extent 1000 gives
        // range 2000, and a right scroll is allowed while offset < 1999.
        final int range  = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

        // Content that fits the view can't scroll either way.
        if (range == 0) return false;
        if (direction < 0) return offset > 0;

        // The -1 lets an offset one pixel short of the end count as the end.
        return offset < range - 1;
    }

    // JS Method for Scrolling to Sections
    public void scrollToThumbsPage(int thumbIndex){

        // The offset is (margin + thumbWidth) per thumb. For example, index 2 gives (16 + 158) * 2
        // = 348.
        loadUrl("javascript:document.body.scrollLeft = " + (margin * thumbIndex + thumbWidth * thumbIndex) + ";");
        // This marks only the list item at thumbIndex as active and clears every other one.
        loadUrl("javascript:(function(){"
                + "var listItems = document.body.querySelectorAll('.navigation li');"
                + "for(var i=0; i<listItems.length; i++) {"
                + "if(i == " + thumbIndex + "){listItems[i].classList.toggle('active', true);}else{listItems[i].classList.toggle('active', false);}"
                + "}"
                + "})();"
        );

    }

    // Collect the iframe urls of the page and hand them to the JavaScript interface
    private void webViewCheckLoginParams() {

        // Array.toString joins the src values with commas, and getUrls splits them again on
        // commas.
        loadUrl("javascript:(function(){"
                + "var iframes = document.getElementsByTagName('iframe');"
                + "var urls = [];"
                + "for(var i=0; i < iframes.length; i++) {"
                + "urls.push(iframes[i].src);"
                + "};"
                + "Android.getUrls(urls.toString());"
                + "})();"
        );

    }

    /**
     * This object is exposed to page scripts as "Android".
     */
    private class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Called by the page script with the iframe src values joined by commas. Each matching
         * entry becomes one script that rewrites that iframe's src.
         */
        @JavascriptInterface
        public void getUrls(String value){

            String[] valueSnippet;
            valueSnippet = value.split(",");

            int iframeIndex = 0;
            for (String s : valueSnippet) {

                // Iframes without a src give empty entries. These are skipped but still advance
                // iframeIndex, so the index keeps matching document order.
                if(s.length() > 0) {

                    Uri uri = Uri.parse(s);

                    // Only paths of the form /readers/iframe/[READER_EMAIL]/... on PUBLISHER_HOST
                    // are rewritten; every other iframe keeps its src.
                    List<String> components = uri.getPathSegments();

                    // Check if the publisher's dash page user email and user auth token place holder exists
                    if (PUBLISHER_HOST.equals(uri.getHost()) && components.size() > 2 && components.get(0).equals("readers") && components.get(1).equals("iframe") && components.get(2).equals("[READER_EMAIL]")) {

                        // Split up the url into sections
                        String newPath = uri.getPath();

                        Reader reader = Reader.getInstance();
                        if (reader.isUserSession()) {
                            newPath = newPath.replace("[READER_EMAIL]", reader.email).replace("[READER_AUTH_TOKEN]", reader.token);
                        }
                        else {
                            // A signed-out reader gets "anonymous" in place of both placeholders.
                            newPath = newPath.replace("[READER_EMAIL]", "anonymous").replace("[READER_AUTH_TOKEN]", "anonymous");
                        }

                        // The new src keeps only the scheme, authority and rewritten path, so any
                        // query or fragment of the original src is dropped.
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme(uri.getScheme());
                        builder.authority(uri.getAuthority());
                        builder.path(newPath);

                        // getElementsByTagName returns iframes in the same order the collecting
                        // script listed them, so iframeIndex selects the iframe this entry came
                        // from.
                        String iframe = "javascript:var iframe = document.getElementsByTagName('iframe')[" + iframeIndex + "]; iframe.setAttribute('src', '" + builder.build() + "');";
                        webViewLoadUrl(iframe);

                    }

                }

                // The index counts every iframe of the page, as the script listed them
                iframeIndex++;

            }

        }

    }

    // Initialize the javascript theme
    private void initTheme() {

        // The page must define ThemeApi. The ids are inserted between single quotes.
        loadUrl("javascript:ThemeApi.init({deviceId: '" + AppConfiguration.getDeviceType() + "', appId: '" + AppConfiguration.getUserId() + "', apiHost: '" + PUBLISHER_HOST + "'});");

    }

    // Send the reader status script to the page
    private void validateReader(){

        // The script result is not read, because the callback is null.
        evaluateJavascript(ZenvalinTokenParser.getInstance().getJsReaderStatus(), null);

    }

    // Load new url in webView
    private void webViewLoadUrl(final String url){

        // JavascriptInterface methods run on a WebView background thread, so getUrls posts each
        // loadUrl to the UI thread here instead of calling it directly.
        this.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });

    }

}
