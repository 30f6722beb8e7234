/*
 * Keeps the shelf's persisted state, per-issue last-updated timestamps plus subscribe and opt-in
 * flags, in memory and in the private file ShelfStatus.json. The constructor only makes sure the
 * file exists; callers call load to read it and save to write it, and the setters change memory
 * only, so a change is lost unless save follows it.
 */
package com.zenvalin.magazine.models;

import android.content.Context;

import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.utils.helper.FileHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfStatus {
    private static final String TAG = "ShelfStatus";
    private final String issuesLastUpdatedKey = "issues_last_updated";
    private final String subscribeStatusKey = "is_subscribed";
    private final String optinRegisteredStatusKey = "is_optin_registered";
    private final String optinValidatedStatusKey = "is_optin_validated";
    private String filename = "ShelfStatus.json";
    private JSONObject issuesLastUpdated = new JSONObject();
    private Boolean subscribeStatus = false;
    private Boolean optinRegisteredStatus = false;
    private Boolean optinValidatedStatus = false;

    public ShelfStatus() {
        try {
            // Creates an empty file if none exists; a failure is only printed, and the object
            // still starts with empty timestamps and false flags.
            this.createTargetFile(this.getShelfStatusFile());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // save shelf status
    public void save() {
        // Always rebuilds the full object from the four fields; openFileOutput in MODE_PRIVATE
        // replaces the old file contents rather than appending.
        JSONObject status = new JSONObject();
        try {
            status.put(issuesLastUpdatedKey, issuesLastUpdated);
            status.put(subscribeStatusKey, subscribeStatus);
            status.put(optinRegisteredStatusKey, optinRegisteredStatus);
            status.put(optinValidatedStatusKey, optinValidatedStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // store to file
        try (FileOutputStream stream = ApplicationManager.getInstance().getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE)) {
            stream.write(status.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // load shelf status from file
    public void load() {
        JSONObject status = FileHelper.getJsonObjectFromFile(this.getShelfStatusFile());
        if (status != null) {
            try {
                // Values are assigned in order, so a missing key stops the load midway: fields
                // read before it take the file's values and the rest keep whatever they held.
                issuesLastUpdated = status.getJSONObject(issuesLastUpdatedKey);
                subscribeStatus = status.getBoolean(subscribeStatusKey);
                optinRegisteredStatus = status.getBoolean(optinRegisteredStatusKey);
                optinValidatedStatus = status.getBoolean(optinValidatedStatusKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // store issues last update timestamp
    public void setLastUpdatedForIssue(long timestamp, String issueId) {
        try {
            // Overwrites any earlier timestamp for the same issue id; nothing reaches disk until
            // save.
            issuesLastUpdated.put(issueId, timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // store user subscribe status
    public void setSubscribeStatus(Boolean subscribe) {
        subscribeStatus = subscribe;
    }

    // store optin registered status
    public void setOptinRegisteredStatus(Boolean optin) {
        optinRegisteredStatus = optin;
    }

    // store optin validated status
    public void setOptinValidatedStatus(Boolean optin) {
        optinValidatedStatus = optin;
    }

    // getters
    public Boolean getSubscribeStatus() {
        return subscribeStatus;
    }

    public Boolean getOptinRegisteredStatus() {
        return optinRegisteredStatus;
    }

    public Boolean getOptinValidatedStatus() {
        return optinValidatedStatus;
    }

    // return last update timestamp of an issue, 0 if none is stored
    public long lastUpdatedForIssue(String issueId) {
        long updatedAt = 0;

        try {
            // An issue with no entry returns 0, e.g. lastUpdatedForIssue("42") on a fresh status
            // gives 0; a non-numeric stored value also ends at 0 after the exception is printed.
            if (issuesLastUpdated.has(issueId))
                updatedAt = issuesLastUpdated.getLong(issueId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return updatedAt;
    }

    // return file reference to the app shelf status file
    private File getShelfStatusFile () {
        return ApplicationManager.getInstance().getApplicationContext().getFileStreamPath(this.filename);
    }

    // create targetFile
    private void createTargetFile(File targetFile) throws Exception {
        // Creates missing parent directories first, since createNewFile fails when the parent is
        // absent.
        if(!targetFile.getParentFile().exists() || !targetFile.getParentFile().isDirectory()) {
            targetFile.getParentFile().mkdirs();
        }

        if(!targetFile.exists()) {
            targetFile.createNewFile();
        }

        // Checked again so that a createNewFile that returned false without creating the file
        // still ends in an exception.
        if(!targetFile.exists()) {
            throw new Exception("Unable to create target file");
        }
    }
}
