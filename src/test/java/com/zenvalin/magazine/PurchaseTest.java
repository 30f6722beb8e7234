/*
 * Checks the paths a shelf issue takes toward purchase: the preview popup and the result it
 * returns to the shelf, a tap on an unpriced issue, a store purchase handed straight to
 * InAppManager and verified by the test server, the subscription screen and restore. Activities
 * are built from the intents the shelf records as started, and assertStarted takes those intents
 * in order. IssueCollection, InAppManager and Reader are singletons shared across tests, so the
 * purchase test puts the issue it changes back in a finally block.
 */
package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.zenvalin.magazine.activities.PreviewActivity;
import com.zenvalin.magazine.activities.PrivacyAndPolicyActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.activities.SubscribeActivity;
import com.zenvalin.magazine.activities.TermsAndPrivacyActivity;
import com.zenvalin.magazine.managers.InAppManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Reader;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Preview popup, buying an issue, purchase verification, subscribing, restoring purchases. */
public class PurchaseTest extends ServerTestCase {

    /**
     * The product id of the Summer 2024 issue on the shelf.
     */
    private static final String SUMMER = "com.zenvalin.magazine.issue.summer2024";
    /**
     * A product id that matches no issue; purchases under it come back from verification with
     * "verified":false.
     */
    private static final String UNKNOWN = "com.zenvalin.magazine.issue.unknown";

