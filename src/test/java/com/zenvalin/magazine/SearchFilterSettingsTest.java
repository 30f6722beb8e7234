/*
 * Checks searching, filtering and sorting the shelf, the settings screen, and a forced app
 * language, using Robolectric against the test server. Each test opens the shelf first, and the
 * shelf field keeps it so that shelfTitles can read its grid after another activity has changed
 * it. Screens are started from the shelf's menu with the intents the shelf records, then driven
 * through their views. The results show up as the order of titles in the shelf grid, preference
 * values, server requests and resource strings. The language test restores the default locale and
 * the app configuration because they outlive the test.
 */
package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvalin.magazine.activities.FilterActivity;
import com.zenvalin.magazine.activities.SearchableActivity;
import com.zenvalin.magazine.activities.SettingsActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.utils.helper.LocaleHelper;
import com.zenvalin.magazine.views.widgets.PreferenceSort;
import com.onesignal.OneSignal;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SearchFilterSettingsTest extends ServerTestCase {

    /**
     * Set by openShelf and read by shelfTitles, so openShelf must run before any titles are read.
     */
    private ShelfActivity shelf;

    private ShelfActivity openShelf() throws Exception {
        shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        settle();
        return shelf;
    }

    /** The titles of the issues the shelf's grid holds, in their order. */
    private List<String> shelfTitles() {
        return titles((RecyclerView) shelf.findViewById(R.id.recyler_view));
    }


    /** Starts the activity the shelf's menu item starts. */
    private <T extends Activity> T openFromMenu(int itemId, Class<T> type) throws Exception {
        // clickMenuItem records the start without launching it, so the intent is taken and built
        // by hand.
        shadowOf(shelf).clickMenuItem(itemId);
        Intent intent = shadowOf(shelf).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Searches depth-first in child order and returns the first view of the type; the root itself
     * counts, and null means no match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchNarrowsShelfAndKeepsQuery() throws Exception {
        openShelf();
        // The unfiltered shelf holds all three issues in this order, the order that later cases
        // restore or reverse.
        assertEquals(Arrays.asList("Autumn 2024", "Summer 2024", "Spring 2024"), shelfTitles());

        SearchableActivity search = openFromMenu(R.id.action_search, SearchableActivity.class);
        // SearchManager builds the SearchableInfo the activity asks for from its manifest metadata
        // (Robolectric's SearchManager answers null); singleTop, as restoring submits the query to it.
        ActivityInfo info = app.getPackageManager().getActivityInfo(search.getComponentName(), PackageManager.GET_META_DATA);
        // getActivityMetaData is called through reflection, as it is not public API.
        SearchableInfo searchable = ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                ClassParameter.from(Context.class, app), ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(int.class, 0));
        assertEquals(R.string.SEARCH_HINT, searchable.getHintId());
        assertEquals(search.getComponentName(), searchable.getSearchActivity());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);

        // Passing false only changes the text without submitting, yet the shelf narrows after
        // settle(), so typing alone filters.
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("museums", false);
        settle();
        assertEquals(Arrays.asList("Autumn 2024"), shelfTitles());
        search.finish();

        SearchableActivity again = openFromMenu(R.id.action_search, SearchableActivity.class);
        // Reopened, the search view shows the kept query, and the activity's own list holds the
        // same single match.
        assertEquals("museums", find(again.getWindow().getDecorView(), SearchView.class).getQuery().toString());
        assertEquals(Arrays.asList("Autumn 2024"), titles((RecyclerView) again.findViewById(R.id.recylerview)));
    }

    @Test
    public void searchMatchingNothingEmptiesShelf() throws Exception {
        openShelf();
        SearchableActivity search = openFromMenu(R.id.action_search, SearchableActivity.class);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("crossword", false);
        settle();
        // A query that matches nothing leaves the shelf grid empty rather than unfiltered.
        assertEquals(Arrays.asList(), shelfTitles());
    }

    @Test
    public void searchStillFiltersWhenTheShelfIsGone() throws Exception {
        openShelf();
        // Removes the registered shelf, so the search can only show its results in its own list.
        ActivityManager.getInstance().setShelfActivityInstance(null);
        SearchableActivity search = openFromMenu(R.id.action_search, SearchableActivity.class);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("museums", false);
        settle();
        assertEquals(Arrays.asList("Autumn 2024"), titles((RecyclerView) search.findViewById(R.id.recylerview)));
    }

    @Test
    public void filterNarrowsAndSortsShelf() throws Exception {
        openShelf();
        FilterActivity filter = openFromMenu(R.id.action_filter, FilterActivity.class);
        // The Food category matches two of the issues, and Spring 2024 drops out.
        shadowOf(find(filter.getWindow().getDecorView(), ListView.class)).clickFirstItemContainingText("Food");
        settle();
        assertEquals(Arrays.asList("Autumn 2024", "Summer 2024"), shelfTitles());
        filter.findViewById(R.id.radio_asc).performClick();
        settle();
        // Ascending reverses the two remaining titles.
        assertEquals(Arrays.asList("Summer 2024", "Autumn 2024"), shelfTitles());
        // The counter shows how many filter entries are chosen: one here.
        assertEquals("1", ((TextView) filter.findViewById(R.id.preference_counter)).getText().toString());
        // Each default passed is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertTrue(SharedPreferenceManager.getInstance().getBooleanWithKey(FilterActivity.FilterPreferenceFragment.FILTER_STATUS_KEY, false));
        assertFalse(SharedPreferenceManager.getInstance().getBooleanWithKey(PreferenceSort.SORT_ORDER_KEY, true));
        filter.finish();

        // Reopened, the filter shows the kept choice.
        FilterActivity again = openFromMenu(R.id.action_filter, FilterActivity.class);
        assertEquals("1", ((TextView) again.findViewById(R.id.preference_counter)).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_asc)).isChecked());
    }

    @Test
    public void resetShowsAllIssuesAgain() throws Exception {
        openShelf();
        FilterActivity filter = openFromMenu(R.id.action_filter, FilterActivity.class);
        shadowOf(find(filter.getWindow().getDecorView(), ListView.class)).clickFirstItemContainingText("Culture");
        settle();
        assertEquals(Arrays.asList("Autumn 2024"), shelfTitles());
        filter.findViewById(R.id.button_reset).performClick();
        settle();
        assertEquals(Arrays.asList("Autumn 2024", "Summer 2024", "Spring 2024"), shelfTitles());
        assertEquals("0", ((TextView) filter.findViewById(R.id.preference_counter)).getText().toString());
        assertFalse(SharedPreferenceManager.getInstance().getBooleanWithKey(FilterActivity.FilterPreferenceFragment.FILTER_STATUS_KEY, true));
    }

    @Test
    public void settingChangedInSettingsIsReadByApplicationManager() throws Exception {
        openShelf();
        // ACTION_APPLICATION_PREFERENCES limited to the app's package must resolve to
        // SettingsActivity, as the next assertion requires.
        Intent preferences = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(preferences, 0);
        assertEquals(SettingsActivity.class.getName(), resolved.activityInfo.name);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, preferences).setup().get();
        settle();
        ListView list = find(settings.getWindow().getDecorView(), ListView.class);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList(
                app.getString(R.string.PREF_RECEIVE_NOTIFICATIONS_TITLE),
                app.getString(R.string.PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD_TITLE),
                app.getString(R.string.PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD_ONLY_WIFI_TITLE))));

        // A notification payload naming spring-2024 as its content.
        JSONObject push = new JSONObject().put("content-name", "spring-2024");
        OneSignal.openNotification(push);
        settle();
        // With the wifi-only option on, opening the notification does not request the issue zip.
        assertTrue(ApplicationManager.getInstance().receiveNotificationsDownloadOnlyWifi);
        assertFalse(server.getRequests().contains("GET /issues/spring-2024.zip"));

        // Clicking the row toggles the option off; the same notification then requests the zip.
        shadowOf(list).clickFirstItemContainingText(app.getString(R.string.PREF_RECEIVE_NOTIFICATIONS_DOWNLOAD_ONLY_WIFI_TITLE));
        OneSignal.openNotification(push);
        settle();
        assertFalse(ApplicationManager.getInstance().receiveNotificationsDownloadOnlyWifi);
        assertTrue(server.getRequests().toString(), server.getRequests().contains("GET /issues/spring-2024.zip"));
    }

    /** As ApplicationManager does for a non-empty appLanguage: forceLanguage now, onAttach on later starts. */
    @Test
    public void forcedLanguageSwitchesResources() throws Exception {
        // The default locale and a copy of the configuration are saved here because forceLanguage
        // changes the app's shared resources; the finally block puts both back.
        Locale before = Locale.getDefault();
        Configuration start = new Configuration(app.getResources().getConfiguration());
        try {
            assertEquals("Cancel", app.getString(android.R.string.cancel));
            LocaleHelper.forceLanguage(app, "de");
            assertEquals("de", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("Abbrechen", app.getString(android.R.string.cancel));

            Configuration english = new Configuration(app.getResources().getConfiguration());
            english.setLocale(Locale.ENGLISH);
            // A fresh context in English stands for a later start. onAttach must turn it back to
            // German, so the same string reads "Abbrechen" again.
            Context nextStart = app.createConfigurationContext(english);
            assertEquals("Cancel", nextStart.getString(android.R.string.cancel));
            assertEquals("Abbrechen", LocaleHelper.onAttach(nextStart).getString(android.R.string.cancel));
        } finally {
            Locale.setDefault(before);
            app.getResources().updateConfiguration(start, app.getResources().getDisplayMetrics());
        }
    }
}
