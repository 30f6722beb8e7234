/*
 * Robolectric tests that drive the magazine app from its shelf screen against a local test server,
 * checking the side pages, drawer actions, push-notification opens, log upload, analytics events,
 * reader-data tokens in issue pages and the offline bar. Each test opens the shelf and waits until
 * the issue grid shows the server's issues. It then acts through drawer items or library entry
 * points and inspects the intents the app records as started, launching those activities itself
 * through the controller helpers. The app's singletons persist between tests, so @Before resets
 * issue statuses and @After clears the session, the analytics token and the extra mock server.
 * waitFor polls while idling the main looper so work from background threads can reach the UI.
 */
package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.mixpanel.android.mpmetrics.MPConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.onesignal.OneSignal;
import com.zenvalin.magazine.activities.AppMessageActivity;
import com.zenvalin.magazine.activities.InfoActivity;
import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.activities.ModalActivity;
import com.zenvalin.magazine.activities.PrivacyAndPolicyActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.activities.SigninActivity;
import com.zenvalin.magazine.activities.SubscribeActivity;
import com.zenvalin.magazine.activities.TermsAndPrivacyActivity;
import com.zenvalin.magazine.fragments.WebViewFragment;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.ApplicationManager;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.views.adapters.IssueAdapter;
import com.zenvalin.webview.ZenvalinTokenParser;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Info, terms, privacy and message pages, contact, visit and rate, push open, logs, analytics,
 * the reader's data for the token parser and the reconnect bar, each from the shelf.
 */
public class InfoPagesPushLogsTest extends ServerTestCase {

    /**
     * The request line the test server records when the app fetches the signed-in reader's
     * profile, in the same "METHOD path" form as every other entry in server.getRequests(); the
     * reader-data test waits for it before checking the token parser.
     */
    private static final String READER_PROFILE = "GET /api/app/v1/readers/1/reader@example.com/tok-ada-0001";

    private MockWebServer mixpanel;

    /**
     * The app's singletons outlive a test under Robolectric. An issue whose download an earlier
     * test left unfinished would still read "connecting"; a new start has no download running.
     */
    @Before
    public void startWithNoDownloadRunning() {
        // Resetting every issue means a tap on an issue's button starts a fresh download and
        // status() reads only what the current test caused.
        for (Issue issue : IssueCollection.getInstance().getIssues()) issue.status = "none";
    }

    /**
     * Later tests must find no activity of this one on the EventBus, no session,
     * no Mixpanel token and no issue this one left downloading.
     */
    @After
    public void leaveJvmClean() throws Exception {
        // Activities close before the shared singletons are cleared below.
        closeActivities();
        Reader.getInstance().token = null;
        Bundle.getInstance().setMixpanelToken(null);
        // Reuses the @Before reset so an issue a push test left downloading does not reach the
        // next test.
        startWithNoDownloadRunning();
        // Null in every test but the analytics one.
        if (mixpanel != null) mixpanel.shutdown();
    }

    // ===========================================================
    // Helpers
    // ===========================================================

    /** Polls up to 20 s, idling the main looper, until done holds. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 100 ms cap the wait at about 20 s; the condition is checked before each
        // sleep, so one that already holds returns at once. Idling the main looper after each
        // sleep runs callbacks that background work posted to the main thread, such as adapter
        // updates, which would otherwise stay queued.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecks after the loop, so a condition that became true during the last idle still
        // counts; callers assert on this value.
        return done.getAsBoolean();
    }

    /**
     * False while the adapter is still unset, which avoids a cast on null before the shelf has
     * loaded its issues.
     */
    private static boolean showsIssues(ShelfActivity shelf) {
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        return grid.getAdapter() != null && !((IssueAdapter) grid.getAdapter()).getFilteredIssues().isEmpty();
    }

    /**
     * The app's startActivity calls are only recorded, so tests launch the recorded intents
     * themselves through this.
     */
    private <T extends Activity> T start(Class<T> activity, Intent intent) {
        return controller(activity, intent).get();
    }

