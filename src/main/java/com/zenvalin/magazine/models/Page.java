/*
 * Turns one JSON page description into a Page whose action, trigger and icon strings are mapped to
 * the int and drawable-name constants declared below, and remembers per page whether it should
 * still be shown. The constructor reads every field, converts action, trigger and icon through the
 * three private lookup methods, then reads the display flag from shared preferences under the key
 * "Page-" plus the page id. setNeedDisplay writes that same key, so a dismissal recorded on one
 * Page object is seen by every Page later built from the same id.
 */
package com.zenvalin.magazine.models;

import com.zenvalin.magazine.managers.SharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page {
    private static final String TAG = "Page";
    // Page Trigger Types
    public static final String TRIGGER_ON_LAUNCH = "on_launch", TRIGGER_ON_LAUNCH_ONCE = "on_launch_once", TRIGGER_ON_LAUNCH_UNTIL_REGISTER = "on_launch_until_register", TRIGGER_ON_LAUNCH_UNTIL_DOWNLOAD = "on_launch_until_download", TRIGGER_ON_LAUNCH_UNTIL_SUBSCRIBE = "on_launch_until_subscribe", TRIGGER_ON_LAUNCH_UNTIL_PURCHASE = "on_launch_until_purchase", TRIGGER_ON_SUBSCRIBE = "on_subscribe", TRIGGER_ON_PURCHASE = "on_purchase", TRIGGER_ON_SIDE_MENU = "on_side_menu";
    /**
     * Each int is the position of the matching trigger string above, in the same order;
     * pageTriggerForString is what links the two lists.
     */
    public static final int PageTriggerOnLaunch = 0, PageTriggerOnLaunchOnce = 1, PageTriggerOnLaunchUntilRegister = 2, PageTriggerOnLaunchUntilDownload = 3, PageTriggerOnLaunchUntilSubscribe = 4, PageTriggerOnLaunchUntilPurchase = 5, PageTriggerOnSubscribe = 6, PageTriggerOnPurchase = 7, PageTriggerOnSideMenu = 8;
    // Page Action Types
    public static final String ACTION_NONE = "none", ACTION_SUBSCRIBE = "subscribe", ACTION_PURCHASE = "purchase", ACTION_REGISTER = "register", ACTION_SIGNIN = "signin", ACTION_CONTACT = "contact";
    /**
     * The ints follow the action strings above in order, from none = 0 to contact = 5.
     */
    public static final int PageActionNone = 0, PageActionSubscribe = 1, PageActionPurchase = 2, PageActionRegister = 3, PageActionSignin = 4, PageActionContact = 5;
    // Page Icon Types & Drawables
    public static final String ICON_NONE = "none", ICON_CHECK = "check", ICON_BOOK = "book", ICON_TROPHY = "trophy", ICON_COMMENTS = "comments-o", ICON_COMPASS = "compass", ICON_DIAMOND = "diamond", ICON_FLAG = "flag-o", ICON_HEART = "heart-o", ICON_NEWSPAPER = "newspaper-o", ICON_STAR = "star-o", ICON_THUMBS = "thumbs-o-up", ICON_QUESTION = "question-circle-o";
    /**
     * Drawable resource names; each pairs with the ICON_ name in the same position above, skipping
     * ICON_NONE, which has no image.
     */
    public static final String IMAGE_CHECK = "page_check", IMAGE_BOOK = "page_book", IMAGE_TROPHY = "page_trophy", IMAGE_COMMENTS = "page_comments", IMAGE_COMPASS = "page_compass", IMAGE_DIAMOND = "page_diamond", IMAGE_FLAG = "page_flag", IMAGE_HEART = "page_heart", IMAGE_NEWSPAPER = "page_newspaper", IMAGE_STAR = "page_star", IMAGE_THUMBS = "page_thumbs", IMAGE_QUESTION = "page_question";
    // Page properties
    private String pageId, pageTitle, pageHtml, pageIcon;
    private JSONArray pageVisibility;
    private int pageAction, pageTrigger;
    private boolean isNeedDisplay;

    /*  {
            "id" : 2,
            "title" : "Test",
            "html" : "<h1>App Instructions</h1>",
            "visibility" : [0,1,3],
            "action" : "subscribe",
            "trigger" : "on_launch",
            "icon" : "check"
        }
    */
    public Page (JSONObject object) {
        try {
            // Every get call throws JSONException on a missing key, which jumps to the catch;
            // fields read before the failing key keep their values, later ones stay null or 0, and
            // the display flag is never loaded, so isNeedDisplay stays false.
            this.pageId = String.valueOf(object.getInt("id"));
            this.pageTitle = object.getString("title");
            this.pageHtml = object.getString("html");
            this.pageVisibility = object.getJSONArray("visibility");
            this.pageAction = pageActionForString(object.getString("action"));
            this.pageTrigger = pageTriggerForString(object.getString("trigger"));

            // the icon value may be a boolean instead of an icon name
            if (object.get("icon").getClass().equals(boolean.class)) {
                this.pageIcon = ICON_NONE;
            } else {
                // Stores the drawable name (an IMAGE_ value), not the icon name from the JSON; an
                // unknown name such as "bell" becomes "none".
                this.pageIcon = this.pageIconForString(object.getString("icon"));
            }

            // check in cache if the page has been dismissed before, if not set needdisplay to true
            this.setNeedDisplay(SharedPreferenceManager.getInstance().getBooleanWithKey("Page-" + this.pageId, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the in-memory flag and writes it straight to shared preferences under "Page-" plus
     * the page id; the constructor also calls it, so loading a page rewrites the stored value, or
     * true for a page never stored before.
     */
    public void setNeedDisplay (boolean d) {
        this.isNeedDisplay = d;
        SharedPreferenceManager.getInstance().saveBooleanWithKey("Page-" + this.pageId, this.isNeedDisplay);
    }

    public String getPageId () { return this.pageId; }
    public int getPageTrigger () { return this.pageTrigger; }
    public String getPageHtml () { return this.pageHtml; }
    public int getPageAction () { return this.pageAction; }
    public String getPageTitle () { return this.pageTitle; }
    public String getPageIcon () { return this.pageIcon; }
    public boolean isNeedDisplay () { return this.isNeedDisplay; }

    /**
     * Exact, case-sensitive match; "none" and any unknown action both give PageActionNone, e.g.
     * "Subscribe" with a capital S returns 0.
     */
    private int pageActionForString (String action) {
        if (action.equals(ACTION_SUBSCRIBE))
            return PageActionSubscribe;
        if (action.equals(ACTION_PURCHASE))
            return PageActionPurchase;
        if (action.equals(ACTION_REGISTER))
            return PageActionRegister;
        if (action.equals(ACTION_SIGNIN))
            return PageActionSignin;
        if (action.equals(ACTION_CONTACT))
            return PageActionContact;

        return PageActionNone;
    }

    /**
     * Falls through to PageTriggerOnLaunch (0) both for "on_launch" and for any unrecognised
     * string, so a typo such as "on_lunch" is treated as on_launch.
     */
    private int pageTriggerForString (String trigger) {
        if (trigger.equals(TRIGGER_ON_LAUNCH_ONCE))
            return PageTriggerOnLaunchOnce;
        if (trigger.equals(TRIGGER_ON_LAUNCH_UNTIL_REGISTER))
            return PageTriggerOnLaunchUntilRegister;
        if (trigger.equals(TRIGGER_ON_LAUNCH_UNTIL_DOWNLOAD))
            return PageTriggerOnLaunchUntilDownload;
        if (trigger.equals(TRIGGER_ON_LAUNCH_UNTIL_SUBSCRIBE))
            return PageTriggerOnLaunchUntilSubscribe;
        if (trigger.equals(TRIGGER_ON_LAUNCH_UNTIL_PURCHASE))
            return PageTriggerOnLaunchUntilPurchase;
        if (trigger.equals(TRIGGER_ON_SUBSCRIBE))
            return PageTriggerOnSubscribe;
        if (trigger.equals(TRIGGER_ON_PURCHASE))
            return PageTriggerOnPurchase;
        if (trigger.equals(TRIGGER_ON_SIDE_MENU))
            return PageTriggerOnSideMenu;

        return PageTriggerOnLaunch;
    }

    private String pageIconForString (String icon) {
        // Starts at ICON_NONE so an unmatched name returns "none"; a match replaces it with the
        // drawable name, e.g. "star-o" gives "page_star".
        String iconString = ICON_NONE;

        if (icon.equals(ICON_CHECK))
            iconString = IMAGE_CHECK;
        else if (icon.equals(ICON_BOOK))
            iconString = IMAGE_BOOK;
        else if (icon.equals(ICON_TROPHY))
            iconString = IMAGE_TROPHY;
        else if (icon.equals(ICON_COMMENTS))
            iconString = IMAGE_COMMENTS;
        else if (icon.equals(ICON_COMPASS))
            iconString = IMAGE_COMPASS;
        else if (icon.equals(ICON_DIAMOND))
            iconString = IMAGE_DIAMOND;
        else if (icon.equals(ICON_FLAG))
            iconString = IMAGE_FLAG;
        else if (icon.equals(ICON_HEART))
            iconString = IMAGE_HEART;
        else if (icon.equals(ICON_NEWSPAPER))
            iconString = IMAGE_NEWSPAPER;
        else if (icon.equals(ICON_STAR))
            iconString = IMAGE_STAR;
        else if (icon.equals(ICON_THUMBS))
            iconString = IMAGE_THUMBS;
        else if (icon.equals(ICON_QUESTION))
            iconString = IMAGE_QUESTION;

        return iconString;
    }
}
