package com.zenvalin.magazine.utils.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static zenvalin settings object
 */
@SuppressWarnings("WeakerAccess")
public class AppConfiguration {
    private static final String TAG = AppConfiguration.class.getSimpleName();

    //Constant keys and names.
    public static final String MAGAZINES_FILES_DIR = "issues";
    public final static String BOOK_JSON_KEY = "com.zenvalin.magazine.BOOK_JSON_KEY";
    public final static String BOOK_NAME = "com.zenvalin.magazine.BOOK_NAME";
    public final static String ISSUE_NAME = "com.zenvalin.magazine.ISSUE_NAME";
    public final static String ISSUE_ID = "com.zenvalin.magazine.ISSUE_ID";
    public final static String ISSUE_RETURN_TO_SHELF = "com.zenvalin.magazine.ISSUE_RETURN_TO_SHELF";
    public final static String ISSUE_ENABLE_TUTORIAL = "com.zenvalin.magazine.ISSUE_ENABLE_TUTORIAL";
    public final static String KEY_CACHE_USER_PASSWORD = "com.zenvalin.magazine.USER_PASSWORD";

    public final static String PREF_RECEIVE_NOTIFICATIONS = "pref_receive_notifications";
    public final static String PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD = "pref_receive_notifications_download";
    public final static String PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD_ONLY_WIFI = "pref_receive_notifications_download_only_wifi";

    //Static configuration variables.
    public static List<String> subscriptionProductIds;
    public static List<String> googleAnalyticsTrackingIds;

    private AppConfiguration() {
        //Static class. no instance. no subclass.
    }

