/*
 * Drives the shelf and reader screens under Robolectric for the free issue spring-2024. The issue
 * is downloaded and extracted from the test server into the app's files folder, archived again,
 * and opened in IssueActivity. The tests then check the pages it loads and what each kind of link
 * does. Helpers chain together: springCell finds the issue's shelf cell, download presses its
 * action button until the status reads "downloaded", and openIssue presses it once more to read.
 * Each UI step is followed by settle() before anything is asserted, and cells are looked up again
 * afterwards because a rebound grid can hand back a different holder.
 */
package com.zenvalin.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;

import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.activities.ModalActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.fragments.WebViewFragmentPagerAdapter;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.webview.ZenvalinWebView;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** Download, extract, archive and read the free issue spring-2024, starting from the shelf. */
public class IssueReadingTest extends ServerTestCase {

    @Test
    public void downloadAndExtractEndInDownloaded() throws Exception {
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        settle();
        IssueCellView cell = springCell(shelf);
        assertTrue(texts(cell.itemView).contains("Free"));

        // The label is checked before settle(), so it must show while the download is still
        // pending.
        cell.mActionButton.performClick();
        assertTrue(texts(cell.itemView).toString(), texts(cell.itemView).contains("Connecting…"));
        settle();

        // The cell is fetched again because the grid may have rebound the issue into another
        // holder after the status change.
        cell = springCell(shelf);
        assertEquals("downloaded", cell.getIssue().getStatus());
        assertTrue(texts(cell.itemView).containsAll(Arrays.asList("Read", "Archive")));
        File folder = new File(app.getFilesDir(), "spring-2024");
        assertTrue(new File(folder, "book.json").isFile() && new File(folder, "page-1.html").isFile());
        // The zip must be gone once the folder exists, so extraction is expected to delete the
        // archive it unpacked.
        assertFalse(new File(app.getFilesDir(), "spring-2024.zip").exists());
        assertTrue(server.getRequests().contains("GET /issues/spring-2024.zip"));

        // Bound again, as RecyclerView rebinds a cell, the update button follows the issue's flag.
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        // True comes first, then false, so one binding must also hide the button that the previous
        // binding showed: VISIBLE, then GONE.
        for (boolean update : new boolean[]{true, false}) {
            cell.getIssue().setUpdateAvailable(update);
            grid.getAdapter().onBindViewHolder(cell, cell.getAdapterPosition());
            assertEquals(update ? View.VISIBLE : View.GONE, cell.itemView.findViewById(R.id.updateButton).getVisibility());
        }
    }

    @Test
    public void archiveRemovesTheFiles() throws Exception {
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        IssueCellView cell = download(shelf);

        cell.itemView.findViewById(R.id.archiveButton).performClick();
        // The archive button does not delete right away; it opens a confirmation, and only its
        // positive button goes on.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(new File(app.getFilesDir(), "spring-2024").exists());
        cell = springCell(shelf);
        // Archiving sends the issue back to "remote", and the cell shows the same "Free" label it
        // had before the download.
        assertEquals("remote", cell.getIssue().getStatus());
        assertTrue(texts(cell.itemView).contains("Free"));
    }

    @Test
    public void readingOpensTheFirstPage() throws Exception {
        IssueActivity issue = openIssue();

        // The book's JSON travels as a string extra, so it is parsed here to check its fields.
        JSONObject book = new JSONObject(issue.getIntent().getStringExtra("com.zenvalin.magazine.BOOK_JSON_KEY"));
        assertEquals("spring-2024", book.getString("id"));
        assertEquals("Spring 2024", book.getString("title"));
        assertEquals(1, book.getInt("start_at_page"));
        assertEquals(3, book.getJSONArray("contents").length());
        assertTrue(book.getBoolean("dual_page"));
        assertEquals("spring-2024", issue.getIntent().getStringExtra("com.zenvalin.magazine.BOOK_NAME"));
        assertEquals("101", issue.getIntent().getStringExtra("com.zenvalin.magazine.ISSUE_ID"));

        ViewPager pager = issue.findViewById(R.id.pager);
        // A start_at_page of 1 maps to pager item 0, so pages are 1-based in the book and 0-based
        // in the pager.
        assertEquals(0, pager.getCurrentItem());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(firstWebView(issue)).getLastLoadDataWithBaseURL();
        // The page is loaded as data with a base URL inside the issue folder, which is what lets
        // its relative links resolve against that folder.
        assertTrue(page.baseUrl, page.baseUrl.endsWith("/spring-2024/page-1.html"));
        assertTrue(page.data.contains("<h1>Spring 2024</h1>"));

        // Pages load their own folder's files; their scripts reach no other file or origin, nor plain http.
        WebSettings settings = firstWebView(issue).getSettings();
        assertTrue(settings.getAllowFileAccess());
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }

