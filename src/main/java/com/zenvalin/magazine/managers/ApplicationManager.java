/*
 * Android application object that builds the app-wide services at startup and hands them out
 * through a static instance. The constructor stores itself in that instance, and attachBaseContext
 * applies the saved locale and installs multidex. onCreate then sets up, in a fixed order, fonts,
 * billing, cookies, the job queue, the plugin, shelf, licence and analytics managers, crash
 * reporting, push notifications, the rating prompt and the Facebook SDK. Other code reads those
 * managers, a cached network flag and the private "magazine.app" preferences through its getters.
 * A nested handler reacts to an opened push notification by downloading the named issue through
 * the shelf screen.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Settings;
import com.zenvalin.magazine.models.ShelfStatus;
import com.zenvalin.magazine.utils.helper.LocaleHelper;
import com.zenvalin.magazine.utils.receivers.Reachability;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import io.fabric.sdk.android.Fabric;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationManager extends MultiDexApplication {

    /**
     * Values for applicationMode, which starts online and changes only through setApplicationMode.
     */
    public static final int APPLICATION_MODE_OFFLINE = 0;
    public static final int APPLICATION_MODE_ONLINE = 1;

    private static final String TAG = "ApplicationManager";

    /**
     * Assigned in the constructor, so it is non-null as soon as the platform has created the
     * application, before attachBaseContext and onCreate run.
     */
    private static ApplicationManager instance = null;

    /**
     * Opened partway through onCreate, after InAppManager is set up; the getPreference and
     * setPreference methods must not be used before onCreate reaches that step.
     */
    private SharedPreferences preferences;

    private JobManager jobManager;
    private ShelfStatus shelfStatus;
    private PluginManager pluginManager;
    private LicenceManager licenceManager;
    private MLAnalyticsManager mlAnalyticsManager;
    private InAppManager inAppManager;

    private int applicationMode = APPLICATION_MODE_ONLINE;
    /**
     * Cached result of Reachability.hasInternet; isNetworkConnected returns this copy, which
     * changes only in onCreate, updateNetworkStatus or setHasInternetConnection.
     */
    private boolean hasInternetConnection;

    /**
     * Overwritten from preferences each time a push notification carrying data is opened; the
     * three preferences read there default to true when unset.
     */
    public boolean receiveNotifications, receiveNotificationsDownload, receiveNotificationsDownloadOnlyWifi, canDownload;

    public ApplicationManager() {
        super();
        instance = this;
    }

    /**
     * Applies the stored locale to the base context before it is attached.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {
        final Context newContext = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(newContext);
        // MultiDex.install comes after super.attachBaseContext because it needs the attached base
        // context to load the secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // update the network status before reading it out
        hasInternetConnection = Reachability.hasInternet(getApplicationContext());

        final String language = Settings.getInstance().getAppLanguage();
        // An empty language setting keeps the locale chosen in attachBaseContext; any non-empty
        // value forces that language on the application.
        if (language.length() > 0) LocaleHelper.forceLanguage(this, language);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // InAppManager.initialize reads the context, so the context has to be set first.
        inAppManager = InAppManager.getInstance();
        inAppManager.setContext(getApplicationContext());
        inAppManager.initialize();

        // Below Lollipop the CookieSyncManager singleton has to exist before cookies are used;
        // newer releases sync cookies on their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getApplicationContext());
        }
        // Set before CookieManager.getInstance, because file-scheme cookie acceptance only takes
        // effect when changed before a CookieManager instance exists.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);

        // create the JobManager
        configureJobManager();

        // create the PluginManager
        pluginManager = new PluginManager();

        // open the shared preferences
        preferences = getSharedPreferences("magazine.app", MODE_PRIVATE);

        // create and store the ShelfStatus
        shelfStatus = new ShelfStatus();

        // initialize the License Manager
        licenceManager = new LicenceManager();

        // initialize the Mixpanel Manager
        String mixpanelToken = Bundle.getInstance().getMixpanelToken();
        // Without a non-empty token the analytics manager stays null, so the launch event below
        // and every caller of getMlAnalyticsManager must handle null.
        if (mixpanelToken != null && mixpanelToken.length() > 0) {
            mlAnalyticsManager = new MLAnalyticsManager(this, mixpanelToken);
        }

        // initialize Fabric
        Fabric.with(this, new Crashlytics());

        // initialize OneSignal
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .init();

        // initialize AppRate
        try {
            final JSONObject ratingOptions = Bundle.getInstance().getRatingOptions();
            // The prompt is set up only when the options exist and "enabled" is true.
            // daysUntilPrompt and usesUntilPrompt are required: getInt throws JSONException when
            // either is missing, which skips the prompt and is only printed.
            if (ratingOptions != null && ratingOptions.has("enabled") && ratingOptions.getBoolean("enabled")) {
                // extract the ratingOptions and create an AppRate instance
                Boolean previewMode = false;
                // previewMode is optional, defaults to false and is passed to setDebug.
                if (ratingOptions.has("previewMode")) {
                    previewMode = ratingOptions.getBoolean("previewMode");
                }
                AppRate.with(this)
                        .setStoreType(StoreType.GOOGLEPLAY)
                        .setInstallDays(ratingOptions.getInt("daysUntilPrompt"))
                        .setLaunchTimes(ratingOptions.getInt("usesUntilPrompt"))
                        .setShowLaterButton(true)
                        .setDebug(previewMode)
                        .setCancelable(false)
                        .setOnClickButtonListener(new OnClickButtonListener() {
                            @Override
                            public void onClickButton(int which) {

                            }
                        })
                        .monitor();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // track the launch of the app
        if (mlAnalyticsManager != null) {
            final JSONObject properties = new JSONObject();
            // A failed put still sends the event, only without the App ID property.
            try {properties.put("App ID", AppConfiguration.appID());} catch (JSONException e) {e.printStackTrace();}
            mlAnalyticsManager.trackEventWithProperties("Launch App", properties);
        }

        // initialize Facebook if we have an Application ID
        String facebookApplicationId = getString(R.string.facebookApplicationId);
        // An empty facebookApplicationId string resource leaves the Facebook SDK uninitialized.
        if (facebookApplicationId.length() > 0) {
            FacebookSdk.setApplicationId(facebookApplicationId);
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        // The superclass onCreate runs last, after every manager above has been created.
        super.onCreate();
    }

    /**
     * Builds the job queue with a logger that writes under the JOBS tag and formats each message
     * with String.format, so text must be a valid format string for its args.
     */
    private void configureJobManager() {
        final Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    private static final String TAG = "JOBS";
                    public boolean isDebugEnabled() {
                        // Read from resources on every call, so job logging follows the debug_mode
                        // flag of the running build.
                        return getResources().getBoolean(R.bool.debug_mode);
                    }
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(0)//no consumer kept alive when idle
                .maxConsumerCount(5)//up to 5 consumers at a time
                .loadFactor(1)//1 jobs per consumer
                .consumerKeepAlive(30)//wait 30 seconds
                .build();
        jobManager = new JobManager(this, configuration);
    }

    public void updateNetworkStatus() {
        hasInternetConnection = Reachability.hasInternet(getApplicationContext());
    }

    public MLAnalyticsManager getMlAnalyticsManager() {
        return mlAnalyticsManager;
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ShelfStatus getShelfStatus() {
        return shelfStatus;
    }

    public LicenceManager getLicenceManager() {
        return licenceManager;
    }

    public InAppManager getInAppManager() {
        return inAppManager;
    }

    public void setApplicationMode(int applicationMode) {
        this.applicationMode = applicationMode;
    }

    public int getApplicationMode() {
        return applicationMode;
    }

    public boolean isNetworkConnected() {
        return hasInternetConnection;
    }

    public void setHasInternetConnection(boolean hasInternetConnection) {
        this.hasInternetConnection = hasInternetConnection;
    }

    public int getVersion() {
        // Returns the installed versionCode, or 0 when the package manager cannot find this
        // package.
        try { return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode; }
        catch (PackageManager.NameNotFoundException e) { return 0; }
    }

    public int getPreferenceInt(String key) {
        // Unset keys read as -1 here, as null for strings and as false for booleans, unless the
        // caller passes its own default.
        return getPreferenceInt(key, -1);
    }
    public int getPreferenceInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
    public String getPreferenceString(String key) {
        return getPreferenceString(key, null);
    }
    public String getPreferenceString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
    public Boolean getPreferenceBoolean(String key) {
        return getPreferenceBoolean(key, false);
    }
    public Boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setPreferenceInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, without
        // reporting a failure.
        editor.apply();
    }
    public void setPreferenceString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public void setPreferenceBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static ApplicationManager getInstance() {
        return instance;
    }

    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // Any failure, such as an unreadable content-name or a failed activity start, is
                // caught and printed, so the notification callback never throws.
                try {
                    receiveNotifications = preferences.getBoolean(AppConfiguration.PREF_RECEIVE_NOTIFICATIONS, true);
                    receiveNotificationsDownload = preferences.getBoolean(AppConfiguration.PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD, true);
                    receiveNotificationsDownloadOnlyWifi = preferences.getBoolean(AppConfiguration.PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD_ONLY_WIFI, true);
                    // Downloading is allowed on any connection when wifi-only is off, and only on
                    // WiFi when it is on. For example, wifi-only true on mobile data gives false |
                    // false = false.
                    canDownload = !receiveNotificationsDownloadOnlyWifi | AppConfiguration.connectionIsWiFi();
                    // Acts only when download notifications are enabled, the connection allows it
                    // and the payload has a content-name; any other opened notification does
                    // nothing here.
                    if(receiveNotificationsDownload && canDownload && data.has("content-name")){
                        ShelfActivity shelfActivityInstance = null;
                        WeakReference<ShelfActivity> weakRef = ActivityManager.getInstance().getShelflActivityInstance();
                        if(weakRef != null) shelfActivityInstance = weakRef.get();
                        final String contentName = data.getString("content-name");
                        // A live shelf screen starts the download directly; otherwise
                        // ShelfActivity is launched with the name in the START_DOWNLOAD extra.
                        if(shelfActivityInstance != null) shelfActivityInstance.downloadIssue(contentName);
                        else {
                            Intent startApp = new Intent(instance.getApplicationContext(), ShelfActivity.class);
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an activity.
                            startApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startApp.putExtra("START_DOWNLOAD", contentName);
                            instance.getApplicationContext().startActivity(startApp);
                        }
                    }
                } catch (Throwable tx) { tx.printStackTrace(); }
            }
        }
    }
}