    /**
     * A null intent starts the shelf the way a plain launch would.
     */
    private ShelfActivity openShelf() throws InterruptedException {
        return shelfOf(controller(ShelfActivity.class, null));
    }

    /**
     * Takes a controller rather than creating one, so tests that later destroy the shelf, or start
     * it with a push intent, can keep their own controller.
     */
    private ShelfActivity shelfOf(ActivityController<ShelfActivity> controller) throws InterruptedException {
        ShelfActivity shelf = controller.get();
        assertTrue("the shelf shows the server's issues", waitFor(() -> showsIssues(shelf)));
        settle();
        return shelf;
    }

    /**
     * performIdentifierAction runs the item's selection handler directly, so the drawer never has
     * to be opened; flags 0 means no extra behaviour.
     */
    private static void tapDrawerItem(ShelfActivity shelf, int id) {
        ((NavigationView) shelf.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Returns the oldest recorded started intent and removes it, so successive calls see
     * successive starts; null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only for explicit intents; the chooser and view intents in the contact test have no
     * component and are checked by action instead.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Reads the data of the last loadDataWithBaseURL call; the fragment search checks that record
     * for null first because a WebView loaded some other way has none.
     */
    private static String loadedHtml(View webView) {
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * The sign-in counts as successful only when the sign-in screen finishes within the wait.
     */
    private void signIn() throws InterruptedException {
        SigninActivity signin = start(SigninActivity.class, null);
        ((EditText) signin.findViewById(R.id.input_email)).setText("reader@example.com");
        ((EditText) signin.findViewById(R.id.input_password)).setText("secret123");
        signin.findViewById(R.id.button_login).performClick();
        assertTrue(waitFor(signin::isFinishing));
    }

    /** Scrolls the grid to the issue's cell, once the grid has settled, and taps its button. */
    private void tapIssueButton(ShelfActivity shelf, String title) throws InterruptedException {
        // The grid lays out cells lazily, so the whole lookup repeats inside waitFor until the
        // cell exists.
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        // One-element array because the lambda can only capture effectively final locals but must
        // hand the found button out.
        View[] button = new View[1];
        assertTrue(waitFor(() -> {
            List<Issue> issues = ((IssueAdapter) grid.getAdapter()).getFilteredIssues();
            // Cells ahead of the issues are skipped: with 5 items and 4 filtered issues the first
            // issue sits at position 1, so the third issue maps to 3.
            int position = grid.getAdapter().getItemCount() - issues.size();
            for (Issue issue : issues) {
                if (issue.getTitle().equals(title)) break;
                position++;
            }
            // An unknown title leaves position at the item count, past the last cell, so the
            // holder stays null and the wait fails after its timeout.
            grid.scrollToPosition(position);
            // Null until the grid has laid out that position, which the looper idle in the next
            // waitFor round lets happen.
            RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(position);
            button[0] = cell == null ? null : cell.itemView.findViewById(R.id.actionButton);
            return button[0] != null;
        }));
        button[0].performClick();
    }

    /**
     * Status as the shared collection holds it, e.g. "downloaded" once a download completes.
     */
    private static String status(String name) {
        return IssueCollection.getInstance().getIssueByName(name).getStatus();
    }

    /**
     * A null argument means no active network; the broadcast makes receivers registered for
     * connectivity changes look at the new state.
     */
    private void network(NetworkInfo active) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // ===========================================================
    // Jobs
    // ===========================================================

    @Test
    public void messagePagesOpenOnLaunchAndFromTheDrawer() throws Exception {
        // Adds an Android page whose trigger is on_launch and whose action is subscribe, so the
        // shelf should open it by itself.
        server.changeBundle(properties -> properties.getAsJsonArray("app_pages").add(new JsonParser().parse(
                "{\"id\":5,\"title\":\"Spring offer\",\"html\":\"<p>Every issue for a year.</p>\","
                        + "\"visibility\":[\"android\"],\"action\":\"subscribe\",\"trigger\":\"on_launch\",\"icon\":\"star-o\"}")));
        ShelfActivity shelf = openShelf();

        // The launch page opens a second after the shelf has its pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Kept for reuse at the end of the test, when the same page opens with no shelf
        // registered.
        Intent launch = nextStarted();
        assertEquals(AppMessageActivity.class.getName(), className(launch));
        AppMessageActivity page = start(AppMessageActivity.class, launch);
        // The decor view's texts, in order: close button, page title, action label.
        assertEquals(Arrays.asList("Close", "Spring offer", "Subscribe"), texts(page.getWindow().getDecorView()));
        assertNotNull(((ImageView) page.findViewById(R.id.image_page)).getDrawable());
        assertTrue(loadedHtml(page.findViewById(R.id.infoWebView)).contains("<body><p>Every issue for a year.</p></body>"));
        page.findViewById(R.id.button_action).performClick();
        // The action closes the page and opens the subscribe screen in one tap.
        assertTrue(page.isFinishing());
        assertEquals(SubscribeActivity.class.getName(), className(nextStarted()));

        // The drawer's page item shows a different page, one without an action.
        MenuItem item = ((NavigationView) shelf.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_page);
        assertTrue(item.isVisible());
        assertEquals("Reading tips", item.getTitle().toString());
        tapDrawerItem(shelf, R.id.nav_page);
        AppMessageActivity sideMenuPage = start(AppMessageActivity.class, nextStarted());
        assertEquals(Arrays.asList("Close", "Reading tips"), texts(sideMenuPage.getWindow().getDecorView()));
        assertTrue(loadedHtml(sideMenuPage.findViewById(R.id.infoWebView)).contains("Swipe sideways to turn pages"));
        // A page without an action hides its button.
        assertEquals(View.GONE, sideMenuPage.findViewById(R.id.button_action).getVisibility());

        // With the shelf gone, the action only closes the page.
        ActivityManager.getInstance().setShelfActivityInstance(null);
        // Same launch intent, but the shelf instance was cleared just above; the test checks only
        // that the page still closes.
        AppMessageActivity orphan = start(AppMessageActivity.class, launch);
        orphan.findViewById(R.id.button_action).performClick();
        assertTrue(orphan.isFinishing());
    }

    @Test
    public void infoShowsTheBundlesHtmlAndASignInReloadsTheShelf() throws Exception {
        // The info page is opened for a result, so its intent is kept and its result is fed back
        // to the shelf further down.
        ShelfActivity shelf = openShelf();
        tapDrawerItem(shelf, R.id.nav_about);
        ShadowActivity.IntentForResult open = shadowOf(shelf).getNextStartedActivityForResult();
        InfoActivity info = start(InfoActivity.class, open.intent);
        String shown = texts(info.findViewById(R.id.label_info)).toString();
        assertTrue(shown, shown.contains("About the magazine") && shown.contains("Four issues a year about places, food and people."));

        // Signing in while the info page is open is what makes its close button answer with a
        // reload request.
        signIn();
        info.findViewById(R.id.button_close).performClick();
        // Lets queued main-thread work finish so the result code and intent are set before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("reload_shelf", shadowOf(info).getResultIntent().getStringExtra("action"));

        // Bundle fetches counted before the result reaches the shelf; with 1 so far, the wait
        // below needs a 2nd to prove a reload.
        int bundles = (int) server.getRequests().stream().filter(r -> r.equals("GET /api/app/v1/bundle/1")).count();
        // Delivers the saved request intent with the info page's result, as the system would on
        // return.
        shadowOf(shelf).receiveResult(open.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // The shelf confirms the reload with a toast.
        assertEquals("Your purchases are unlocked.", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> server.getRequests().stream().filter(r -> r.equals("GET /api/app/v1/bundle/1")).count() > bundles));
    }

    @Test
    public void termsAndPrivacyShowTheBundlesHtmlAndOpenLinksInAModal() throws Exception {
        // The terms and privacy pages are each opened from the drawer and checked the same way.
        ShelfActivity shelf = openShelf();
        tapDrawerItem(shelf, R.id.nav_terms);
        TermsAndPrivacyActivity terms = start(TermsAndPrivacyActivity.class, nextStarted());
        WebView webView = terms.findViewById(R.id.webView);
        // The bundle's HTML is wrapped in a body tag before it reaches the WebView.
        assertTrue(loadedHtml(webView).contains("<body><h1>Terms of service</h1><p>Issues are for personal reading only.</p></body>"));
        // A tap on a link in the page
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.publisher.example/terms"));
        // True from shouldOverrideUrlLoading means the WebView does not follow the link; the app
        // starts a modal screen instead.
        Intent modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), className(modal));
        // The tapped URL travels to the modal as an extra under this key.
        assertEquals("https://www.publisher.example/terms", modal.getStringExtra("com.zenvalin.magazine.MODAL_URL"));

        tapDrawerItem(shelf, R.id.nav_policy);
        PrivacyAndPolicyActivity privacy = start(PrivacyAndPolicyActivity.class, nextStarted());
        webView = privacy.findViewById(R.id.webView);
        assertTrue(loadedHtml(webView).contains("<body><h1>Privacy policy</h1><p>We keep your email and reading purchases, nothing else.</p></body>"));
        // A link in the privacy page is handled the same way as in the terms page.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.publisher.example/privacy"));
        modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), className(modal));
        assertEquals("https://www.publisher.example/privacy", modal.getStringExtra("com.zenvalin.magazine.MODAL_URL"));
    }

    @Test
    public void contactOpensAMailChooserVisitTheWebsiteAndRateTheDialog() throws Exception {
        // The contact item wraps a mail intent in a chooser titled "Send mail".
        ShelfActivity shelf = openShelf();
        tapDrawerItem(shelf, R.id.nav_contact);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // An empty mailto URI, with the recipient given as an extra.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("editor@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Question from app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries app ID, device user ID and app version, each on its own line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App ID : 1\nUser ID : device-1\n\nVersion : 3.2.0\n"));

        tapDrawerItem(shelf, R.id.nav_visit);
        Intent visit = nextStarted();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        // Visit opens the publisher's site through a plain view intent.
        assertEquals("https://www.publisher.example/magazine", visit.getDataString());

        tapDrawerItem(shelf, R.id.nav_rate);
        // Rate shows a dialog rather than starting an activity, so it is read from the latest
        // alert dialog.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        assertTrue(texts(rate.getWindow().getDecorView()).contains(shelf.getString(R.string.rate_dialog_title)));
    }

    @Test
    public void pushOpenDownloadsInTheLiveShelfOrStartsTheShelfToDownload() throws Exception {
        // Downloads from a notification wait for Wi-Fi unless the reader allowed other networks.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Marks Wi-Fi as connected so the Wi-Fi-only rule lets notification downloads run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The controller is kept so the shelf can be destroyed later in the test.
        ActivityController<ShelfActivity> running = controller(ShelfActivity.class, null);
        shelfOf(running);

        // A notification naming an issue; with a live shelf the download starts directly.
        OneSignal.openNotification(new JSONObject().put("content-name", "autumn-2024"));
        assertTrue(waitFor(() -> server.getRequests().contains("GET /issues/autumn-2024.zip")));
        // The zip request alone is not enough; the issue must also finish downloading.
        assertTrue(waitFor(() -> status("autumn-2024").equals("downloaded")));

        // The app closes; a later start has its issues cached but no shelf yet.
        running.pause().stop().destroy();
        // Clears the registered shelf so the next notification has no live shelf to hand the issue
        // to.
        ActivityManager.getInstance().setShelfActivityInstance(null);
        OneSignal.openNotification(new JSONObject().put("content-name", "summer-2024"));
        // With no shelf, the app starts one instead, naming the issue in the START_DOWNLOAD extra.
        Intent start = nextStarted();
        assertEquals(ShelfActivity.class.getName(), className(start));
        assertEquals("summer-2024", start.getStringExtra("START_DOWNLOAD"));
        // Starting the shelf with that intent makes it download the issue once its issues have
        // loaded.
        shelfOf(controller(ShelfActivity.class, start));
        assertTrue(waitFor(() -> server.getRequests().contains("GET /issues/summer-2024.zip")));
    }

    @Test
    public void logsReachTheServerBatchAfterBatch() throws Exception {
        ShelfActivity shelf = openShelf();
        // Log batches the server already had, so get(sent) below is the first batch this test
        // caused.
        int sent = server.getLogs().size();

        // Restoring purchases fails with billing unpaid, an error the log sends at once.
        tapDrawerItem(shelf, R.id.nav_restore);
        assertTrue(waitFor(() -> server.getLogs().size() > sent));
        // Lets the restore finish before the batch is parsed.
        settle();
        // Each batch is a JSON object with meta and a log_entries array.
        JSONObject batch = new JSONObject(server.getLogs().get(sent));
        assertEquals("android", batch.getJSONObject("meta").getString("os"));
        JSONObject entry = batch.getJSONArray("log_entries").getJSONObject(0);
        assertEquals("error", entry.getString("severity"));
        assertEquals("InAppManager - Restore Purchases failed", entry.getString("payload"));

        // A second failing restore must produce its own batch, sent + 1, showing errors keep being
        // sent after the first batch.
        tapDrawerItem(shelf, R.id.nav_restore);
        assertTrue(waitFor(() -> server.getLogs().size() > sent + 1));
    }

    @Test
    public void analyticsTracksTheAppsEventsThroughMixpanel() throws Exception {
        // Mixpanel's endpoints point at a listener on this machine.
        mixpanel = new MockWebServer();
        // Answers every request with body "1".
        mixpanel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("1");
            }
        });
        // Port 0 lets the system pick a free port on the loopback address.
        mixpanel.start(InetAddress.getByName("127.0.0.1"), 0);
        String local = "http://127.0.0.1:" + mixpanel.getPort() + "/";
        // Redirects the events, people and decide endpoints to the local listener, so tracked
        // events land in mixpanel.
        MPConfig config = MPConfig.getInstance(app);
        config.setEventsEndpoint(local + "track/?ip=1");
        config.setPeopleEndpoint(local + "engage/?ip=1");
        config.setDecideEndpoint(local + "decide");

        // The bundle now carries an analytics token.
        server.changeBundle(properties -> properties.addProperty("mixpanel_token", "token-1"));
        // The first start only downloads the bundle with the token; that shelf is then destroyed.
        ActivityController<ShelfActivity> first = controller(ShelfActivity.class, null);
        shelfOf(first);
        first.pause().stop().destroy();

        // The next start reads the token from the bundle the first one downloaded.
        ((ApplicationManager) app).onCreate();
        // The analytics manager exists once the application has read the token.
        assertNotNull(ApplicationManager.getInstance().getMlAnalyticsManager());
        // Opening Info on a new shelf should emit the Open Info event.
        tapDrawerItem(openShelf(), R.id.nav_about);
        // Forces queued events out now instead of waiting for the library's own send schedule.
        MixpanelAPI.getInstance(app, "token-1").flush();

        String events = "";
        // Reads requests, waiting up to 20 s for each, until Open Info has arrived or none comes;
        // non-track requests are skipped.
        for (RecordedRequest request; !events.contains("Open Info") && (request = mixpanel.takeRequest(20, TimeUnit.SECONDS)) != null; ) {
            if (!request.getPath().startsWith("/track/")) continue;
            // The body is form-encoded as data=...; after URL decoding, only the data value is
            // kept.
            String data = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8").replaceFirst("^data=([^&]*).*$", "$1");
            // That value is Base64 JSON of the tracked events, appended so all batches are
            // searched together.
            events += new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
        }
        // Each assertion prints all decoded events when it fails.
        assertTrue(events, events.contains("\"event\":\"Launch App\""));
        assertTrue(events, events.contains("\"App ID\":\"1\""));
        assertTrue(events, events.contains("\"event\":\"Open Info\""));
        assertTrue(events, events.contains("\"token\":\"token-1\""));
    }

    @Test
    public void readerDataFillsTheTokensOfAnIssuePage() throws Exception {
        ShelfActivity shelf = openShelf();
        signIn();
        // The app fetches the reader's profile after the sign-in.
        assertTrue(waitFor(() -> server.getRequests().contains(READER_PROFILE)));
        // The shelf reloads the reader's issues after the sign-in.
        assertTrue(waitFor(() -> server.getRequests().stream().anyMatch(r -> r.startsWith("GET /manifest/1/device-1?reader_email="))));
        // Lets the reload's results reach the shelf before the parser's data is checked.
        settle();
        // The profile's custom data reaches the token parser, with plan set to gold.
        assertTrue(waitFor(() -> "gold".equals(ZenvalinTokenParser.getInstance().readerCustomData.optString("plan"))));

        // The first tap starts a download.
        tapIssueButton(shelf, "Spring 2024");
        // On failure the message shows the issue's status and every request made.
        assertTrue(status("spring-2024") + " " + server.getRequests(), waitFor(() -> status("spring-2024").equals("downloaded")));
        // Drops starts recorded so far so the wait below sees only what the second tap starts.
        shadowOf(app).clearNextStartedActivities();
        // Tapping a downloaded issue opens it.
        tapIssueButton(shelf, "Spring 2024");
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        IssueActivity issue = start(IssueActivity.class, nextStarted());
        ((ViewPager) issue.findViewById(R.id.pager)).setCurrentItem(1);
        // Lets the pager create and load the fragments around the new page.
        settle();

        WebViewFragment gardens = null;
        // Only fragments whose WebView received HTML through loadDataWithBaseURL are searched; the
        // page with the Gardens title is the one checked.
        for (Fragment fragment : issue.getSupportFragmentManager().getFragments()) {
            WebView page = ((WebViewFragment) fragment).getWebView();
            if (shadowOf(page).getLastLoadDataWithBaseURL() != null && loadedHtml(page).contains("<title>Gardens</title>")) {
                gardens = (WebViewFragment) fragment;
            }
        }
        assertNotNull(gardens);
        // The page's name, email and plan tokens were replaced with the signed-in reader's data.
        assertTrue(loadedHtml(gardens.getWebView()).contains(
                "<p>Hello Ada Reader (reader@example.com), your plan is gold.</p>"));

        // A page with the reader's email and no IF/ELSE markers.
        File page = new File(app.getFilesDir(), "account.html");
        // A file written under the app's files directory, read back through a file URL.
        Files.write(page.toPath(), "<p>Signed in as {{READER_EMAIL}}</p>".getBytes("UTF-8"));
        assertEquals("<p>Signed in as reader@example.com</p>", ZenvalinTokenParser.getInstance().parseHtmlWithTokenAtPath("file://" + page.getPath()));

        // The page's iframes, as its script lists them: only the publisher's reader iframe, the second, gets the reader's credentials.
        Object bridge = shadowOf(gardens.getWebView()).getJavascriptInterface("Android");
        // The method is called by reflection on the object registered as "Android"; setAccessible
        // allows the call even if that object's class is not public.
        Method getUrls = bridge.getClass().getMethod("getUrls", String.class);
        getUrls.setAccessible(true);
        // Three comma-separated iframe URLs as the page script would list them; only the second,
        // at index 1, has its tokens filled, with the email URL-encoded.
        getUrls.invoke(bridge, "https://video.example/embed/7,https://www.publisher.example/readers/iframe/[READER_EMAIL]/[READER_AUTH_TOKEN],"
                + "https://other.example/readers/iframe/[READER_EMAIL]/[READER_AUTH_TOKEN]");
        // Runs the posted JavaScript load so it is recorded as the WebView's last loaded URL.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:var iframe = document.getElementsByTagName('iframe')[1]; iframe.setAttribute('src', "
                + "'https://www.publisher.example/readers/iframe/reader%40example.com/tok-ada-0001');", shadowOf(gardens.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void reconnectBarShowsWhileTheNetworkIsGone() throws Exception {
        ShelfActivity shelf = openShelf();
        // The bar starts hidden while the network is up.
        View bar = shelf.findViewById(R.id.layout_reconnect);
        assertEquals(View.GONE, bar.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored at the end.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network should show the bar.
        network(null);
        assertTrue(waitFor(() -> bar.getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("Reconnecting…"), texts(bar));

        // Restoring the saved network should hide the bar again.
        network(network);
        assertTrue(waitFor(() -> bar.getVisibility() == View.GONE));
    }
}
