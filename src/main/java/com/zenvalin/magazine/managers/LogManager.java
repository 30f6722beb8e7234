/*
 * Collects app log entries in an in-memory JSON buffer, filters them by the current severity mode
 * and sends matching batches to the server through NetworkManager, one request at a time. The
 * single instance is built when the class loads: it reads device details and the default mode from
 * Bundle, and loads previously saved entries from the app's private applog.json. addLog appends an
 * entry and passes the whole buffer to addLogToQueue, which queues a filtered copy, clears the
 * buffer and calls checkQueue. An error entry switches the mode to error for thirty minutes, and
 * saveLogs writes the unsent buffer back to the file.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.utils.helper.FileHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {

    private static final String TAG = "LogManager";
    public static final String LOG_FLAG_ERROR = "error";
    public static final String LOG_FLAG_WARNING = "warning";
    public static final String LOG_FLAG_INFO = "info";
    public static final String LOG_FLAG_DEBUG = "debug";

    private File file;
    private FileOutputStream fileOutputStream;

    /**
     * Cap on the in-memory buffer; addLog drops the oldest entry when it is reached.
     */
    private static final int LOG_MAX_ENTRIES = 100;
    private static final int LOG_TIMER_INTERVAL = 1000 * 60 * 30; // 30 min
    private static final String OS = "android";


    private static final String PATH = "applog.json";

    /**
     * True from the moment a batch is handed to NetworkManager until either of its callbacks runs;
     * checkQueue sends nothing while it is set.
     */
    private boolean isSendingLog;
    private String os;
    private String osVersion;
    private String deviceType;
    private String appId;
    private String appVersion;
    /**
     * Entries not yet filtered into a batch; addLogToQueue clears it whenever a sending mode is
     * active, and otherwise it keeps growing up to the cap.
     */
    private JSONArray logs;
    /**
     * First-in, first-out batches waiting to be sent; only the head is sent, and it is removed
     * only once its send has started.
     */
    private List<JSONArray> logsQueue;
    /**
     * Non-null only while an error-triggered mode override is counting down.
     */
    private CountDownTimer timer;
    /**
     * Current mode, compared against the DEBUG_MODE_* values: it starts as Bundle's app severity,
     * becomes error after an error entry, and goes back to Bundle's value when the timer finishes.
     */
    private String severity;

    private Gson gson;

    /**
     * Created eagerly when the class loads, so ApplicationManager must already supply an
     * application context, and Bundle its severity, by then.
     */
    private static final LogManager ourInstance = new LogManager();
    private String deviceUUID;

    public static LogManager getInstance() {
        return ourInstance;
    }

    private LogManager() {
        initialize();
    }

    private void initialize() {

        os = OS;
        osVersion = Build.VERSION.RELEASE;
        deviceType = AppConfiguration.getDeviceType() + " - " + Build.DEVICE;
        deviceUUID = AppConfiguration.getAndroidID();
        appId = AppConfiguration.appID();
        appVersion = "3.2.0";

        gson = new Gson();

        severity = Bundle.getInstance().getAppSeverityLog();

        // createFileLogs also assigns file, which loadLogs reads inside checkLogs, so this call
        // has to come first.
        createFileLogs();

        logs = checkLogs();
        logsQueue = new ArrayList<>();
        isSendingLog = false;

    }

    /**
     * Adds a payload log. Separates by payload serverity and adds a time stamp
     *
     * @param payload
     * @param severity
     */
    public void addLog(String severity, Object payload) {
        String timeStamp = getTimeStamp();
        JSONObject logValues = new JSONObject();
        // A failing put only prints the stack trace, and the possibly partial entry is still
        // appended.
        try {
            logValues.put("severity", severity);
            logValues.put("payload", payload);
            logValues.put("timestamp", timeStamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If logs array size is 100 on message remove first one
        int size = logs.length();
        // Only one entry is added per call, so the cap is checked for exactly 100; the entry at
        // index 0, the oldest, is dropped before the new one is appended.
        if (size == LOG_MAX_ENTRIES) {
            logs.remove(0);
        }

        // Add payload to logs array
        logs.put(logValues);

        // An error entry raises the mode to error and starts the 30-minute timer, so the error
        // itself is sent under error mode by the addLogToQueue call below; each later error
        // restarts the full interval.
        if (severity.equals(LOG_FLAG_ERROR)) {
            updateDebugMode(LOG_FLAG_ERROR);

            if (timer != null) {
                resetTimer();
            } else {
                activeTimer();
            }
        }

        // The whole buffer is passed, not just the new entry. For example, in automatic mode three
        // info entries pile up unsent; then an error switches the mode to error, and all four
        // entries go out as one batch.
        addLogToQueue(logs);
    }

    private void updateDebugMode(String mode) {
        severity = mode;
    }

    /**
     * Values the severity mode is compared against; disable and automatic keep entries in the
     * buffer without sending them.
     */
    private static final String DEBUG_MODE_DISABLE = "disable";
    private static final String DEBUG_MODE_DEBUG = "debug";
    private static final String DEBUG_MODE_INFO = "info";
    private static final String DEBUG_MODE_WARNING = "warning";
    private static final String DEBUG_MODE_ERROR = "error";
    private static final String DEBUG_MODE_AUTOMATIC = "automatic";

    /**
     * Reads Bundle's setting again at this point rather than reusing the value read in initialize.
     */
    private void updateDefaultDebugMode() {
        severity = Bundle.getInstance().getAppSeverityLog();
    }

    private void activeTimer() {
        // Counts down LOG_TIMER_INTERVAL with one-second ticks that do nothing; only onFinish has
        // an effect.
        timer = new CountDownTimer(LOG_TIMER_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopTimer();
            }
        }.start();
    }

    /**
     * Nulls the timer so that the next error entry starts a fresh one through activeTimer instead
     * of resetTimer.
     */
    private void stopTimer() {
        timer.cancel();
        timer = null;
        updateDefaultDebugMode();
    }

    /**
     * Cancelling first keeps the old timer from firing onFinish and reverting the mode early.
     */
    private void resetTimer() {
        timer.cancel();
        activeTimer();
    }

    /**
     * It checks the actual log severity and adds or separates array logs
     * into diferents severities
     *
     * @param arrayLog
     */
    private void addLogToQueue(JSONArray arrayLog) {

        // In disable or automatic mode nothing is filtered, queued or cleared, so entries stay in
        // the buffer, capped at 100, until a sending mode is active. Any other mode string matches
        // none of the branches below but still clears the buffer and checks the queue.
        if (!severity.equals(DEBUG_MODE_DISABLE) && !severity.equals(DEBUG_MODE_AUTOMATIC)) {
            // Debug
            if (severity.equals(DEBUG_MODE_DEBUG)) {
                // Debug mode keeps only entries flagged debug.
                JSONArray debugLogs = new JSONArray();
                for (int i = 0; i < arrayLog.length(); i++) {
                    try {
                        // Entries that are not objects or that lack a severity string are skipped,
                        // and their stack trace is printed.
                        JSONObject log = arrayLog.getJSONObject(i);
                        // This local shadows the severity field, so the comparisons below test the
                        // entry's flag, not the mode.
                        String severity = log.getString("severity");
                        if (severity.equals(LOG_FLAG_DEBUG)) {
                            debugLogs.put(log);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Empty results are not queued, so the queue never holds an empty batch.
                if (debugLogs.length() > 0) {
                    logsQueue.add(debugLogs);
                }
                // Info
            } else if (severity.equals(DEBUG_MODE_INFO)) {
                // Info mode keeps debug and info entries.
                JSONArray debugLogs = new JSONArray();
                for (int i = 0; i < arrayLog.length(); i++) {
                    try {
                        JSONObject log = arrayLog.getJSONObject(i);
                        String severity = log.getString("severity");
                        if (severity.equals(LOG_FLAG_DEBUG) || severity.equals(LOG_FLAG_INFO)) {
                            debugLogs.put(log);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (debugLogs.length() > 0) {
                    logsQueue.add(debugLogs);
                }
                // Warning
            } else if (severity.equals(DEBUG_MODE_WARNING)) {
                // Warning mode keeps debug, info and warning entries.
                JSONArray debugLogs = new JSONArray();
                for (int i = 0; i < arrayLog.length(); i++) {
                    try {
                        JSONObject log = arrayLog.getJSONObject(i);
                        String severity = log.getString("severity");
                        if (severity.equals(LOG_FLAG_DEBUG) ||
                                severity.equals(LOG_FLAG_INFO) ||
                                severity.equals(LOG_FLAG_WARNING)) {
                            debugLogs.put(log);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (debugLogs.length() > 0) {
                    logsQueue.add(debugLogs);
                }
                // Error
            } else if (severity.equals(DEBUG_MODE_ERROR)) {
                // Error mode keeps entries carrying any of the four flags.
                JSONArray debugLogs = new JSONArray();
                for (int i = 0; i < arrayLog.length(); i++) {
                    try {
                        JSONObject log = arrayLog.getJSONObject(i);
                        String severity = log.getString("severity");
                        if (severity.equals(LOG_FLAG_DEBUG) ||
                                severity.equals(LOG_FLAG_INFO) ||
                                severity.equals(LOG_FLAG_WARNING) ||
                                severity.equals(LOG_FLAG_ERROR)) {
                            debugLogs.put(log);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (debugLogs.length() > 0) {
                    logsQueue.add(debugLogs);
                }
            }

            // Clear logs
            logs = new JSONArray();

            // The buffer was just replaced with an empty array even when the filter queued
            // nothing, so entries that were filtered out are discarded.
            checkQueue();
        }
    }

    /**
     * Called only from addLogToQueue, so a queued batch waits for the next log entry even after
     * the previous send has completed.
     */
    private void checkQueue() {
        // Sends at most one batch per call; without a network the batch stays queued for a later
        // call.
        if (logsQueue.size() > 0) {
            if (!isSendingLog) {
                sendLogs(logsQueue.get(0));
                // Remove the entry once sendLogs has it on its way
                if (isSendingLog) logsQueue.remove(0);
            }
        }
    }

    private void sendLogs(JSONArray logs) {
        // Without a network the flag stays false, which tells checkQueue to keep the batch.
        if (ApplicationManager.getInstance().isNetworkConnected()) {

            // Set while a batch is on its way; the server's answer, either way, clears it so
            // checkQueue can send the next batch.
            isSendingLog = true;

            // The request body has the shape {"meta": {os, os_version, os_device, app_version},
            // "log_entries": [...]}.
            JSONObject meta = new JSONObject();
            try {
                meta.put("os", os);
                meta.put("os_version", osVersion);
                meta.put("os_device", deviceType);
                meta.put("app_version", appVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject action = new JSONObject();
            try {
                action.put("meta", meta);
                action.put("log_entries", logs);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both callbacks only log and clear the flag; a batch whose send fails has already
            // left the queue and is not retried.
            NetworkManager.getInstance().sendLogs(action.toString(), new NetworkManager.NetworkManagerCallback() {
                @Override
                public void onNetworkManagerResponse(Object response) {
                    Log.d(TAG, "Send Logs success = " + response);
                    isSendingLog = false;
                }

                @Override
                public void onNetworkManagerFailure(Throwable error) {
                    Log.e(TAG, "Send Logs Error = " + error.toString());
                    isSendingLog = false;
                }
            });
        }
    }

    private String getTimeStamp() {
        // Whole seconds since the epoch as text; for example, 1700000000123 ms becomes
        // "1700000000".
        long timestamp = System.currentTimeMillis() / 1000L;
        return String.valueOf(timestamp);
    }

    /**
     * Creates file logs
     */
    private void createFileLogs() {
        // Load local file
        file = getCachedFile();

        if (!file.exists()) {
            try {
                // Opening with MODE_PRIVATE creates the empty file so later loads find it.
                fileOutputStream = ApplicationManager.getInstance().getApplicationContext().openFileOutput(PATH, Context.MODE_PRIVATE);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets cached logs file
     */
    private File getCachedFile() {
        // Resolves to applog.json inside the directory that getFileStreamPath reports, the same
        // place openFileOutput writes to.
        return new File(ApplicationManager.getInstance()
                .getApplicationContext().getFileStreamPath(PATH).getParent(), PATH);
    }

    /**
     * Check logs from file
     */
    private JSONArray checkLogs() {
        JSONArray emptyArray = new JSONArray();
        JSONArray arrayLogs = loadLogs();
        // A null or empty result yields a fresh empty array, so logs is never null after
        // initialize.
        return (arrayLogs != null && arrayLogs.length() > 0) ? arrayLogs : emptyArray;
    }

    /**
     * Loads cached logs file
     */
    private JSONArray loadLogs() {
        return FileHelper.getJsonArrayFromFile(file);
    }

    /**
     * Overwrites applog.json with the current buffer; batches already in logsQueue are not
     * written, so only entries not yet filtered are reloaded on the next start.
     */
    public void saveLogs() {
        try {
            fileOutputStream = ApplicationManager.getInstance().getApplicationContext().openFileOutput(PATH,
                    Context.MODE_PRIVATE);
            try {
                fileOutputStream.write(logs.toString().getBytes());
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
