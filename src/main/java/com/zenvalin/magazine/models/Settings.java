/*
 * Holds the app configuration read once from the bundled asset settings.json: app id and name,
 * plugin list, license key, endpoint URLs, an access token, layout direction and language. The
 * shared instance is built when the class is first initialised, its constructor reads every value
 * in a fixed order, and the getters only return what was read then, with no setters and no reload.
 */
package com.zenvalin.magazine.models;

import com.zenvalin.magazine.utils.helper.FileHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings {
    private static final String TAG = "Settings";

    // static instance accessor
    private static final Settings ourInstance = new Settings();
    /**
     * Returns the eagerly built instance; the public constructor is still callable, and each such
     * call reads the asset again into a separate object.
     */
    public static Settings getInstance() {
        return ourInstance;
    }

    // settings file
    private final String PATH_SETTINGS = "settings.json";

    // apps mag id
    private String appId;

    // application name
    private String appName;

    // plugins
    private List<String> plugins;

    // google play settings
    private String googlePlayLicenseKey;

    // api endpoints
    private String newsStandManifestUrl;
    /**
     * Keys are matched exactly, including the mixed-case "bundle_Auth_url" read below.
     */
    private String purchaseConfirmationUrl;
    private String purchasesUrl;
    private String bundleAuthUrl;
    private String bundleUrl;
    private String readerSignInUrl;
    private String readerSignOutUrl;
    private String readerSignUpUrl;
    private String readerResendConfirmUrl;
    private String readerForgotPasswordUrl;
    private String readerUpdateProfileUrl;
    private String readerProfileUrl;
    private String readerRedeemCodeUrl;

    // access tokens
    private String zenvalinAccessToken;

    // app built options
    private boolean isRTL;
    private String appLanguage;

    public Settings () {
        JSONObject object = this.loadSettings();

        // Keys are read one after another inside one try: the first missing or mistyped key throws
        // JSONException, and every field after it keeps its default, null for strings and lists
        // and false for isRTL.
        try {
            // Magazine application id
            this.appId = object.getString("app_id");

            // Magazine application name
            this.appName = object.getString("app_name");

            // Google Play License Key
            this.googlePlayLicenseKey = object.getString("google_play_license_key");

            // Newsstand endpoints
            this.newsStandManifestUrl = object.getString("news_stand_manifest_url");
            this.purchaseConfirmationUrl = object.getString("purchase_confirmation_url");
            this.purchasesUrl = object.getString("purchases_url");

            // Zenvalin endpoints
            this.bundleAuthUrl = object.getString("bundle_Auth_url");
            this.bundleUrl = object.getString("bundle_url");
            this.readerSignInUrl = object.getString("reader_sign_in_url");
            this.readerSignOutUrl = object.getString("reader_sign_out_url");
            this.readerSignUpUrl = object.getString("reader_sign_up_url");
            this.readerResendConfirmUrl = object.getString("reader_resend_confirm_url");
            this.readerForgotPasswordUrl = object.getString("reader_forgot_password_url");
            this.readerUpdateProfileUrl = object.getString("reader_update_profile_url");
            this.readerProfileUrl = object.getString("reader_profile_url");
            this.readerRedeemCodeUrl = object.getString("reader_redeem_code_url");

            // store plugins
            this.plugins = new ArrayList<String>();
            // If "plugins" is missing, the list has already been created on the line above, so
            // getPlugins returns an empty list, while a failure earlier in the try leaves it null.
            JSONArray pluginsArray = object.getJSONArray("plugins");
            for (int i = 0; i < pluginsArray.length(); i++) {
                // Plugin names keep the array's order; duplicates are not removed.
                this.plugins.add(pluginsArray.getString(i));
            }


            // access tokens
            this.zenvalinAccessToken = object.getString("zenvalinAccessToken");

            // app built options
            this.isRTL = object.getBoolean("appRtlLayout");
            // Read last, so any missing key before it leaves the language null.
            this.appLanguage = object.getString("appLanguage");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // load serialized application properties from json file
    private JSONObject loadSettings () {
        // Delegates reading and parsing of the asset to FileHelper.getJsonObjectFromAsset.
        return FileHelper.getJsonObjectFromAsset(PATH_SETTINGS);
    }

    public String getAppId() { return this.appId; }

    public String getAppName() { return this.appName; }

    /**
     * Returns the internal list itself, so changes a caller makes to it are seen by every later
     * caller.
     */
    public List<String> getPlugins() { return this.plugins; }

    public String getGooglePlayLicenseKey() { return this.googlePlayLicenseKey; }

    public String getNewsStandManifestUrl() { return this.newsStandManifestUrl; }

    public String getPurchaseConfirmationUrl() { return this.purchaseConfirmationUrl; }

    public String getPurchasesUrl() { return this.purchasesUrl; }

    public String getBundleAuthUrl() { return this.bundleAuthUrl; }

    public String getBundleUrl() { return this.bundleUrl; }

    public String getReaderSignInUrl() { return this.readerSignInUrl; }

    public String getReaderSignOutUrl() { return this.readerSignOutUrl; }

    public String getReaderSignUpUrl() { return this.readerSignUpUrl; }

    public String getReaderResendConfirmUrl() { return this.readerResendConfirmUrl; }

    public String getReaderForgotPasswordUrl() { return this.readerForgotPasswordUrl; }

    public String getReaderUpdateProfileUrl() { return this.readerUpdateProfileUrl; }

    public String getReaderProfileUrl() { return this.readerProfileUrl; }

    public String getReaderRedeemCodeUrl() { return this.readerRedeemCodeUrl; }

    public String getZenvalinAccessToken() { return this.zenvalinAccessToken; }

    /**
     * False both when appRtlLayout is false and when reading stopped on an earlier key.
     */
    public boolean isRTL() { return this.isRTL; }

    public String getAppLanguage() { return this.appLanguage; }
}
