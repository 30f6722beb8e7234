package com.zenvalin.magazine.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An issue's book.json: its title and id, the HTML files of its pages in reading order, the page
 * to start at (-1 means the pages run in reverse) and whether landscape shows two pages at once.
 * The magazine name is the name of the content directory; it is not part of book.json.
 *
 * <pre>
 *   {
 *       "id" : "issue-2021-03",
 *       "title" : "March 2021",
 *       "contents" : ["cover.html", "page1.html", "page2.html"],
 *       "start_at_page" : 1,
 *       "dual_page" : true
 *   }
 * </pre>
 */
public class Book {
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENTS = "contents";
    private static final String KEY_START_AT_PAGE = "start_at_page";
    private static final String KEY_DUAL_PAGE = "dual_page";

    private String id = "";
    private String title = "";
    private List<String> contents = new ArrayList<>();
    private int startAtPage = 1;
    private boolean dualPage = false;
    private String magazineName = "";

    /**
     * An empty book with no pages.
     */
    public Book() {
    }

    /**
     * Reads a book.json object, or one written by toJSON. "contents" is required; the other keys
     * keep their defaults when absent.
     */
    public Book(JSONObject json) throws JSONException {
        id = json.optString(KEY_ID, id);
        title = json.optString(KEY_TITLE, title);
        JSONArray array = json.getJSONArray(KEY_CONTENTS);
        for (int i = 0; i < array.length(); i++) {
            contents.add(array.getString(i));
        }
        startAtPage = json.optInt(KEY_START_AT_PAGE, startAtPage);
        dualPage = json.optBoolean(KEY_DUAL_PAGE, dualPage);
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, id);
        json.put(KEY_TITLE, title);
        json.put(KEY_CONTENTS, new JSONArray(contents));
        json.put(KEY_START_AT_PAGE, startAtPage);
        json.put(KEY_DUAL_PAGE, dualPage);
        return json;
    }

    public String getID() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getContents() {
        return contents;
    }

    public int getStartAtPage() {
        return startAtPage;
    }

    public boolean isDualPage() {
        return dualPage;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }
}
