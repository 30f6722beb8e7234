/*
 * Holds the app's remotely configured colors, images and feature flags in one shared observable
 * object for data binding, and loads them from the network, from a private cache file or from a
 * packaged default asset. Each source hands its JSON to updatePropertiesWithJSON, which copies the
 * "properties" object into fields, turns color strings into ARGB ints through intColor and then
 * rebuilds the shelf gradient. The two downloadBundle overloads differ in how they treat a failure
 * and in what they do with the app id stored under the preview key. One listener at a time
 * receives property updates, finished loads and failed downloads. The isLoadBundleFromCache flag
 * decides whether a load from the cache file is reported as a finished download.
 */
package com.zenvalin.magazine.models;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.zenvalin.magazine.BR;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bundle extends BaseObservable {

    /**
     * Preference key holding the app id from the last downloadBundle(String) response; the no-arg
     * downloadBundle compares it with AppConfiguration.appID() and removes it when they differ.
     */
    private final static String KEY_APP_ID_PREVIEW_MODE = "com.zenvalin.magazine.APP_ID_PREVIEW";

    private static final String TAG = "Bundle";
    /**
     * Built eagerly when the class is first initialized, so first use already runs initialize,
     * which reads the cache or the default asset. The cache check goes through
     * ApplicationManager's application context, so that context must be available by then. No
     * listener can be registered yet, so that first load reports to no one.
     */
    private static final Bundle ourInstance = new Bundle();

    /**
     * Not read from the bundle JSON; within this class it changes only through setAccessToken.
     */
    private String                  accessToken;
    /**
     * Color fields hold ARGB ints from intColor. An int field stays 0, which is fully transparent
     * black, until a bundle supplies its key, and after that it keeps its last value whenever a
     * later bundle omits the key.
     */
    private int                     appActionButtonBackgroundColor;
    private int                     appActionButtonTitleColor;
    private int                     appArchiveButtonBackgroundColor;
    private int                     appArchiveButtonTitleColor;
    /**
     * Kept as the bundle's own JSONArray instance; an absent key keeps the previous array, or null
     * before any bundle had one.
     */
    private JSONArray               appBanners;
    private int                     appBannerBackgroundColor;
    private String                  appBannerImage;
    private String                  appBannerImageSize;
    private int                     appIssueCellBackgroundColor;
    private String                  appIssueCellType;
    private int                     appIssueCoverBackgroundColor;
    private int                     appIssueInfoColor;
    private int                     appIssueTitleColor;
    private int                     appNavBackgroundColor;
    private int                     appNavButtonColor;
    private int                     appNavTitleColor;
    private int                     appPreviewBackgroundColor;
    private int                     appPreviewInfoColor;
    private int                     appPreviewTitleColor;
    private int                     appShelfColorBottom;
    private int                     appShelfColorTop;
    private String                  appShelfImage;
    private String                  shelfImageRepeat;
    private int                     appSubscribeButtonBackgroundColor;
    private int                     appSubscribeButtonTitleColor;
    /**
     * Reset to an empty array on every update, so it never carries over from an earlier bundle
     * once an update reaches that step.
     */
    private JSONArray               appSubscriptions;
    private String                  featureGraphic;
    private String                  appIcon;
    /**
     * Replaced by a new drawable at the end of every update; unlike the color setters, its setter
     * sends no property-change notification.
     */
    private GradientDrawable        gradientDrawable;
    private String                  emailReplyTo;
    private String                  emailSenderName;

    /**
     * Within this class it is set only from the app_id field of a downloadBundle(String) response;
     * the other loads leave it unchanged.
     */
    private String appId;
    private String hash;
    /**
     * Chosen before each load. processBundleFile fires onBundleDownloaded only when it is true, so
     * the cache read in initialize stays silent while cache reads that stand in for a download
     * report completion.
     */
    private boolean isLoadBundleFromCache;
    private boolean isSupportRedeemCode;
    private boolean isShowAccount;
    private String  appModalBackgroundImage;
    private boolean isShowSignup;
    private boolean isShowNewsletterSetting;
    private String  subsriptionInfo;
    private String  mixpanelToken;
    private boolean appShowLogin;
    private boolean appShowBanner;
    private JSONObject ratingOptions;
    private String     marketingUrl;
    /**
     * Replaced with a new list on every update, so a list obtained earlier from the getter does
     * not see ids from later bundles.
     */
    private List<String> googleAnalyticsTrackingIds;
    private boolean    isEnablePreviewMode;
    private String     appInfoTabHtml;
    private boolean    isEnableTokenParser;
    private String appPrivacyPolicy;
    private String appTermsOfService;
    private String appCustomSignupText;
    private boolean isAppReviewMode;
    private boolean isShowSocialLogin;
    private String  appSeverityLog;
    private boolean isShowSearchFilter;
    /**
     * Reset to an empty array on every update before the optional key is read.
     */
    private JSONArray appPages;

    /**
     * Same name for the packaged asset used as the default and for the cache file in the app's
     * private files directory.
     */
    private final String PATH_BUNDLE = "bundle.json";

    // Encoding used by jsonString()
    final String JSON_ENCODING = "utf-8";

    /**
     * The only listener. Setting a new one replaces the old one, and null turns callbacks off
     * because every call site checks for null first.
     */
    private onBundleUpdatedListener mListener;

    public static Bundle getInstance() {
        return ourInstance;
    }

    /**
     * Callbacks made by the load methods; where both fire, onBundlePropertiesUpdated comes from
     * inside the update, before onBundleDownloaded.
     */
    public interface onBundleUpdatedListener {
        /**
         * Bundle加载成功
         */
        void onBundleDownloaded();

        /**
         * Fired by downloadBundle(String) on a network failure or a caught parse error, but by
         * downloadBundle() only when no cache file exists to fall back on; offline loads never
         * fire it.
         */
        void onBundleDownloadFailed(Throwable throwable);

        /**
         * Receives the whole bundle object, including the top-level hash, not just its properties;
         * fired at the end of every update that reads all keys without an exception.
         */
        void onBundlePropertiesUpdated(JSONObject jsonObject);
    }

    /**
     * Delegates to setmListener; both names set the same single listener.
     */
    public void setBundleUpdatedListener(onBundleUpdatedListener listener) {
        setmListener(listener);
    }

    public onBundleUpdatedListener getmListener() {
        return mListener;
    }

    public void setmListener(onBundleUpdatedListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each new instance loads at once; getInstance hands out the one created at class
     * initialization.
     */
    public Bundle() {
        initialize();
    }

    /**
     * Uses the cache file when it exists and the packaged asset otherwise. It never contacts the
     * network, and with isLoadBundleFromCache still false a cache read reports no finished load.
     */
    private void initialize() {
        //检查缓存
        if (isCacheAvailable()) {
            this.processBundleFile(this.getCachedFile());
        } else {
            //加载默认
            loadDefaultBundle();
        }
    }

    /**
     * Applies the packaged default. On success onBundleDownloaded fires whenever a listener is
     * set, whatever isLoadBundleFromCache holds. A JSON or encoding error is only printed, with no
     * failure callback, and fields set before the error keep their new values.
     */
    private void loadDefaultBundle() {
        try {
            JSONObject jsonObject = getBundleFromAssset();
            this.updatePropertiesWithJSON(jsonObject);
            if (getmListener() != null) getmListener().onBundleDownloaded();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bundle.json from the packaged assets, not from the cache file of the same name.
     */
    private JSONObject getBundleFromAssset() {

        return FileHelper.getJsonObjectFromAsset(PATH_BUNDLE);
    }

    /**
     * 下载Bundle
     */
    public void downloadBundle(String app_id) {

        // Offline, the method falls back to the cache or the default without contacting the
        // server.
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            // Cleared before the request; a failure here loads no cache, so it stays false.
            isLoadBundleFromCache = false;
            NetworkManager.getInstance().appBundleForAuth(app_id, new NetworkManager.NetworkManagerCallback() {
                @Override
                public void onNetworkManagerResponse(Object object) {
                    // The response must be a JSONObject. Its app_id is saved to preferences and
                    // set on appId before the bundle is parsed, so a response whose properties
                    // fail to parse still leaves both recorded, while a response without app_id
                    // throws before anything is stored.
                    JSONObject jsonObject = (JSONObject) object;
                    // The response is cached only once it has been parsed; one that fails to
                    // parse is reported as a failed download.
                    try {
                        //本地保存Appid
                        SharedPreferenceManager.getInstance().saveStringWithKey(KEY_APP_ID_PREVIEW_MODE,jsonObject.getString("app_id"));
                        Bundle.this.setAppId(jsonObject.getString("app_id"));
                        Bundle.this.processJson(jsonObject);
                        Bundle.this.saveBundle(jsonObject);
                    } catch (JSONException | ParseException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                        onNetworkManagerFailure(e);
                        return;
                    }
                    // Reached only when parsing and saving returned normally;
                    // onBundlePropertiesUpdated has already fired inside the update.
                    if (getmListener() != null) getmListener().onBundleDownloaded();
                }

                @Override
                public void onNetworkManagerFailure(Throwable throwable) {
                    // Unlike the no-arg overload there is no cache fallback here: the fields keep
                    // their earlier values, or those written before a parse error, and the
                    // listener only hears of the failure.
                    Log.e(TAG, "DownloadBundleError = " + throwable.getMessage());
                    if (getmListener() != null) getmListener().onBundleDownloadFailed(throwable);
                    //Add Log
                    LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "Bundle - DownloadBundlePinError = " + throwable.getLocalizedMessage());
                }
            });
        } else {
            //检查缓存
            if (isCacheAvailable()) {
                // Setting the flag first makes processBundleFile send onBundleDownloaded, so an
                // offline call still completes for the listener.
                this.isLoadBundleFromCache = true;
                this.processBundleFile(this.getCachedFile());
            } else {
                //加载默认
                loadDefaultBundle();
            }
        }

    }

    /**
     * Downloads the bundle without an app id. A network or parse failure falls back to the cache
     * file when one exists, and onBundleDownloadFailed is sent only when there is no cache.
     */
    public void downloadBundle() {
        if (ApplicationManager.getInstance().isNetworkConnected()) {
            // Cleared here and set again only in the failure handler, just before it reads the
            // cache.
            isLoadBundleFromCache = false;
            NetworkManager.getInstance().appBundle(new NetworkManager.NetworkManagerCallback() {
                @Override
                public void onNetworkManagerResponse(Object object) {
                    JSONObject jsonObject = (JSONObject) object;

                    // A stored id that differs from AppConfiguration.appID() came from a
                    // downloadBundle(String) response for another id. In that case any user
                    // session is logged out with logoutUserWithNotification(false) and the key is
                    // removed, so the check acts once until the key is stored again. A null value
                    // or one equal to the configured id changes nothing. This runs before parsing,
                    // so even a response that then fails to parse triggers it.
                    String appIdPreview = SharedPreferenceManager.getInstance().getStringWithKey(KEY_APP_ID_PREVIEW_MODE);
                    if(appIdPreview != null && !appIdPreview.equals(AppConfiguration.appID())){
                        if(Reader.getInstance().isUserSession()){
                            Reader.getInstance().logoutUserWithNotification(false);
                        }
                        SharedPreferenceManager.getInstance().removeStringWithKey(KEY_APP_ID_PREVIEW_MODE);
                    }

                    try {
                        Bundle.this.processJson(jsonObject);
                        Bundle.this.saveBundle(jsonObject);
                    } catch (JSONException | ParseException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // a bundle that fails to parse counts as a failed download
                        onNetworkManagerFailure(e);
                        return;
                    }
                    if (getmListener() != null) getmListener().onBundleDownloaded();
                }


                @Override
                public void onNetworkManagerFailure(Throwable throwable) {
                    Log.e(TAG, "DownloadBundleError = " + throwable.getMessage());
                    // Trace for a response that fails to parse: processJson throws and the catch
                    // above calls this method. A cache file exists, so the flag is set and the
                    // cached bundle is applied over the partial update. The listener then gets
                    // onBundleDownloaded instead of onBundleDownloadFailed, while the error is
                    // still logged below.
                    if (isCacheAvailable()) {
                        isLoadBundleFromCache = true;
                        processBundleFile(getCachedFile());
                    } else {
                        // Without a cache the fields keep what any partial update left, and the
                        // listener hears of the failure.
                        if (getmListener() != null) getmListener().onBundleDownloadFailed(throwable);
                    }
                    //Add Log
                    LogManager.getInstance().addLog(LogManager.LOG_FLAG_ERROR, "Bundle - DownloadBundleError = " + throwable.getLocalizedMessage());
                }

            });
        } else {
            // The offline path matches downloadBundle(String): the cache, if present, counts as a
            // finished download.
            if (isCacheAvailable()) {
                this.isLoadBundleFromCache = true;
                processBundleFile(this.getCachedFile());
            } else {
                //加载默认
                loadDefaultBundle();
            }
        }
    }


    //Save bundle to local cache
    private void saveBundle(JSONObject jsonObject) {
        // Overwrites bundle.json in the app's private files directory, which is the same path
        // getCachedFile builds. Any exception is only printed and does not reach the caller, so
        // the download is still reported as finished.
        try (FileOutputStream outputStream = ApplicationManager.getInstance().getApplicationContext()
                    .openFileOutput(this.PATH_BUNDLE, Context.MODE_PRIVATE)) {
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            outputStream.write(jsonObject.toString().getBytes());
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a bundle file. A null parse result switches to the packaged default. JSON, read and
     * parse errors are logged and end the load with no listener callback of any kind, leaving
     * fields as the partial update left them.
     */
    private void processBundleFile(File file) {
        try {
            JSONObject jsonObject = FileHelper.getJsonObjectFromFile(file);
            if(jsonObject == null){
                loadDefaultBundle();
            }else {
                this.processJson(jsonObject);
                // Only cache reads that stand in for a download report completion; the read during
                // construction does not.
                if (this.isLoadBundleFromCache && getmListener() != null)
                    getmListener().onBundleDownloaded();
            }
        } catch (JSONException e) {
            Log.e(getClass().getName(), "processing error (invalid json): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "Bundle - processing eror (invalid json) = " + e.getLocalizedMessage());
        } catch (IOException e) {
            Log.e(getClass().getName(), "processing error (buffer error): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "Bundle - processing eror (buffer error) = " + e.getLocalizedMessage());
        } catch (ParseException e) {
            Log.e(getClass().getName(), "processing error (parse error): " + e);
            LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "Bundle - processing eror (parse error) = " + e.getLocalizedMessage());
        }
    }

    /**
     * A null object leaves every field unchanged and throws nothing.
     */
    private void processJson(JSONObject jsonObject) throws JSONException, ParseException, UnsupportedEncodingException {

        //检查为空
        if (jsonObject == null) {
            return;
        }
        this.updatePropertiesWithJSON(jsonObject);
    }

    /**
     * Builds the path openFileOutput uses for bundle.json by joining the parent directory of
     * getFileStreamPath with the name again.
     */
    private File getCachedFile() {
        return new File(ApplicationManager.getInstance().getApplicationContext().getFileStreamPath(PATH_BUNDLE).getParent(), PATH_BUNDLE);
    }

    /**
     * True only for an existing regular file; a directory of that name counts as no cache. The
     * file is not parsed here, so an unreadable cache still passes this check.
     */
    private boolean isCacheAvailable() {
        return this.getCachedFile().exists() && this.getCachedFile().isFile();
    }

    //创建一个新的String()
    public String jsonString(String value) throws UnsupportedEncodingException {
        // Encodes to UTF-8 bytes and decodes them back, which for well-formed text gives an equal
        // string; null passes through as null.
        return value != null ? new String(value.getBytes(JSON_ENCODING), JSON_ENCODING) : null;
    }


    /**
     * 更新Bundle内容
     */
    private void updatePropertiesWithJSON(JSONObject jsonObject) throws JSONException, UnsupportedEncodingException {

        // Throws JSONException when "properties" is missing or not an object, before any field
        // changes, so such a bundle leaves everything as it was, hash included. An exception
        // further down keeps the fields already written above it.
        JSONObject properties = jsonObject.getJSONObject("properties");

        // The hash sits at the top level of the bundle, beside properties; when it is absent the
        // previous hash stays.
        if (jsonObject.has("hash")) {
            setHash(jsonString(jsonObject.getString("hash")));
        }

        // Color and style keys in this run are written only when present, so an absent key keeps
        // the value from the previous bundle. Worked case: "rgb(10, 20, 30)" becomes the opaque
        // ARGB int 0xFF0A141E.
        if (properties.has("app_action_button_background_color")) {
            this.setAppActionButtonBackgroundColor(jsonString(properties.getString("app_action_button_background_color")));
        }
        if (properties.has("app_action_button_title_color")) {
            this.setAppActionButtonTitleColor(jsonString(properties.getString("app_action_button_title_color")));
        }
        if (properties.has("app_archive_button_background_color")) {
            this.setAppArchiveButtonBackgroundColor(jsonString(properties.getString("app_archive_button_background_color")));
        }
        if (properties.has("app_archive_button_title_color")) {
            this.setAppArchiveButtonTitleColor(jsonString(properties.getString("app_archive_button_title_color")));
        }
        // The array is stored as the bundle's own instance, not a copy.
        if (properties.has("app_banners")) {
            this.setAppBanners(properties.getJSONArray("app_banners"));
        }
        if (properties.has("app_issue_cell_background_color")) {
            this.setAppIssueCellBackgroundColor(jsonString(properties.getString("app_issue_cell_background_color")));
        }
        if (properties.has("app_issue_cell_type")) {
            this.setAppIssueCellType(jsonString(properties.getString("app_issue_cell_type")));
        }
        if (properties.has("app_issue_cover_background_color")) {
            this.setAppIssueCoverBackgroundColor(jsonString(properties.getString("app_issue_cover_background_color")));
        }
        if (properties.has("app_issue_info_color")) {
            this.setAppIssueInfoColor(jsonString(properties.getString("app_issue_info_color")));
        }
        if (properties.has("app_issue_title_color")) {
            this.setAppIssueTitleColor(jsonString(properties.getString("app_issue_title_color")));
        }
        if (properties.has("app_nav_background_color")) {
            this.setAppNavBackgroundColor(jsonString(properties.getString("app_nav_background_color")));
        }
        if (properties.has("app_nav_button_color")) {
            this.setAppNavButtonColor(jsonString(properties.getString("app_nav_button_color")));
        }
        if (properties.has("app_nav_title_color")) {
            this.setAppNavTitleColor(jsonString(properties.getString("app_nav_title_color")));
        }
        if (properties.has("app_preview_background_color")) {
            this.setAppPreviewBackgroundColor(jsonString(properties.getString("app_preview_background_color")));
        }
        if (properties.has("app_preview_info_color")) {
            this.setAppPreviewInfoColor(jsonString(properties.getString("app_preview_info_color")));
        }
        if (properties.has("app_preview_title_color")) {
            this.setAppPreviewTitleColor(jsonString(properties.getString("app_preview_title_color")));
        }
        if (properties.has("app_shelf_color_bottom")) {
            this.setAppShelfColorBottom(jsonString(properties.getString("app_shelf_color_bottom")));
        }
        if (properties.has("app_shelf_color_top")) {
            this.setAppShelfColorTop(jsonString(properties.getString("app_shelf_color_top")));
        }
        if (properties.has("app_banner_background_color")) {
            this.setAppBannerBackgroundColor(jsonString(properties.getString("app_banner_background_color")));
        }
        if (properties.has("app_banner_image_size")) {
            this.setAppBannerImageSize(jsonString(properties.getString("app_banner_image_size")));
        }
        if (properties.has("shelf_image_repeat")) {
            this.setShelfImageRepeat(jsonString(properties.getString("shelf_image_repeat")));
        }
        if (properties.has("app_subscribe_button_background_color")) {
            this.setAppSubscribeButtonBackgroundColor(jsonString(properties.getString("app_subscribe_button_background_color")));
        }
        if (properties.has("app_subscribe_button_title_color")) {
            this.setAppSubscribeButtonTitleColor(jsonString(properties.getString("app_subscribe_button_title_color")));
        }
        if (properties.has("email_reply_to")) {
            setEmailReplyTo(jsonString(properties.getString("email_reply_to")));
        }
        if (properties.has("email_sender_name")) {
            setEmailSenderName(jsonString(properties.getString("email_sender_name")));
        }
        if (properties.has("app_banner_image")) {
            this.setAppBannerImage(jsonString(properties.getString("app_banner_image")));
        }

        // Reset directly, without a change notification, so a bundle lacking the key ends with an
        // empty array instead of keeping an older one.
        this.appSubscriptions = new JSONArray();
        if (properties.has("app_subscriptions")) {
            this.setAppSubscriptions(properties.getJSONArray("app_subscriptions"));
        }

        if (properties.has("feature_graphic")) {
            this.setFeatureGraphic(jsonString(properties.getString("feature_graphic")));
        }
        if (properties.has("app_icon")) {
            this.setAppIcon(jsonString(properties.getString("app_icon")));
        }
        // Absence clears the image to null, unlike the colors above, so a shelf image dropped from
        // the bundle disappears on the next load.
        if (properties.has("app_shelf_image")) {
            this.setAppShelfImage(jsonString(properties.getString("app_shelf_image")));
        } else {
            this.setAppShelfImage(null);
        }

        // From here on, most flags get an explicit default when their key is absent, so a later
        // bundle that drops a key resets the flag. Redeem code, signup, newsletter setting, banner
        // and search filter default to true; account, login, review mode and social login default
        // to false. getBoolean throws JSONException for a value that is neither a boolean nor a
        // true/false string.
        if (properties.has("app_show_redeem_coupon")) {
            setIsSupportRedeemCode(properties.getBoolean("app_show_redeem_coupon"));
        } else {
            setIsSupportRedeemCode(true);
        }
        if (properties.has("app_show_account")) {
            setIsShowAccount(properties.getBoolean("app_show_account"));
        } else {
            setIsShowAccount(false);
        }
        // These strings have no else branch and keep the previous bundle's value when absent;
        // unlike the keys above, they are read without jsonString.
        if (properties.has("app_modal_background_image")) {
            setAppModalBackgroundImage(properties.getString("app_modal_background_image"));
        }
        if (properties.has("app_enable_signup")) {
            setIsShowSignup(properties.getBoolean("app_enable_signup"));
        } else {
            setIsShowSignup(true);
        }

        if (properties.has("app_show_newsletter_setting")) {
            setIsShowNewsletterSetting(properties.getBoolean("app_show_newsletter_setting"));
        } else {
            setIsShowNewsletterSetting(true);
        }
        if (properties.has("subscription_info")) {
            setSubsriptionInfo(properties.getString("subscription_info"));
        }
        if (properties.has("mixpanel_token")) {
            setMixpanelToken(properties.getString("mixpanel_token"));
        }
        if (properties.has("app_show_login")) {
            setAppShowLogin(properties.getBoolean("app_show_login"));
        } else {
            setAppShowLogin(false);
        }
        if (properties.has("app_show_banner")) {
            setAppShowBanner(properties.getBoolean("app_show_banner"));
        }else {
            setAppShowBanner(true);
        }

        // A fresh list is needed because setGoogleAnalyticsTrackingIds appends. Reusing the old
        // one would repeat every id on each reload, so two loads of ["a"] would give ["a","a"].
        googleAnalyticsTrackingIds = new ArrayList<>();
        if (properties.has("app_google_analytics_ids")) {
            setGoogleAnalyticsTrackingIds(properties.getJSONArray("app_google_analytics_ids"));
        }

        // Kept from the previous bundle when absent; there is no default.
        if (properties.has("app_rating_options")) {
            setRatingOptions(properties.getJSONObject("app_rating_options"));
        }

        if (properties.has("marketing_url")) {
            setMarketingUrl(properties.getString("marketing_url"));
        } else {
            setMarketingUrl("https://www.publisher.example/");
        }

        // Preview mode and the token parser have no default; absence keeps the earlier value,
        // which is false before any bundle sets it.
        if (properties.has("app_enable_preview_mode")) {
            setEnablePreviewMode(properties.getBoolean("app_enable_preview_mode"));
        }

        if (properties.has("app_info_tab_html")) {
            setAppInfoTabHtml(properties.getString("app_info_tab_html"));
        }

        if (properties.has("app_enable_token_parser")) {
            setEnableTokenParser(properties.getBoolean("app_enable_token_parser"));
        }

        // Privacy policy, terms and custom signup text likewise keep their previous values when
        // absent.
        if (properties.has("app_privacy_policy")) {
            setAppPrivacyPolicy(properties.getString("app_privacy_policy"));
        }

        if (properties.has("app_terms_of_service")) {
            setAppTermsOfService(properties.getString("app_terms_of_service"));
        }

        if (properties.has("app_custom_signup_text")) {
            setAppCustomSignupText(properties.getString("app_custom_signup_text"));
        }

        if (properties.has("app_review_mode")) {
            setAppReviewMode(properties.getBoolean("app_review_mode"));
        }else {
            setAppReviewMode(false);
        }

        if (properties.has("app_show_social_login")) {
            setShowSocialLogin(properties.getBoolean("app_show_social_login"));
        } else {
            setShowSocialLogin(false);
        }

        if (properties.has("app_severity_log")) {
            setAppSeverityLog(properties.getString("app_severity_log"));
        } else {
            setAppSeverityLog("automatic");
        }

        if (properties.has("app_show_search_filter")) {
            setShowSearchFilter(properties.getBoolean("app_show_search_filter"));
        }else {
            setShowSearchFilter(true);
        }

        // Reset like appSubscriptions, but setAppPages then stores whatever array the bundle
        // holds.
        appPages = new JSONArray();
        if (properties.has("app_pages")) {
            setAppPages(properties.getJSONArray("app_pages"));
        }

        // Built last so the gradient uses the shelf colors this bundle just set, or the kept ones.
        // If neither was ever set, both stops are 0, which gives a fully transparent gradient.
        this.setGradientDrawable(this.getAppShelfColorTop(), this.getAppShelfColorBottom());
        // Reached only when every step above succeeded; listeners get the full bundle object.
        if (getmListener() != null) getmListener().onBundlePropertiesUpdated(jsonObject);
    }

    /**
     * Returns the drawable instance itself; a later update replaces the field with a new drawable
     * instead of changing this one.
     */
    @Bindable
    public GradientDrawable getGradientDrawable() {
        return this.gradientDrawable;
    }

    @Bindable
    public String getAccessToken() {
        return this.accessToken;
    }

    @Bindable
    public String getAppId() {
        return this.appId;
    }

    @Bindable
    public String getHash() {
        return this.hash;
    }

    @Bindable
    public int getAppActionButtonBackgroundColor() {
        return this.appActionButtonBackgroundColor;
    }

    @Bindable
    public int getAppActionButtonTitleColor() {
        return this.appActionButtonTitleColor;
    }

    @Bindable
    public int getAppArchiveButtonBackgroundColor() {
        return this.appArchiveButtonBackgroundColor;
    }

    @Bindable
    public int getAppArchiveButtonTitleColor() {
        return this.appArchiveButtonTitleColor;
    }

    /**
     * Returns the stored array itself, so a change one caller makes is seen by every other reader.
     */
    @Bindable
    public JSONArray getAppBanners() {
        return this.appBanners;
    }

    @Bindable
    public int getAppIssueCellBackgroundColor() {
        return this.appIssueCellBackgroundColor;
    }

    @Bindable
    public String getAppIssueCellType() {
        return this.appIssueCellType;
    }

    @Bindable
    public int getAppIssueCoverBackgroundColor() {
        return this.appIssueCoverBackgroundColor;
    }

    @Bindable
    public int getAppIssueInfoColor() {
        return this.appIssueInfoColor;
    }

    @Bindable
    public int getAppIssueTitleColor() {
        return this.appIssueTitleColor;
    }

    @Bindable
    public int getAppNavBackgroundColor() {
        return this.appNavBackgroundColor;
    }

    @Bindable
    public int getAppNavButtonColor() {
        return this.appNavButtonColor;
    }

    @Bindable
    public int getAppNavTitleColor() {
        return this.appNavTitleColor;
    }

    @Bindable
    public int getAppPreviewBackgroundColor() {
        return this.appPreviewBackgroundColor;
    }

    @Bindable
    public int getAppPreviewInfoColor() {
        return this.appPreviewInfoColor;
    }

    @Bindable
    public int getAppPreviewTitleColor() {
        return this.appPreviewTitleColor;
    }

    @Bindable
    public int getAppShelfColorBottom() {
        return this.appShelfColorBottom;
    }

    @Bindable
    public int getAppShelfColorTop() {
        return this.appShelfColorTop;
    }

    @Bindable
    public int getAppBannerBackgroundColor() {
        return this.appBannerBackgroundColor;
    }

    @Bindable
    public String getAppBannerImageSize() {
        return this.appBannerImageSize;
    }

    @Bindable
    public String getAppShelfImage() {
        return this.appShelfImage;
    }

    @Bindable
    public String getShelfImageRepeat() {
        return this.shelfImageRepeat;
    }

    @Bindable
    public int getAppSubscribeButtonBackgroundColor() {
        return this.appSubscribeButtonBackgroundColor;
    }
    @Bindable
    public int getAppSubscribeButtonTitleColor() {
        return this.appSubscribeButtonTitleColor;
    }

    @Bindable
    public String getFeatureGraphic() {
        return this.featureGraphic;
    }

    @Bindable
    public String getAppIcon() {
        return this.appIcon;
    }

    @Bindable
    public String getAppBannerImage() {
        return this.appBannerImage;
    }

    @Bindable
    public String getEmailReplyTo() {
        return this.emailReplyTo;
    }

    @Bindable
    public String getEmailSenderName() {
        return this.emailSenderName;
    }

    /**
     * Not null once an update has reached its reset step; it can still be null before that.
     */
    @Bindable
    public JSONArray getAppSubscriptions() {
        return this.appSubscriptions;
    }

    public boolean getIsSupportRedeemCode() {
        return isSupportRedeemCode;
    }

    public boolean getIsShowAccount() {
        return isShowAccount;
    }

    public String getAppModalBackgroundImage() {
        return appModalBackgroundImage;
    }

    public boolean getIsShowSignup() {
        return isShowSignup;
    }

    public boolean getIsShowNewsletterSetting() {
        return isShowNewsletterSetting;
    }

    public String getSubsriptionInfo() {
        return subsriptionInfo;
    }

    public String getMixpanelToken() {
        return mixpanelToken;
    }

    public boolean getIsAppShowLogin() {
        return appShowLogin;
    }

    public boolean isAppShowBanner() {
        return appShowBanner;
    }

    public JSONObject getRatingOptions() {
        return ratingOptions;
    }

    public String getMarketingUrl() {
        return marketingUrl;
    }

    /**
     * Returns the live list; later updates replace it with a new list instead of clearing this
     * one.
     */
    public List<String> getGoogleAnalyticsTrackingIds() {
        return googleAnalyticsTrackingIds;
    }

    public boolean isEnablePreviewMode() {
        return isEnablePreviewMode;
    }

    public String getAppInfoTabHtml() {
        return appInfoTabHtml;
    }

    public String getAppCustomSignupText() {
        return appCustomSignupText;
    }

    public boolean isEnableTokenParser() {
        return isEnableTokenParser;
    }

    public String getAppPrivacyPolicy() {
        return appPrivacyPolicy;
    }

    public String getAppTermsOfService() {
        return appTermsOfService;
    }

    public boolean isAppReviewMode() {
        return isAppReviewMode;
    }

    public boolean isShowSocialLogin() {
        return isShowSocialLogin;
    }

    public String getAppSeverityLog() {
        return appSeverityLog;
    }

    public boolean isShowSearchFilter() {
        return isShowSearchFilter;
    }

    public JSONArray getAppPages() {
        return appPages;
    }

    /**
     * Converts a CSS-style color string to an ARGB int, and colorString must not be null. Strings
     * containing "rgb" are split into components, strings containing "#" go to Color.parseColor,
     * and anything else, such as "red" or "", yields opaque white.
     */
    public int intColor(String colorString) {
        colorString = colorString.toLowerCase();

        int color = Color.WHITE;

        // Checked before "#", so a string containing both is treated as rgb.
        if (colorString.contains("rgb")) {
            // The rgba test comes first. Stripping only "rgb" from "rgba(..." would leave a stray
            // "a" in the first component, and Integer.parseInt would throw.
            String quoted = colorString.replace( colorString.contains("rgba") ? "rgba" : "rgb", "");
            quoted = quoted.replace("(", "").replace(")", "");
            quoted = quoted.replace(" ", "");

            // Components must be plain integers. A NumberFormatException here is not caught,
            // unlike in the "#" branch, and fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] parts = quoted.split(",");

            Integer red = Integer.parseInt(parts[0]);
            Integer green = Integer.parseInt(parts[1]);
            Integer blue = Integer.parseInt(parts[2]);
            // Alpha is a 0 to 1 fraction, scaled and truncated: "rgba(255, 0, 0, 0.5)" becomes the
            // parts 255,0,0,0.5, so alpha is (int) 127.5 = 127 and the color is 0x7FFF0000. Three
            // parts mean opaque 255.
            int alpha = parts.length == 4 ? (int) (Double.parseDouble(parts[3])*255) : 255;

            color = Color.argb(alpha, red, green, blue);
        } else if (colorString.contains("#")) {
            try {
                // Color.parseColor accepts #RRGGBB and #AARRGGBB; a short form such as "#fff"
                // throws, and the color stays white.
                color = Color.parseColor(colorString);
            } catch (IllegalArgumentException iae) {
                // unparsable color keeps the default
            }
        }
        return color;
    }

    /**
     * Uses two stops, top color first, drawn top to bottom; each call makes a new drawable instead
     * of recoloring the old one.
     */
    public void setGradientDrawable(int top, int bottom) {
        int[] colors = new int[] {top, bottom};
        this.gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        notifyPropertyChanged(BR.accessToken);
    }

    public void setAppId(String appId) {
        this.appId = appId;
        notifyPropertyChanged(BR.appId);
    }

    public void setHash(String hash) {
        this.hash = hash;
        notifyPropertyChanged(BR.hash);
    }

    /**
     * Takes the color string and stores intColor's result, so the setter and getter types differ;
     * notifyPropertyChanged lets bound views redraw.
     */
    public void setAppActionButtonBackgroundColor(String appActionButtonBackgroundColor) {
        this.appActionButtonBackgroundColor = this.intColor(appActionButtonBackgroundColor);
        notifyPropertyChanged(BR.appActionButtonBackgroundColor);
    }

    public void setAppActionButtonTitleColor(String appActionButtonTitleColor) {
        this.appActionButtonTitleColor = this.intColor(appActionButtonTitleColor);
        notifyPropertyChanged(BR.appActionButtonTitleColor);
    }

    public void setAppArchiveButtonBackgroundColor(String appArchiveButtonBackgroundColor) {
        this.appArchiveButtonBackgroundColor = this.intColor(appArchiveButtonBackgroundColor);
        notifyPropertyChanged(BR.appArchiveButtonBackgroundColor);
    }

    public void setAppArchiveButtonTitleColor(String appArchiveButtonTitleColor) {
        this.appArchiveButtonTitleColor = this.intColor(appArchiveButtonTitleColor);
        notifyPropertyChanged(BR.appArchiveButtonTitleColor);
    }

    public void setAppBanners(JSONArray appBanners) {
        this.appBanners = appBanners;
        notifyPropertyChanged(BR.appBanners);
    }

    public void setAppIssueCellBackgroundColor(String appIssueCellBackgroundColor) {
        // The exact, case-sensitive match runs before intColor's lowercasing, so "Transparent"
        // falls through to intColor and becomes opaque white; a null value throws here.
        if (appIssueCellBackgroundColor.equals("transparent")) {
            // fully transparent white
            this.appIssueCellBackgroundColor = 0x00FFFFFF;
        } else {
            this.appIssueCellBackgroundColor = this.intColor(appIssueCellBackgroundColor);
        }
        notifyPropertyChanged(BR.appIssueCellBackgroundColor);
    }

    public void setAppIssueCellType(String appIssueCellType) {
        this.appIssueCellType = appIssueCellType;
        notifyPropertyChanged(BR.appIssueCellType);
    }

    public void setAppIssueCoverBackgroundColor(String appIssueCoverBackgroundColor) {
        this.appIssueCoverBackgroundColor = this.intColor(appIssueCoverBackgroundColor);
        notifyPropertyChanged(BR.appIssueCoverBackgroundColor);
    }

    public void setAppIssueInfoColor(String appIssueInfoColor) {
        this.appIssueInfoColor = this.intColor((appIssueInfoColor));
        notifyPropertyChanged(BR.appIssueInfoColor);
    }

    public void setAppIssueTitleColor(String appIssueTitleColor) {
        this.appIssueTitleColor = this.intColor(appIssueTitleColor);
        notifyPropertyChanged(BR.appIssueTitleColor);
    }

    public void setAppNavBackgroundColor(String appNavBackgroundColor) {
        this.appNavBackgroundColor = this.intColor(appNavBackgroundColor);
        notifyPropertyChanged(BR.appNavBackgroundColor);
    }

    public void setAppNavButtonColor(String appNavButtonColor) {
        this.appNavButtonColor = this.intColor(appNavButtonColor);
        notifyPropertyChanged(BR.appNavButtonColor);
    }

    public void setAppNavTitleColor(String appNavTitleColor) {
        this.appNavTitleColor = this.intColor(appNavTitleColor);
        notifyPropertyChanged(BR.appNavTitleColor);
    }

    public void setAppPreviewBackgroundColor(String appPreviewBackgroundColor) {
        this.appPreviewBackgroundColor = this.intColor(appPreviewBackgroundColor);
        notifyPropertyChanged(BR.appPreviewBackgroundColor);
    }

    public void setAppPreviewInfoColor(String appPreviewInfoColor) {
        this.appPreviewInfoColor = this.intColor(appPreviewInfoColor);
        notifyPropertyChanged(BR.appPreviewInfoColor);
    }

    public void setAppPreviewTitleColor(String appPreviewTitleColor) {
        this.appPreviewTitleColor = this.intColor(appPreviewTitleColor);
        notifyPropertyChanged(BR.appPreviewTitleColor);
    }

    public void setAppShelfColorBottom(String appShelfColorBottom) {
        this.appShelfColorBottom = this.intColor(appShelfColorBottom);
        notifyPropertyChanged(BR.appShelfColorBottom);
    }

    public void setAppShelfColorTop(String appShelfColorTop) {
        this.appShelfColorTop = this.intColor(appShelfColorTop);
        notifyPropertyChanged(BR.appShelfColorTop);
    }

    public void setAppBannerBackgroundColor(String appBannerBackgroundColor) {
        this.appBannerBackgroundColor = this.intColor(appBannerBackgroundColor);
        notifyPropertyChanged(BR.appBannerBackgroundColor);
    }

    public void setAppBannerImageSize(String appBannerImageSize) {
        this.appBannerImageSize = appBannerImageSize;
        notifyPropertyChanged(BR.appBannerImageSize);
    }

    public void setAppShelfImage(String appShelfImage) {
        this.appShelfImage = appShelfImage;
        notifyPropertyChanged(BR.appShelfImage);
    }

    public void setShelfImageRepeat(String shelfImageRepeat) {
        this.shelfImageRepeat = shelfImageRepeat;
        notifyPropertyChanged(BR.shelfImageRepeat);
    }

    public void setAppSubscribeButtonBackgroundColor(String appSubscribeButtonBackgroundColor) {
        this.appSubscribeButtonBackgroundColor = this.intColor((appSubscribeButtonBackgroundColor));
        notifyPropertyChanged(BR.appSubscribeButtonBackgroundColor);
    }

    public void setAppSubscribeButtonTitleColor(String appSubscribeButtonTitleColor) {
        this.appSubscribeButtonTitleColor = this.intColor(appSubscribeButtonTitleColor);
        notifyPropertyChanged(BR.appSubscribeButtonTitleColor);
    }

    public void setFeatureGraphic(String featureGraphic) {
        this.featureGraphic = featureGraphic;
        notifyPropertyChanged(BR.featureGraphic);
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
        notifyPropertyChanged(BR.appIcon);
    }

    public void setAppBannerImage(String appBannerImage) {
        this.appBannerImage = appBannerImage;
        notifyPropertyChanged(BR.appBannerImage);
    }

    public void setEmailReplyTo(String emailReplyTo) {
        this.emailReplyTo = emailReplyTo;
        notifyPropertyChanged(BR.emailReplyTo);
    }
    public void setEmailSenderName(String emailSenderName) {
        this.emailSenderName = emailSenderName;
        notifyPropertyChanged(BR.emailSenderName);
    }

    /**
     * A null array is ignored and keeps the current value, which updatePropertiesWithJSON has
     * already reset to empty.
     */
    public void setAppSubscriptions(JSONArray appSubscriptions) {
        if (appSubscriptions != null) {
            this.appSubscriptions = appSubscriptions;
            notifyPropertyChanged(BR.appSubscriptions);
        }
    }

    /**
     * The plain setters from here down only assign the field and send no change notification.
     */
    public void setIsSupportRedeemCode(boolean isSupportRedeemCode) {
        this.isSupportRedeemCode = isSupportRedeemCode;
    }

    public void setIsShowAccount(boolean isShowAccount) {
        this.isShowAccount = isShowAccount;
    }

    public void setAppModalBackgroundImage(String appModalBackgroundImage) {
        this.appModalBackgroundImage = appModalBackgroundImage;
    }

    public void setIsShowSignup(boolean isShowSignup) {
        this.isShowSignup = isShowSignup;
    }

    public void setIsShowNewsletterSetting(boolean isShowNewsletterSetting) {
        this.isShowNewsletterSetting = isShowNewsletterSetting;
    }

    public void setSubsriptionInfo(String subsriptionInfo) {
        this.subsriptionInfo = subsriptionInfo;
    }

    public void setMixpanelToken(String mixpanelToken) {
        this.mixpanelToken = mixpanelToken;
    }

    public void setAppShowLogin(boolean appShowLogin) {
        this.appShowLogin = appShowLogin;
    }

    public void setAppShowBanner(boolean appShowBanner) {
        this.appShowBanner = appShowBanner;
    }

    public void setMarketingUrl(String marketingUrl) {
        this.marketingUrl = marketingUrl;
    }

    public void setRatingOptions(JSONObject ratingOptions) {
        this.ratingOptions = ratingOptions;
    }

    /**
     * Appends each element's string to the current list instead of replacing it, so the caller
     * must reset the list first. If getString throws part way, the ids added before it stay and
     * the rest are skipped.
     */
    public void setGoogleAnalyticsTrackingIds(JSONArray googleAnalyticsTrackingIds) {
        try {
            for (int i=0; i<googleAnalyticsTrackingIds.length(); i++) {
                this.googleAnalyticsTrackingIds.add(googleAnalyticsTrackingIds.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setEnablePreviewMode(boolean enablePreviewMode) {
        isEnablePreviewMode = enablePreviewMode;
    }

    public void setAppInfoTabHtml(String appInfoTabHtml) {
        this.appInfoTabHtml = appInfoTabHtml;
    }

    public void setEnableTokenParser(boolean enableTokenParser) {
        isEnableTokenParser = enableTokenParser;
    }

    public void setAppPrivacyPolicy(String appPrivacyPolicy) {
        this.appPrivacyPolicy = appPrivacyPolicy;
    }

    public void setAppTermsOfService(String appTermsOfService) {
        this.appTermsOfService = appTermsOfService;
    }

    public void setAppCustomSignupText(String appCustomSignupText) {
        this.appCustomSignupText = appCustomSignupText;
    }

    public void setAppReviewMode(boolean appReviewMode) {
        isAppReviewMode = appReviewMode;
    }

    public void setShowSocialLogin(boolean showSocialLogin) {
        isShowSocialLogin = showSocialLogin;
    }

    public void setAppSeverityLog(String appSeverityLog) {
        this.appSeverityLog = appSeverityLog;
    }

    public void setShowSearchFilter(boolean showSearchFilter) {
        isShowSearchFilter = showSearchFilter;
    }

    /**
     * Stores the array as given, null included, without notification.
     */
    public void setAppPages(JSONArray appPages) {
        this.appPages = appPages;
    }
}