    @Test
    public void linksInAPage() throws Exception {
        IssueActivity issue = openIssue();
        ViewPager pager = issue.findViewById(R.id.pager);
        ZenvalinWebView webView = firstWebView(issue);
        // What a real WebView reports as its url once data loaded with no history url has shown.
        shadowOf(webView).pushEntryToHistory("about:blank");
        // Relative targets are resolved against this base, as a page's own links would be:
        // ".../spring-2024/page-1.html" resolved with "page-2.html" gives
        // ".../spring-2024/page-2.html".
        URI base = URI.create(shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

        // True means the app handled the URL itself and the web view loads nothing. A sibling page
        // only turns the pager, here to item 1.
        assertTrue(click(webView, base.resolve("page-2.html").toString()));
        assertEquals(1, pager.getCurrentItem());

        // A file in the issue folder that the pager does not show opens in ModalActivity, with its
        // absolute URL in the extra.
        assertTrue(click(webView, base.resolve("extra.html").toString()));
        Intent modal = shadowOf(issue).getNextStartedActivity();
        String modalUrl = modal.getStringExtra("com.zenvalin.magazine.MODAL_URL");
        assertTrue(modalUrl, modalUrl.endsWith("/spring-2024/extra.html"));
        ZenvalinWebView modalWebView = Robolectric.buildActivity(ModalActivity.class, modal).setup().get().findViewById(R.id.webview);
        assertEquals(modalUrl, shadowOf(modalWebView).getLastLoadedUrl());
        // Outside an issue, audio goes to the system's player and a number to its dialler.
        assertTrue(click(modalWebView, "https://www.publisher.example/spring/birdsong.mp3"));
        // This start is read from the issue's shadow even though the click came from the modal's
        // web view.
        assertEquals("https://www.publisher.example/spring/birdsong.mp3", shadowOf(issue).getNextStartedActivity().getDataString());
        assertTrue(click(modalWebView, "tel:+15550100"));
        // A tel link first asks for confirmation, and only the positive button starts ACTION_DIAL.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_DIAL, shadowOf(issue).getNextStartedActivity().getAction());

        // A web link opens in a modal with its query as written, less the referrer; one with a stray % is skipped.
        assertTrue(click(webView, "https://www.publisher.example/spring?q=fish+%26+chips&tag=1&tag=2&print&referrer=ZenvaLin"));
        assertEquals("https://www.publisher.example/spring?q=fish+%26+chips&tag=1&tag=2&print",
                shadowOf(issue).getNextStartedActivity().getStringExtra("com.zenvalin.magazine.MODAL_URL"));
        assertTrue(click(webView, "https://www.publisher.example/spring?off=20%&referrer=ZenvaLin"));
        // This URL is still reported as handled (true), yet no activity starts for it.
        assertNull(shadowOf(issue).getNextStartedActivity());

        assertTrue(click(webView, "mailto:editor@publisher.example?subject=Spring%202024&body=Hello"));
        // The started intent wraps the send intent in EXTRA_INTENT, the way a chooser does, so the
        // mail intent is unwrapped before it is checked.
        Intent mail = shadowOf(issue).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipient comes from the mailto path alone, without the subject and body query.
        assertEquals("editor@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Acts through the IssueActivity the web view found registered in ActivityManager.
        assertTrue(click(webView, "zenvalin://action/close-issue"));
        assertTrue(issue.isFinishing());
    }

    /**
     * Calls the client's shouldOverrideUrlLoading directly, as a tap on a link would, and returns
     * whether the app took the URL over.
     */
    private static boolean click(ZenvalinWebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    /** Downloads spring-2024, reads it, and starts the IssueActivity the shelf asks for. */
    private IssueActivity openIssue() throws Exception {
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        // After the download the same action button reads "Read", so this second press asks the
        // shelf to open the issue.
        download(shelf).mActionButton.performClick();
        settle();
        Intent read = shadowOf(shelf).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), read.getComponent().getClassName());
        // IssueActivity is built with the exact intent the shelf started, so it sees the shelf's
        // extras.
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, read).setup().get();
        settle();
        return issue;
    }

    private static ZenvalinWebView firstWebView(IssueActivity issue) {
        ViewPager pager = issue.findViewById(R.id.pager);
        // Fragment 0 is the first page, the one shown at start_at_page 1.
        return ((WebViewFragmentPagerAdapter) pager.getAdapter()).getFragment(0).getWebView();
    }

    private IssueCellView download(ShelfActivity shelf) throws Exception {
        // The shelf is settled first so its issue list is loaded before the cell is looked up.
        settle();
        springCell(shelf).mActionButton.performClick();
        settle();
        IssueCellView cell = springCell(shelf);
        assertEquals("downloaded", cell.getIssue().getStatus());
        return cell;
    }

    /** The shelf's cell for spring-2024, the last issue, scrolled into view. */
    private static IssueCellView springCell(ShelfActivity shelf) throws Exception {
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        // The issue sits last in the grid, so scrolling to count minus one brings it on screen;
        // only children on screen are searched below.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        settle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            if (holder instanceof IssueCellView && ((IssueCellView) holder).getIssue().getName().equals("spring-2024")) {
                return (IssueCellView) holder;
            }
        }
        // Fails the test instead of returning null when the issue is not among the visible
        // children.
        throw new AssertionError("no cell for spring-2024");
    }
}
