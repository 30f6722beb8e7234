package com.zenvalin.webview;

import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * ZenvaLin URL Object
 *
 *
 * This zenvalin url object is used as parameter input in the zenvalin
 * view object.
 *
 */
public class ZenvalinURL {

    // refers from where the webview is activated
    public static final int REFERRER_NONE = 0;
    public static final int REFERRER_SAFARI = 1;
    public static final int REFERRER_EXTERNAL = 2;
    public static final int REFERRER_WEBVIEW = 3;
    public static final int REFERRER_MODALLY = 4;

    // private object
    private String originalUrl;
    /**
     * Null when the string was not a valid URL; most getters then throw NullPointerException, so
     * check isValid first.
     */
    private URL url;
    private int referrer;

    // constructor
    public ZenvalinURL(String url) {

        this.originalUrl = url;

        try {
            this.url = new URL(url);
            // Runs only after a successful parse, and may replace url with a copy lacking the
            // referrer parameter.
            this.handleReferrer();
        } catch (MalformedURLException | UnsupportedEncodingException | IllegalArgumentException e) {
            // On a decoding failure (such as a stray percent sign) the already parsed url is
            // discarded too, and referrer stays REFERRER_NONE.
            this.url = null;
        }

    }

    /**
     * This referrer is used to trigger if the initial url
     * contains query 'referrer' parameter
     *
     * @return the referrer that is handled internally
     */
    public int getReferrer() {
        return this.referrer;
    }

    /**
     * Check if held url is valid or not.
     *
     * @return check if the url holded is valid url or not
     */
    public boolean isValid() {
        return this.url != null;
    }

    /**
     * Get the URI of current url
     *
     * @return the uri of current url
     */
    public Uri getUri() {
        return Uri.parse(this.url.toString());
    }

    /**
     * Get the original URI of current url, before the referrer handled
     *
     * @return the original uri of current url
     */
    public Uri getOriginalUri() {
        return Uri.parse(this.getOriginalUrl());
    }

    /**
     * Get the original url string before it's referrer handled
     * @return the url string of original url
     */
    public String getOriginalUrl() {
        return this.originalUrl;
    }

    /**
     * Get local path of file according to url object.
     * This path is directly to local file without any parsed
     * query etc.
     *
     * @return the local file path
     */
    public String getLocalPath() {
        // Uses only the path, so query and fragment are dropped.
        return "file://" + this.url.getPath();
    }

    /**
     * Check if local file for this url object exists.
     *
     * @return True if the file that this url represents is exists False otherwise
     */
    public boolean localFileExists() {
        return this.getFile().exists();
    }

    /**
     * Get the file object that represented by this url object.
     *
     * @return the file object of current url
     */
    public File getFile() {
        return new File(this.url.getPath());
    }

    /**
     * Get the filename of current url object
     *
     * @return the filename of current file represents by the uri
     */
    public String getFileName() {
        // Text after the last slash; a path ending in "/" gives an empty name.
        return this.url.getPath().substring(this.url.getPath().lastIndexOf("/") + 1);
    }

    /**
     * Check if this url represents a local file address.
     *
     * @return true if the url is local file, false otherwise
     */
    public boolean isFile() {
        return this.url.getProtocol().equals("file");
    }

    /**
     * Check if the url object that this object hold matches
     * with given url string.
     *
     * @param urlString the string to be compared in this url object
     * @return true if the string matches with url object hold in this, false otherwise
     */
    public boolean matches(String urlString) {
        return this.url.toString().equals(urlString);
    }

    /**
     * Get the url string that this object hold.
     *
     * @return the url string that this object hold
     */
    public String toString() {
        return this.url.toString();
    }

    /**
     * This method will automatically called when url object is initialized
     * and trying to grab the referrer params from query string.
     *
     * @throws UnsupportedEncodingException this exceptoin thrown due to decode url parameters
     * @throws MalformedURLException the current url to be handling is not valid
     */
    private void handleReferrer() throws UnsupportedEncodingException, MalformedURLException {

        this.referrer = REFERRER_NONE;

        // URLs without a query keep their referrer at REFERRER_NONE and are not rebuilt.
        if (this.url.getQuery() != null) {
            List<String[]> pairs = splitUrlQueryString(this.url);

            String joined = "";
            for (String[] pair : pairs) {
                if (pair[0].equals("referrer")) {
                    // Unknown referrer values leave REFERRER_NONE but are still removed from the
                    // query.
                    switch (pair[1]) {
                        case "WebView":
                            this.referrer = REFERRER_WEBVIEW;
                            break;
                        case "Safari":
                            this.referrer = REFERRER_SAFARI;
                            break;
                        case "External":
                            this.referrer = REFERRER_EXTERNAL;
                            break;
                        case "ZenvaLin":
                            this.referrer = REFERRER_MODALLY;
                            break;
                        case "Baker":
                            this.referrer = REFERRER_MODALLY;
                            break;
                    }
                } else {
                    // Re-joined from the pairs as written, so encoded characters stay encoded.
                    joined += pair[2] + "&";
                }
            }

            // if there is no parameter, don't use ? symbol
            if (!joined.isEmpty()) {
                // Drops the trailing "&". Example: "a=1&b=2&" becomes "?a=1&b=2".
                joined = "?"+joined.substring(0, joined.length() - 1);
            }

            // recreate URL with original query string except for referrer
            this.url = new URL(url.toString().replace("?" + this.url.getQuery(), joined));
        }
    }

    /**
     * Split the url query string to its pairs of decoded key, decoded value and the pair as written
     *
     * @param url the URL of thie query string to be splitted
     * @return List of the pairs in their order, repeated keys and pairs without "=" (empty value) included
     * @throws UnsupportedEncodingException thrown because using decode method
     */
    private List<String[]> splitUrlQueryString(URL url) throws UnsupportedEncodingException {
        List<String[]> query_pairs = new ArrayList<>();

        String query = url.getQuery();
        String[] pairs = query.split("&");

        if (pairs.length > 0) {
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                if (idx > -1) {
                    query_pairs.add(new String[] {URLDecoder.decode(pair.substring(0, idx), "UTF-8"), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"), pair});
                } else {
                    query_pairs.add(new String[] {URLDecoder.decode(pair, "UTF-8"), "", pair});
                }
            }
        }

        return query_pairs;
    }
}
