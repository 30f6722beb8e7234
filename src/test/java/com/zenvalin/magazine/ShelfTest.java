package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.utils.receivers.Reachability;
import com.zenvalin.magazine.views.viewpagers.HeaderViewPager;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShelfTest extends ServerTestCase {

    private ShelfActivity openShelf() throws Exception {
        ShelfActivity shelf = controller(ShelfActivity.class, null).get();
        settle();
        return shelf;
    }

    private static List<String> titles(ShelfActivity shelf) {
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        return grid.getAdapter() == null ? new ArrayList<String>() : titles(grid);
    }

    private void goOffline() throws Exception {
        server.shutdown();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Reachability.hasInternet(app);
        settle();
    }

    @Test
    public void shelfShowsServersIssues() throws Exception {
        ShelfActivity shelf = openShelf();
        assertEquals(Arrays.asList("Autumn 2024", "Summer 2024", "Spring 2024"), titles(shelf));
        List<String> shown = texts(shelf.findViewById(R.id.recyler_view));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Autumn 2024", "Subscribe")));
    }

    @Test
    public void bundleWithoutBannersShowsTheDefaultAssetBanner() throws Exception {
        server.changeBundle(properties -> properties.remove("app_banners"));
        // A bundle without banners keeps those an earlier bundle gave; this is a first start.
        Bundle.getInstance().setAppBanners(null);
        ShelfActivity shelf = openShelf();
        HeaderViewPager pager = shelf.findViewById(R.id.shelfHeaderView);
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void drawerListsCategoriesAllFirstAndCategoryNarrowsGrid() throws Exception {
        ShelfActivity shelf = openShelf();
        Menu menu = ((NavigationView) shelf.findViewById(R.id.nav_view)).getMenu();
        List<String> categories = new ArrayList<>();
        MenuItem culture = null;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == R.id.menu_categories) {
                categories.add(item.getTitle().toString());
                if (item.getTitle().toString().equals("Culture")) culture = item;
            }
        }
        assertEquals(Arrays.asList("All", "Culture", "Food", "Lifestyle", "Travel"), categories);

        shelf.onNavigationItemSelected(culture);
        settle();
        assertEquals(Arrays.asList("Autumn 2024"), titles(shelf));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void accountPanelKeepsTheMenuClearOnAFractionalDensity() throws Exception {
        ShelfActivity shelf = openShelf();
        assertEquals(90, ((ViewGroup.MarginLayoutParams) shelf.findViewById(R.id.container_menu).getLayoutParams()).bottomMargin);
    }

    @Test
    public void cellsLeaveTheEventBusWhenTheGridIsRebuiltOrClosed() throws Exception {
        ActivityController<ShelfActivity> controller = controller(ShelfActivity.class, null);
        settle();
        RecyclerView grid = controller.get().findViewById(R.id.recyler_view);
        IssueCellView cell = (IssueCellView) grid.findViewHolderForAdapterPosition(2);
        assertTrue(EventBus.getDefault().isRegistered(cell));

        controller.get().onRefresh();
        settle();
        assertFalse(EventBus.getDefault().isRegistered(cell));
        cell = (IssueCellView) grid.findViewHolderForAdapterPosition(2);
        assertTrue(EventBus.getDefault().isRegistered(cell));

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(cell));
    }

    /** RecyclerView binds a scrolled-away cell to another issue; it must show that issue's buttons. */
    @Test
    public void reboundCellShowsTheUnlockButtonOfItsNewIssue() throws Exception {
        ShelfActivity shelf = openShelf();
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        IssueCellView cell = (IssueCellView) grid.findViewHolderForAdapterPosition(2);
        Issue summer = cell.getIssue();
        assertEquals("unpriced", summer.getStatus());
        assertEquals(View.GONE, cell.mActionButton.getVisibility());

        summer.setUnlockType("signin");
        grid.getAdapter().onBindViewHolder(cell, 2);
        assertEquals(View.VISIBLE, cell.mActionButton.getVisibility());
        assertEquals("Unlock", cell.mActionButton.getText().toString());
    }

    /** Opening an issue that is not on disk reports the download error in words, from the cell and the shelf. */
    @Test
    public void openingAnIssueNotOnDiskToastsTheDownloadError() throws Exception {
        ShelfActivity shelf = openShelf();
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        ((IssueCellView) grid.findViewHolderForAdapterPosition(2)).extractZip();
        settle();
        assertFalse(ShadowToast.showedToast("sErrorDownload"));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ERROR_DOWNLOAD_TASK_IO)));
    }

    @Test
    public void offlineShelfUsesCachedIssues() throws Exception {
        openShelf();
        goOffline();
        ShelfActivity shelf = openShelf();
        assertEquals(Arrays.asList("Autumn 2024", "Summer 2024", "Spring 2024"), titles(shelf));
    }

    @Test
    public void offlineWithoutCacheReportsTheError() throws Exception {
        goOffline();
        ShelfActivity shelf = openShelf();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(shelf.getString(R.string.INTERNET_CONNECTION_UNAVAILABLE_MESSAGE),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(0, titles(shelf).size());
    }

    @Test
    public void unreadableManifestFallsBackToTheCache() throws Exception {
        openShelf();
        // an empty reply, then an issue that lacks its keys
        for (String manifest : new String[]{"", "[{\"name\":\"broken\"}]"}) {
            server.answer("GET /manifest/", 200, manifest);
            ShelfActivity shelf = openShelf();
            assertEquals(manifest, Arrays.asList("Autumn 2024", "Summer 2024", "Spring 2024"), titles(shelf));
            // and the cache a later start reads still holds them
            assertTrue(new String(Files.readAllBytes(app.getFileStreamPath("shelf.json").toPath())).contains("Autumn 2024"));
        }
    }

    @Test
    public void issueLookedUpBeforeAnyManifestIsReadComesFromTheCache() throws Exception {
        // a first start has no cache to look in
        assertNull(new IssueCollection().getIssueByName("summer-2024").getTitle());
        openShelf();
        // a new start, before its manifest is read, e.g. when a notification names a paid issue
        assertEquals("Summer 2024", new IssueCollection().getIssueByName("summer-2024").getTitle());
    }

    @Test
    public void subscriberGetsNoLaunchPageUntilSubscribe() throws Exception {
        server.changeBundle(properties -> properties.getAsJsonArray("app_pages").add(new JsonParser().parse(
                "{\"id\":5,\"title\":\"Subscribe\",\"html\":\"<p>Every issue.</p>\",\"visibility\":[\"android\"],"
                        + "\"action\":\"subscribe\",\"trigger\":\"on_launch_until_subscribe\"}")));
        server.answer("GET /api/app/v1/android/purchases/", 200, "{\"subscribed\":true,\"issues\":[]}");
        openShelf();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(IssueCollection.getInstance().getIsSubscribed());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
