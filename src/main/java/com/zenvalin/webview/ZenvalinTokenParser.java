package com.zenvalin.webview;

import android.util.Log;

import com.zenvalin.magazine.managers.LogManager;
import com.zenvalin.magazine.managers.NetworkManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.utils.settings.AppConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; readerCustomData holds the latest reader data used to fill READER_DATA
 * tokens.
 */
public class ZenvalinTokenParser {

    private static final ZenvalinTokenParser ourInstance = new ZenvalinTokenParser();
    public JSONObject readerCustomData = new JSONObject();

    // LOG TAG
    private static final String TAG = "ZenvalinTokenParser";

    public static ZenvalinTokenParser getInstance() {
        return ourInstance;
    }

    private ZenvalinTokenParser() {
        super();
    }

    /**
     * Parse html content that contains template token. This parsing works on html views that
     * transformed by the server side and taken from local app storage. It converts particular
     * token by current app user data.
     *
     * @return the final html content
     */

    public String parseHtmlWithTokenAtPath(String filePath) {
        // remove protocol
        filePath = filePath.replace("file://", "");

        // get file content from file path
        String html = this.getContentsFromFile(new File(filePath));

        // check if any token message parameter value exist!
        if (html != null) {
            // The IF/ELSE/END branches are read only when all three markers are present, in that
            // order; otherwise both are empty and only the tokens are replaced.
            if (html.contains("READER_EMAIL") || html.contains("READER_TOKEN")) {
                int mIf = html.indexOf("{{IF_VALID_READER}}"), mElse = html.indexOf("{{ELSE_VALID_READER}}"), mEnd = html.indexOf("{{END_VALID_READER}}");
                boolean mHasMarkers = mIf > -1 && mElse > mIf && mEnd > mElse;
                String mIfValidReader = mHasMarkers ? html.substring(mIf + "{{IF_VALID_READER}}".length(), mElse) : "";
                String mElseValidReader = mHasMarkers ? html.substring(mElse + "{{ELSE_VALID_READER}}".length(), mEnd) : "";

                // check if reader is valid and contain any data!
                if (Reader.getInstance().isUserSession()) {
                    if (mElseValidReader.length() > 0) {
                        // Removes the else-branch text by content, so identical text elsewhere in
                        // the page is also removed.
                        html = html.replace(mElseValidReader, "");
                    }

                    // replace if invalid message text!
                    Reader mReader = Reader.getInstance();

                    // Both raw and percent-encoded forms are replaced, covering tokens inside URLs
                    // such as href attributes.
                    html = html.replace("{{READER_EMAIL}}", mReader.email)
                            .replace("%7B%7BREADER_EMAIL%7D%7D", mReader.email)
                            .replace("{{READER_TOKEN}}", mReader.token)
                            .replace("%7B%7BREADER_TOKEN%7D%7D", mReader.token)
                            .replace("{{READER_NAME}}", mReader.fullname)
                            .replace("%7B%7BREADER_NAME%7D%7D", mReader.fullname);
                } else {
                    if (mIfValidReader.length() > 0) {
                        html = html.replace(mIfValidReader, "");
                    }
                }

                // and finally replace ifElse html token function!
                html = html.replace("{{IF_VALID_READER}}", "")
                        .replace("{{ELSE_VALID_READER}}", "")
                        .replace("{{END_VALID_READER}}", "");

                // UUID substitution runs for signed-in and signed-out readers alike.
                html = html.replace("{{READER_UUID}}", AppConfiguration.getAndroidID())
                        .replace("%7B%7BREADER_UUID%7D%7D", AppConfiguration.getAndroidID());
            }

            // parse template reader data!
            List<String> mDataList = new ArrayList<>();

            // Lazy match with DOTALL lets keys span lines and keeps two tokens on one line
            // separate.
            Pattern mPattern = Pattern.compile("(\\{\\{READER_DATA\\[(.*?)\\]\\}\\})", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            Matcher mMatcher = mPattern.matcher(html);

            while (mMatcher.find()) {
                // Whole tokens, as written in any case, are collected; a duplicate is collected more
                // than once, but the first replace removes every occurrence, so later passes find nothing.
                mDataList.add(mMatcher.group());
            }

            if (mDataList.size() > 0) {
                for (String mDataToken : mDataList) {
                    String mDataKey = mDataToken.substring("{{READER_DATA[".length(), mDataToken.length() - "]}}".length());
                    // Keys absent from readerCustomData, or whose value cannot be read as a
                    // string, render as "unknown".
                    String mDataValue = "unknown";

                    // this key is exist in data reader!
                    if (readerCustomData.has(mDataKey)) {
                        try {
                            mDataValue = readerCustomData.getString(mDataKey);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // replace all available data reader
                    html = html.replace(mDataToken, mDataValue);
                }
            }
        }
        // Null when the file cannot be read.
        return html;
    }

    /**
     * this method used to read file contents as text string from file path!
     *
     * @param file file to be read
     * @return string content in file
     */
    private String getContentsFromFile(File file) {
        byte[] buf;
        String result;
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
            // Buffer size is available(), which for a local file is its length; an empty file
            // gives a zero-length buffer, read returns 0, and the result is "".
            buf = new byte[fis.available()];
            result = "";
            int read;
            while ((read = fis.read(buf)) > 0) {
                // Bytes are decoded with the platform default charset, chunk by chunk.
                result += new String(buf, 0, read);
            }
            fis.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    public void requestReaderCustomData() {
        // only if publisher enable token parser feature!
        if (Bundle.getInstance().isEnableTokenParser() == false) return;

        // skip if not valid reader data!
        Reader mReader = Reader.getInstance();

        if (mReader.isUserSession() == false) return;

        // set current user reader custom data
        if (mReader.customData != null) {
            // Cached data is used immediately so tokens resolve before the network reply arrives.
            readerCustomData = mReader.customData;
        }

        // request the reader profile from the api
        NetworkManager.getInstance().userProfile(mReader.email, mReader.token, new NetworkManager.NetworkManagerCallback() {
            @Override
            public void onNetworkManagerResponse(Object responseObject) {
                if (responseObject != null) {
                    JSONObject mResultObject = (JSONObject) responseObject;
                    Reader.getInstance().setReaderData(mResultObject);

                    if (mResultObject.has("custom_data")) {
                        try {
                            Object mCustomData = mResultObject.get("custom_data");
                            // A JSON null comes back as a sentinel whose text is "null"; that case
                            // keeps the previous data.
                            if (mCustomData != null && mCustomData.toString().equals("null") == false) {
                                ZenvalinTokenParser.getInstance().readerCustomData = mResultObject.getJSONObject("custom_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNetworkManagerFailure(Throwable throwable) {
                Log.e(TAG, "ApiRequestError = " + throwable.toString());

                try {
                    // The failure message is expected to be JSON with an "error" field; anything
                    // else ends in the catch.
                    JSONObject errorResponse = new JSONObject(throwable.getMessage());
                    Log.e(TAG, "ApiRequestError = " + errorResponse.getString("error"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogManager.getInstance().addLog(LogManager.LOG_FLAG_WARNING, "ZenvaLinTokenParser - request reader custom data ApiRequestError = " + throwable.getLocalizedMessage());
            }
        });
    }

    // utils!
    public String getJsReaderStatus() {
        Reader mReader = Reader.getInstance();
        // Returned as a javascript: URL so a WebView can load it to define the flag in the page.
        return mReader.isUserSession() ? "javascript:var isValidReader = true" : "javascript:var isValidReader = false";
    }

}
