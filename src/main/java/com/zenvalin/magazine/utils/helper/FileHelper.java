/*
 * Each public reader turns its source into one string through readStream and hands it to the
 * org.json parser. The file readers go through readFile, and the asset reader opens its stream
 * from the application's assets. Streams are closed in finally blocks before any parse error is
 * caught.
 */
package com.zenvalin.magazine.utils.helper;

import com.zenvalin.magazine.managers.ApplicationManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads JSON from private files and from the app's assets. Text is read as UTF-8. A missing,
 * unreadable or invalid file yields null, so callers only test for null.
 */
public class FileHelper {

    private static final String JSON_ENCODING = "utf-8";

    public static JSONObject getJsonObjectFromFile(File file) {
        try {
            // Any top-level JSON value other than an object makes the constructor throw
            // JSONException, so the caller gets null.
            return new JSONObject(readFile(file));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONArray getJsonArrayFromFile(File file) {
        try {
            return new JSONArray(readFile(file));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject getJsonObjectFromAsset(String path) {
        try {
            // The path is relative to the root of the app's assets.
            InputStream stream = ApplicationManager.getInstance().getAssets().open(path);
            try {
                return new JSONObject(readStream(stream));
            } finally {
                stream.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String readFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        try {
            return readStream(stream);
        } finally {
            stream.close();
        }
    }

    private static String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads in 4 KiB chunks, but the whole content is still held in memory.
        byte[] buffer = new byte[1024*4];
        int bytesRead;
        while ((bytesRead = stream.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        // Decoding happens once, after the whole stream is buffered, so a multi-byte UTF-8
        // character split across two reads still decodes correctly.
        return output.toString(JSON_ENCODING);
    }
}
