package com.zenvalin.magazine.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.utils.events.UserSessionChangedEvent;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reader session held in memory and mirrored to the private file tmp_usr.json; a non-null token
 * marks a signed-in user.
 */
public class Reader {
    private static final String TAG = "Reader";
    private static final String PATH_USER = "tmp_usr.json";
    /**
     * Created at class load, so the application context must already be available when Reader is
     * first touched.
     */
    private static final Reader ourInstance = new Reader();
    private File readerFile;
    // reader information
    public String fullname;
    public String email;
    public String token;
    public String password; // falls back to the password stored in the shared preferences
    private boolean isEmailConfirmed;
    public boolean isSubscribeNewsletter;
    public JSONObject customData = new JSONObject();

    public static Reader getInstance () {
        return ourInstance;
    }

    /**
     * Restoring runs setReaderData, which rewrites the file with the same data it just read.
     */
    public Reader () {
        this.readerFile = ApplicationManager.getInstance().getApplicationContext().getFileStreamPath(PATH_USER);

        // restore reader data stored by a previous session, if any
        JSONObject object = this.getReaderData();
        if (object != null)
            this.setReaderData(object);
    }

    // takes a responseObject which contains user data and stores the data locally
    public void setReaderData(JSONObject object) {
        // Each known key the new object carries is put into the stored data; a key it lacks keeps
        // its stored value.
        JSONObject readerData;
        try {
            // the password is kept in memory only and never written to the user file
            Object password = object.remove("password");
            readerData = this.getReaderData();
            // update local object with diff data from new object
            if (readerData != null) {
                if (object.has("created_at")) {
                    try {
                        readerData.put("created_at", object.get("created_at"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("custom_data")) {
                    try {
                        Object customDataObject = object.get("custom_data");
                        // A JSON null from the server is not allowed to replace existing custom
                        // data.
                        if (customDataObject != null && ! customDataObject.toString().equals("null"))
                            readerData.put("custom_data", object.getJSONObject("custom_data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("email")) {
                    try {
                        readerData.put("email", object.get("email"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("email_confirmed")) {
                    try {
                        readerData.put("email_confirmed", object.get("email_confirmed"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("last_sign_in_at")) {
                    try {
                        readerData.put("last_sign_in_at", object.get("last_sign_in_at"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("name")) {
                    try {
                        readerData.put("name", object.get("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("newsletter")) {
                    try {
                        readerData.put("newsletter", object.get("newsletter"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("sign_in_count")) {
                    try {
                        readerData.put("sign_in_count", object.get("sign_in_count"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("source")) {
                    try {
                        readerData.put("source", object.get("source"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("token")) {
                    try {
                        readerData.put("token", object.get("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (object.has("updated_at")) {
                    try {
                        readerData.put("updated_at", object.get("updated_at"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // use merged object, without a password an earlier save may hold
                readerData.remove("password");
                object = readerData;
            }

            // MODE_PRIVATE replaces the whole file with the merged object on every call.
            try (FileOutputStream readerOutputStream = ApplicationManager.getInstance().getApplicationContext().openFileOutput(PATH_USER, Context.MODE_PRIVATE)) {
                // write blob to file
                readerOutputStream.write(object.toString().getBytes());
            }

            try {
                // store reader information
                this.fullname = object.getString("name");
                this.email = object.getString("email");
                this.token = object.getString("token");
                this.isEmailConfirmed = object.getBoolean("email_confirmed");
                this.isSubscribeNewsletter = object.getBoolean("newsletter");

                // either pick password from the actual object, e.g. just after signin or from the shared preferences
                if (password != null)
                    this.password = password.toString();
                // The stored preference password is used only when no password was set earlier or
                // supplied in this object.
                if (this.password == null) {
                    this.password = SharedPreferenceManager.getInstance().getStringWithKey(AppConfiguration.KEY_CACHE_USER_PASSWORD);
                }

                if (object.has("custom_data")) {
                    try {
                        Object customDataObject = object.get("custom_data");

                        // customData keeps its previous object when the server sends null.
                        if (customDataObject != null && ! customDataObject.toString().equals("null"))
                            this.customData = object.getJSONObject("custom_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // load user data from file and return it for passing into the reader variables
    private JSONObject getReaderData () {
        // Returns null when the file is missing, empty or not valid JSON, which setReaderData
        // treats as a first save.
        if (this.readerFile.exists()) {
            try (FileInputStream stream = ApplicationManager.getInstance().getApplicationContext().openFileInput(PATH_USER)) {
                // available() is used as the full file length
                byte[] data = new byte[stream.available()];
                stream.read(data);
                String jsonBlob = new String(data);

                if (jsonBlob.length() > 0)
                    return new JSONObject(jsonBlob);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    // validate if there is an active user session
    public boolean isUserSession () { return this.token != null; }

    // validate if current user has confirmed email
    public boolean isUserConfirmed () { return this.isEmailConfirmed; }

    // log out the current user either showing a confirmation alert or not
    public void logoutUser (Context context, Boolean showConfirmation) {
        // showConfirmation is a boxed Boolean; passing null throws on unboxing.
        if (showConfirmation) {
            this.showAlertConfirmationLogout(context);
        } else {
            this.logoutUserWithNotification(true);
        }
    }

    // log out the current user, posting a session change notification if true
    public void logoutUserWithNotification (Boolean notification) {
        this.logout(notification);
    }

    // show confirmation alert for user-sign out and trigger the logout action if the user agrees
    private void showAlertConfirmationLogout (Context context) {
        String alertTitle = context.getString(R.string.ALERT_MESSAGE_CONFIRMATION_TITLE);
        // The format string receives fullname, which is null when no user is loaded.
        String alertMsg = String.format(context.getString(R.string.SIGNOUT_CONFIRMATION_MESSAGE), this.fullname);

        new AlertDialog.Builder(context)
                .setTitle(alertTitle)
                .setMessage(alertMsg)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Reader.this.logoutUserWithNotification(true);
                    }
                })
                .setNegativeButton("NO", null)
                .show();
    }

    // log out user and notify shelf
    private void logout (Boolean shouldNotifyShelf) {
        // Local data is cleared before the event is posted, so listeners see the signed-out state.
        this.deleteLocalUserData();

        // notify shelf
        if (shouldNotifyShelf) {
            EventBus.getDefault().post(new UserSessionChangedEvent());
        }
    }

    // delete local user file and purge data from reader object
    private void deleteLocalUserData() {
        if (this.readerFile.exists()) {
            // Fields are cleared only when the file is deleted; if the file is absent or delete
            // fails, the token stays set and isUserSession still returns true.
            if (this.readerFile.delete()) {
                this.fullname = null;
                this.email = null;
                this.token = null;
                this.password = null;
                this.isEmailConfirmed = false;
                this.isSubscribeNewsletter = false;
                this.customData = new JSONObject();
            } else {
                Log.e(TAG, "error delete user cache");
                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "Reader - error delete user cache");
            }
        }
    }
}
