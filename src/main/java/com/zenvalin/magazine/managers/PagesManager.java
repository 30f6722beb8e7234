/*
 * Keeps the in-app message pages supplied as JSON and decides which one to open as an
 * AppMessageActivity: at launch, after a subscription or purchase, or from the side menu.
 * updatePages keeps only the entries visible on Android and sorts them by page id in descending
 * order, and every lookup scans that list. Launch display depends on the public state flags, which
 * callers set before showPageOnLaunch, and on a first-launch flag that the first check clears.
 * updatePages resets the side-menu page, so checkPageForSideMenu must run after each update to
 * restore it.
 */
package com.zenvalin.magazine.managers;

import android.content.Intent;
import android.os.Handler;

import com.zenvalin.magazine.activities.AppMessageActivity;
import com.zenvalin.magazine.models.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagesManager {

	private static final String TAG = PagesManager.class.getSimpleName();
	private static final String PAGE_VISIBILITY_Android = "android";

	private static final PagesManager ourInstance = new PagesManager();

	public static final String KEY_TRIGGER_ON_LAUNCH = "PageTriggerOnLaunch";
	public static final String KEY_TRIGGER_ON_LAUNCH_ONCE = "PageTriggerOnLaunchOnce";
	public static final String KEY_TRIGGER_ON_LAUNCH_UNTIL_DOWNLOAD = "PageTriggerOnLaunchUntilDownload";
	public static final String KEY_TRIGGER_ON_LAUNCH_UNTIL_SUBSCRIBE = "PageTriggerOnLaunchUntilSubscribe";
	public static final String KEY_TRIGGER_ON_LAUNCH_UNTIL_PURCHASE = "PageTriggerOnLaunchUntilPurchase";
	public static final String KEY_TRIGGER_ON_LAUNCH_UNTIL_REGISTER = "PageTriggerOnLaunchUntilRegister";

	public static final String KEY_TRIGGER_ON_SUBSCRIBE = "PageTriggerOnSubscribe";
	public static final String KEY_TRIGGER_ON_PURCHASE = "PageTriggerOnPurchase";
	public static final String KEY_TRIGGER_ON_SIDE_MENU = "PageTriggerOnSideMenu";

	/**
	 * Set by callers and read only by isNeedDisplay for the launch-until triggers.
	 */
	public boolean isDownloaded, isSubscribed, isPurchased, isUserSession;

	/**
	 * Page Trigger
	 */
	private enum PageTrigger {
		/**
		 * These numbers are what getPageByTriggers compares against Page.getPageTrigger, so they
		 * must match the values Page stores.
		 */
		LAUNCH(0),
		LAUNCH_ONE_TIME(1),
		LAUNCH_UNTIL_REGISTER(2),
		LAUNCH_UNTIL_DOWNLOAD(3),
		LAUNCH_UNTIL_SUBSCRIBE(4),
		LAUNCH_UNTIL_PURCHASE(5),
		SUBSCRIBE(6),
		PURCHASE(7),
		MENU(8);
		int trigger;
		PageTrigger(int trigger) { this.trigger = trigger; }
	};

	/**
	 * The first isNeedDisplay call clears this, so this shared manager can open at most one launch
	 * page.
	 */
	private boolean isFirstLaunch = true;
	private List<Page> pages;
	private Page pageSideMenu;

	public static PagesManager getInstance() {
		return ourInstance;
	}

	private PagesManager() {
		this.pages = new ArrayList<>();
	}

	//*************************************************************************************************
	/** load data */
	public void updatePages(JSONArray pages) {

		// Pages are built into a new list and swapped in at the end, so the old pages stay in
		// place until parsing finishes.
		List<Page> magazinePages = new ArrayList<>();

		for (int i = 0; i < pages.length(); i++) {
			JSONObject page = null;
			try {
				page = pages.getJSONObject(i);

				// An entry that is not an object or has no visibility array throws JSONException
				// and is skipped, while the remaining entries are still parsed.
				JSONArray visibility = page.getJSONArray("visibility");

				for (int j = 0; j < visibility.length(); j++) {
					if (visibility.getString(j).equals(PAGE_VISIBILITY_Android)) {
						magazinePages.add(new Page(page));
						// Stops a page that lists android twice from being added twice.
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		this.pages = magazinePages;
		// The side-menu page pointed into the old list, so it stays null until
		// checkPageForSideMenu runs again.
		this.pageSideMenu = null;

		PageComparator comparator = new PageComparator();
		// Page ids compare as strings, so in this reversed order "9" comes before "10".
		Collections.sort(this.pages, Collections.reverseOrder(comparator));
	}


	//*************************************************************************************************
	/** show page */
	public void showPageOnLaunch() {
		Page pageLaunch = getPageByTriggers(Arrays.asList(
			PageTrigger.LAUNCH.trigger,
			PageTrigger.LAUNCH_ONE_TIME.trigger,
			PageTrigger.LAUNCH_UNTIL_DOWNLOAD.trigger,
			PageTrigger.LAUNCH_UNTIL_PURCHASE.trigger,
			PageTrigger.LAUNCH_UNTIL_REGISTER.trigger,
			PageTrigger.LAUNCH_UNTIL_SUBSCRIBE.trigger
		));

		// A launch page opens only on the first check after start-up. A matching page that should
		// not show still uses up that first check.
		if (pageLaunch != null && isNeedDisplay(pageLaunch)) {
			showPageActivity(pageLaunch, true);
		}
	}

	public void showPageOnSubscribe() {
		Page pageSubscribe = getPageByTriggers(Collections.singletonList(PageTrigger.SUBSCRIBE.trigger));
		if (pageSubscribe != null) {
			showPageActivity(pageSubscribe, false);
		}
	}

	public void showPageOnPurchase() {
		Page pagePurchase = getPageByTriggers(Collections.singletonList(PageTrigger.PURCHASE.trigger));
		if (pagePurchase != null) {
			showPageActivity(pagePurchase, false);
		}
	}

	public void showPageOnSideMenu() {
		if (this.pageSideMenu != null) {
			showPageActivity(this.pageSideMenu, false);
		}
	}


	//*************************************************************************************************
	/** getPage */
	public void checkPageForSideMenu() {
		// If no menu page matches, the earlier value is kept.
		Page pageMenu = getPageByTriggers(Collections.singletonList(PageTrigger.MENU.trigger));

		if (pageMenu != null) {
			this.pageSideMenu = pageMenu;
		}
	}

	private boolean isNeedDisplay(Page page) {
		boolean needDisplay;

		// Any other trigger never shows on launch.
		switch (page.getPageTrigger()) {
			case Page.PageTriggerOnLaunch:
				needDisplay = this.isFirstLaunch;
				break;
			case Page.PageTriggerOnLaunchOnce:
				// Also requires the page's own flag, which showPageActivity clears on the Page
				// object when it shows the page.
				needDisplay = (this.isFirstLaunch && page.isNeedDisplay());
				break;
			case Page.PageTriggerOnLaunchUntilRegister:
				needDisplay = (this.isFirstLaunch && (!isUserSession));
				break;
			case Page.PageTriggerOnLaunchUntilDownload:
				needDisplay = (this.isFirstLaunch && (!this.isDownloaded));
				break;
			case Page.PageTriggerOnLaunchUntilSubscribe:
				needDisplay = (this.isFirstLaunch && (!this.isSubscribed));
				break;
			case Page.PageTriggerOnLaunchUntilPurchase:
				needDisplay = (this.isFirstLaunch && (!this.isPurchased));
				break;
			default:
				needDisplay = false;
				break;
		}
		this.isFirstLaunch = false;

		return needDisplay;
	}

	/**
	 * Returns the first page with an equal id, or null when none matches or no pages are loaded.
	 */
	public Page getPageById(String pageId) {
		Page page = null;
		for (Page element : this.pages)
			if (element.getPageId().equals(pageId)) {
				page = element;
				break;
			}
		return page;
	}

	private Page getPageByTriggers(List<Integer> triggers) {
		Page page = null;
		// Keeps the last match, so after the descending sort the match with the smallest id string
		// wins. For example, matching ids ordered "9", "5", "10" give "10".
		for (Page element : this.pages)
			if (triggers.contains(element.getPageTrigger())) {
				page = element;
			}
		return page;
	}

	public Page getPageSideMenu() {
		return this.pageSideMenu;
	}


	//*************************************************************************************************
	/** show activity */
	private void showPageActivity(Page page, boolean isDelay) {
		// The page is marked as shown before the activity starts, which is what keeps a
		// launch-once page from showing again.
		page.setNeedDisplay(false);
		final Intent intentAppPages = new Intent(ApplicationManager.getInstance(), AppMessageActivity.class);
		intentAppPages.putExtra("pageId", page.getPageId());
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intentAppPages.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (isDelay) {
			// new Handler() binds to the calling thread's Looper, so the one-second delayed launch
			// needs a thread with a Looper, such as the main thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ApplicationManager.getInstance().startActivity(intentAppPages);
				}
			}, 1000);
		} else {
			ApplicationManager.getInstance().startActivity(intentAppPages);
		}
	}

	/**
	 * Compares page ids as strings. The descending order comes from wrapping this comparator in
	 * Collections.reverseOrder.
	 */
	private class PageComparator implements Comparator<Page>
	{
		private boolean isOrderDescending = true;

		@Override
		public int compare(Page o1, Page o2) {
			return o1.getPageId().compareTo(o2.getPageId());
		}
	}
}