    @Test
    public void previewShowsIssueAndItsActionGoesBackToShelf() throws Exception {
        ShelfActivity shelf = shelf();
        // tapCover returns the intent the shelf started, and the preview is built from it, so it
        // gets the issue the shelf picked.
        PreviewActivity spring = launch(PreviewActivity.class, tapCover(shelf, "Spring 2024"));
        settle();
        List<String> shown = texts(spring.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "Spring 2024", "01 Mar 2024", "Lifestyle, Travel", "FREE", "Gardens, light and long walks.")));
        // Two pages: the cover and the one screenshot fetched below. Autumn, which has no
        // screenshots, shows one page.
        assertEquals(2, ((ViewPager) spring.findViewById(R.id.coverViewPager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, spring.findViewById(R.id.indicator).getVisibility());
        assertTrue(server.getRequests().contains("GET /screenshots/spring-2024-2.png"));
        click(spring.findViewById(R.id.button_close));
        // Closing cancels the preview. A result intent is still set, which the next line relies
        // on, but it carries no issueId.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(spring).getResultCode());
        assertNull(shadowOf(spring).getResultIntent().getStringExtra("issueId"));

        // No screenshots: the cover alone, without an indicator.
        Intent intent = tapCover(shelf, "Autumn 2024");
        PreviewActivity autumn = launch(PreviewActivity.class, intent);
        assertEquals(1, ((ViewPager) autumn.findViewById(R.id.coverViewPager)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, autumn.findViewById(R.id.indicator).getVisibility());
        click(autumn.findViewById(R.id.button_action));
        assertEquals(Activity.RESULT_OK, shadowOf(autumn).getResultCode());
        // The action button returns RESULT_OK with the issue's id, which the shelf uses to decide
        // what to do.
        assertEquals("103", shadowOf(autumn).getResultIntent().getStringExtra("issueId"));

        // The shelf acts on the issue: a subscribers' issue opens the subscription screen.
        shadowOf(shelf).receiveResult(intent, Activity.RESULT_OK, shadowOf(autumn).getResultIntent());
        assertStarted(shelf, SubscribeActivity.class);
    }

    @Test
    public void buyingPaidIssueEndsInBillingMessage() throws Exception {
        ShelfActivity shelf = shelf();
        Issue summer = IssueCollection.getInstance().getIssueByProductId(SUMMER);
        // Billing supplies no price here, so the issue stays "unpriced" and its cell shows the
        // retrieving label.
        assertEquals("unpriced", summer.getStatus());
        assertTrue(texts(cell(shelf, "Summer 2024")).contains("Retrieving…"));

        Intent intent = tapCover(shelf, "Summer 2024");
        PreviewActivity preview = launch(PreviewActivity.class, intent);
        // The preview shows the same state in upper case.
        assertTrue(texts(preview.getWindow().getDecorView()).contains("RETRIEVING…"));
        click(preview.findViewById(R.id.button_action));
        // Without a store price the shelf has nothing to buy.
        shadowOf(shelf).receiveResult(intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals("unpriced", summer.getStatus());

        // Calls purchase directly. Without initialized billing it only toasts, and after settle()
        // the status is unchanged and nothing has been posted.
        shelf.purchase(summer.getProductId());
        assertEquals("Billing not initialized.", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("unpriced", summer.getStatus());
        assertTrue(server.getPurchases().isEmpty());
    }

    @Test
    public void deliveredPurchaseIsVerifiedAndMarksIssuePurchased() throws Exception {
        shelf();
        Issue summer = IssueCollection.getInstance().getIssueByProductId(SUMMER);
        try {
            // Hands the purchase to InAppManager as the billing callback would, skipping the store
            // flow.
            InAppManager.getInstance().onProductPurchased(SUMMER, transaction(SUMMER));
            settle();

            List<String> purchases = server.getPurchases();
            assertEquals(1, purchases.size());
            assertTrue(purchases.get(0), purchases.get(0).contains("\"sku\":\"" + SUMMER + "\""));
            // The test server records what it received along with its verdict; a known sku is
            // verified.
            assertTrue(purchases.get(0), purchases.get(0).contains("\"verified\":true"));
            assertEquals("Thank you for your purchase.", ShadowToast.getTextOfLatestToast());
            // A verified purchase leaves the issue "remote", ready to download.
            assertEquals("remote", summer.getStatus());

            // The shelf refreshes, and that purchases fetch marks the issue purchased.
            List<String> requests = server.getRequests();
            int verify = requests.indexOf("POST /api/app/v1/android/verify_multi/1/device-1");
            // The purchases fetch must come after the verify POST. lastIndexOf is used because the
            // shelf may have fetched purchases earlier, when it opened.
            assertTrue(requests.toString(), requests.lastIndexOf("GET /api/app/v1/android/purchases/1/device-1") > verify);
            // The purchased flag is read through reflection on the private field.
            Field purchased = Issue.class.getDeclaredField("purchased");
            purchased.setAccessible(true);
            assertTrue((Boolean) purchased.get(summer));
        } finally {
            // The issues live on in the app's singleton after this test: leave summer unbought.
            summer.status = "none";
            summer.setPurchased(false);
        }
    }

    @Test
    public void verifyErrorShowsPurchaseFailed() throws Exception {
        shelf();
        InAppManager.getInstance().onProductPurchased(UNKNOWN, transaction(UNKNOWN));
        settle();
        // The unknown sku is posted and comes back unverified, which leads to the failure toast.
        assertTrue(server.getPurchases().toString(), server.getPurchases().get(0).contains("\"verified\":false"));
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeOpensFromDrawerCellAndBanner() throws Exception {
        ShelfActivity shelf = shelf();
        NavigationView drawer = shelf.findViewById(R.id.nav_view);
        // Selects the drawer item as a tap would, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_subscribe, 0);
        assertStarted(shelf, SubscribeActivity.class);
        // Autumn 2024 is a subscribers' issue, so its cell button leads to the subscription screen
        // as well.
        click(cell(shelf, "Autumn 2024").findViewById(R.id.actionButton));
        assertStarted(shelf, SubscribeActivity.class);
        clickFirstBanner(shelf);
        // getNextStartedActivity removes each intent it returns, so each of the three
        // assertStarted calls checks a separate start, in the order the starts happened.
        Intent intent = assertStarted(shelf, SubscribeActivity.class);

        SubscribeActivity subscribe = launch(SubscribeActivity.class, intent);
        // Billing lists no subscription, so there is nothing to show or pick.
        assertNull(((ListView) subscribe.findViewById(R.id.listView)).getAdapter());
        assertEquals(View.GONE, subscribe.findViewById(R.id.layout_container_buttons).getVisibility());
        assertEquals(View.GONE, subscribe.findViewById(R.id.label_title).getVisibility());
        // The info prompt is hidden only when a user session exists, so the expected value follows
        // the Reader singleton's current state.
        int prompt = Reader.getInstance().isUserSession() ? View.GONE : View.VISIBLE;
        assertEquals(prompt, subscribe.findViewById(R.id.layout_container_info).getVisibility());

        click(subscribe.findViewById(R.id.button_terms));
        assertStarted(subscribe, TermsAndPrivacyActivity.class);
        click(subscribe.findViewById(R.id.button_policy));
        assertStarted(subscribe, PrivacyAndPolicyActivity.class);
    }

    @Test
    public void restoreEndsInRestoreFailed() throws Exception {
        ShelfActivity shelf = shelf();
        NavigationView drawer = shelf.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_restore).isVisible());
        drawer.getMenu().performIdentifierAction(R.id.nav_restore, 0);
        // Restore with nothing to restore toasts and hides the progress bar at once, and nothing
        // reaches the server after settle().
        assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shelf.findViewById(R.id.progressBar).getVisibility());
        settle();
        assertTrue(server.getPurchases().isEmpty());
    }

    // ===========================================================

    private ShelfActivity shelf() throws InterruptedException {
        // A null intent builds the shelf the way a plain launch would.
        ShelfActivity shelf = launch(ShelfActivity.class, null);
        settle();
        return shelf;
    }

    private <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return controller(activity, intent).get();
    }

    /** A store purchase of productId as Google Play reports it, bought now. */
    private static TransactionDetails transaction(String productId) {
        // purchaseState 0 with the current time gives the purchase callback a fresh, completed
        // purchase to send for verification.
        String json = "{\"orderId\":\"GPA.1234-5678\",\"packageName\":\"com.zenvalin.magazine\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":\"device-1\""
                + ",\"purchaseToken\":\"token-1\"}";
        return new TransactionDetails(new PurchaseInfo(json, "signature"));
    }

    private static View cell(ShelfActivity shelf, String title) {
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        // Scrolls through every position and idles the main looper so the grid lays out and binds
        // rows. Each pass checks the children on screen for the title and returns the first row
        // that shows it.
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            grid.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (texts(grid.getChildAt(i)).contains(title)) return grid.getChildAt(i);
            }
        }
        // Reached only after every position has been scrolled to without a match.
        throw new AssertionError(title + " not on the shelf");
    }

    private static Intent tapCover(ShelfActivity shelf, String title) {
        click(cell(shelf, title).findViewById(R.id.issueCellLayout));
        // The tap must start PreviewActivity; its intent is returned so the caller can build the
        // preview and later pass its result back.
        return assertStarted(shelf, PreviewActivity.class);
    }

    /** Taps the banner in view when the shelf opens (the subscribe banner). */
    private static void clickFirstBanner(ShelfActivity shelf) {
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager banners = grid.findViewById(R.id.shelfHeaderView);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen; with
            // scrollX 0 that is the page at left 0.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                click(banners.getChildAt(i));
                return;
            }
        }
        // Fails instead of clicking when no page lines up with the scroll offset.
        throw new AssertionError("no banner in view");
    }

    private static Intent assertStarted(Activity from, Class<?> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If nothing started, null is compared with the expected name, so the test fails as an
        // assertion instead of a NullPointerException.
        assertEquals(activity.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