    /**
     * Returns the Android product ids.
     *
     * @return the product ids
     */
    public static List<String> getSubscriptionProductIds() {
        //Create only once.
        if (subscriptionProductIds == null) {
            try {
                subscriptionProductIds = new ArrayList<>();
                // If an entry can't be read, the list keeps the ids added so far and is not
                // rebuilt, because it is no longer null.
                JSONArray appSubscriptions = Bundle.getInstance().getAppSubscriptions();
                for (int i = 0; i < appSubscriptions.length(); i++) {
                    subscriptionProductIds.add(appSubscriptions.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return subscriptionProductIds;
    }

    public static List<String> googleAnalyticsTrackingIds() {
        //Create only once.
        if (googleAnalyticsTrackingIds == null) {
            // Cached only when non-null; a null from the bundle is fetched again on the next call.
            googleAnalyticsTrackingIds = Bundle.getInstance().getGoogleAnalyticsTrackingIds();
        }
        return googleAnalyticsTrackingIds;
    }

    //Easy accessor methods for settings.
    public static String appID() {
        String bundleAppId = Bundle.getInstance().getAppId();
        String settingsAppId = Settings.getInstance().getAppId();
        // The bundle value wins whenever it is non-null, even if it is empty; settings are only a
        // fallback.
        if (bundleAppId != null) {
            return bundleAppId;
        }
        return settingsAppId;
    }

    public static String accessToken() {
        String bundleAccessToken = Bundle.getInstance().getAccessToken();
        String settingsAccessToken = Settings.getInstance().getZenvalinAccessToken();
        if (bundleAccessToken != null) {
            return bundleAccessToken;
        } else {
            // Unlike appID, this never returns null from the settings fallback: null or empty both
            // become "".
            if (settingsAccessToken == null || settingsAccessToken.length() <= 0) {
                return "";
            } else {
                return settingsAccessToken;
            }
        }
    }

    public static String getFilesDirectory() {
        String path;
        //Check for external storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when the state reads mounted, so internal
            // storage is the fallback.
            File externalFilesDir = ApplicationManager.getInstance().getExternalFilesDir(null);
            path = (externalFilesDir != null)
                    ? externalFilesDir.getPath()
                    : ApplicationManager.getInstance().getFilesDir().getPath();
        } else {
            path = ApplicationManager.getInstance().getFilesDir().getPath();
        }
        return path;
    }

    /**
     * Returns the device type, either phone of tablet.
     *
     * @return the device type
     */
    public static String getDeviceType() {
        Configuration configuration = ApplicationManager.getInstance().getApplicationContext().getResources().getConfiguration();
        // The size bits are compared, not tested for equality, so both large and xlarge screens
        // count as tablets.
        boolean isTablet = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return (isTablet) ? "tablet" : "phone";
    }

    /**
     * Returns the Android Id, stored in the Shared Application Preferences.
     *
     * @return the Android Id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        //Check the Shared Application Preferences for an Android Id.
        String android_id = ApplicationManager.getInstance().getPreferenceString("android_id");
        //If not yet set, read the Android Id from the system and store it.
        if (android_id == null) {
            // Read from the system only while the preference is null, then stored, so later calls
            // return the first value seen.
            android_id = android.provider.Settings.Secure.getString(ApplicationManager.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            ApplicationManager.getInstance().setPreferenceString("android_id", android_id);
        }
        //Return the Android Id.
        return android_id;
    }

    /**
     * Returns the user id, which is unique to the Android device, and stored in the Shared Application Preferences.
     *
     * @return the user id
     */
    public static String getUserId() {
        //Check the Shared Application Preferences for a user id.
        String user_id = ApplicationManager.getInstance().getPreferenceString("user_id");
        //If not yet set, generate a new user id, based on the Android Id.
        if (user_id == null) {
            // The user id is copied from the Android Id once; both preferences are kept separately
            // after that.
            user_id = getAndroidID();
            ApplicationManager.getInstance().setPreferenceString("user_id", user_id);
        }
        //Return the user id.
        return user_id;
    }

    /**
     * Convenience method to return the private magazines dir.
     *
     * @return the private magazines directory path
     */
    public static String getMagazinesDirectory() {
        // Follows getFilesDirectory, so the issues folder sits on external storage whenever that
        // was available at call time.
        return getFilesDirectory() + File.separator + MAGAZINES_FILES_DIR;
    }

    /**
     * Returns the cache folder path, on external storage when available.
     *
     * @return the cache directory
     */
    public static String getCacheDirectory() {
        String path;
        //Check for external storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null while mounted, so the internal cache is the
            // fallback.
            File externalCacheDir = ApplicationManager.getInstance().getExternalCacheDir();
            path = (externalCacheDir != null)
                    ? externalCacheDir.getPath()
                    : ApplicationManager.getInstance().getCacheDir().getPath();
        } else {
            path = ApplicationManager.getInstance().getCacheDir().getPath();
        }
        return path;
    }


    /**
     * Whether or not we are currently using WiFi.
     *
     * @return whether not we are on WiFi
     */
    public static boolean connectionIsWiFi() {
        ConnectivityManager connManager = (ConnectivityManager) ApplicationManager.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the per-type NetworkInfo lookup; the result is dereferenced without a null check.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Removes a directory and all it's contents.
     *
     * @param path the directory to be deleted
     * @return the success of the operation
     */
    public static boolean deleteDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read; this is
            // reported as success without deleting it.
            if (files == null) {
                return true;
            }
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    // The result of the recursive call is ignored, so a failure inside a
                    // subdirectory only shows up when its parent fails to delete.
                    deleteDirectory(file1.getPath());
                } else {
                    boolean success = file1.delete();
                    if (!success) {
                        // Stops at the first file that cannot be deleted, leaving the rest of the
                        // tree in place.
                        return false;
                    }
                }
            }
            return file.delete();
        }
        // A path that does not exist counts as already deleted.
        return true;
    }

    /**
     * Returns the absolute private path to a magazine.
     *
     * @param mid the magazine id
     * @return the absolute path
     */
    public static String getPrivateMagazineAssetPath(String mid) {
        Context context = ApplicationManager.getInstance().getApplicationContext();
        // getFileStreamPath resolves mid inside the app's internal files directory, not under the
        // issues folder.
        File path = context.getFileStreamPath(mid);
        // A trailing separator is added so callers can append a relative asset name directly.
        return path.getPath() + File.separator;
    }

    /**
     * Convenience method to return a private magazine path, as a file uri.
     *
     * @return the path to a magazine.
     */
    public static String getPrivateMagazineAssetFilePath(String mid) {
        return "file://" + getPrivateMagazineAssetPath(mid);
    }

    /**
     * Convenience method to return the magazines directory path, as a file uri.
     *
     * @return the path to the magazines directory.
     */
    public static String getMagazineAssetPath() {
        return "file://" + getMagazinesDirectory() + File.separator;
    }

    /**
     * Convenience method to return a tutorial path, as a file uri.
     *
     * @return the path to the tutorial assets.
     */
    public static String getTutorialAssetPath() {
        return "file://" + "/android_asset" + File.separator;
    }
}
