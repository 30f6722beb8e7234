/*
 * Search screen that filters the issue collection as the user types. onCreate binds the views,
 * takes the shelf activity through a weak reference and builds a one-column list backed by an
 * IssueAdapter in search mode. onCreateOptionsMenu opens the search field and re-applies the last
 * saved query. This needs issueAdapter, so onCreate has to run first. Each text change filters the
 * adapter and saves the text. The adapter reports back through onUpdate, which recounts results,
 * toggles the list's visibility, resets the filter and sort preferences and passes the filtered
 * issues to the shelf.
 */
package com.zenvalin.magazine.activities;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.utils.settings.AppConfiguration;
import com.zenvalin.magazine.views.adapters.IssueAdapter;
import com.zenvalin.magazine.views.recyclers.SpaceItemDecoration;
import com.zenvalin.magazine.views.widgets.PreferenceSort;

import java.lang.ref.WeakReference;

/**
 * Search activity results
 */
public class SearchableActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
    IssueAdapter.IssueAdapterUpdate {

  /**
   * Passed to the IssueAdapter constructor to select its search mode.
   */
  public static final int ISSUE_ADAPTER_SEARCH = 2;
  /**
   * Preferences key holding the most recent search text, overwritten on every change.
   */
  public static String SEARCH_HISTORY_KEY = "com.zenvalin.magazine.search-history-key";
  public static String ISSUE_CELL_TYPE = ShelfActivity.ISSUE_CELL_TYPE_LARGE;
  @BindView(R.id.recylerview)RecyclerView mRecyclerView;
  private IssueAdapter issueAdapter;
  private SearchView searchView;
  private MenuItem searchMenuItem;
  private SpaceItemDecoration spaceItemDecoration;
  /**
   * itemCount is the size of the whole issue collection and filteredItemCount the size of the
   * adapter's filtered list. updateVisibility compares the two.
   */
  private int itemCount, filteredItemCount;
  private ShelfActivity shelfActivity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_searchable);
    setupActionBar();
    // Binding must follow setContentView so mRecyclerView exists, and precede
    // initializeRecyclerView, which uses it.
    ButterKnife.bind(this);
    //retrieve shelfactivity instance
    WeakReference<ShelfActivity> shelfActivityWeakReference =
        ActivityManager.getInstance().getShelflActivityInstance();
    // The shelf reference may be null or already collected, which leaves shelfActivity null.
    if (shelfActivityWeakReference != null) {
      shelfActivity = shelfActivityWeakReference.get();
    }
    // recyclerview initialization
    initializeRecyclerView();
  }

  @Override protected void onDestroy() {
    // Recycles the cells, which leave the EventBus with it.
    mRecyclerView.setAdapter(null);
    super.onDestroy();
  }

  private void setupActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {

      actionBar.setDisplayHomeAsUpEnabled(true);
      // Colors come from the app's own models Bundle singleton, written out in full because
      // android.os.Bundle is the imported Bundle here.
      actionBar.setBackgroundDrawable(new ColorDrawable(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
      ToolbarHelper.colorizeActionbar(actionBar, com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), SearchableActivity.this);

    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchMenuItem = menu.findItem(R.id.action_search);
    searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    // Un-iconifying and expanding the view show the text field at once, without a tap on the
    // search icon.
    searchView.setIconified(false);
    searchView.onActionViewExpanded();
    searchView.setOnQueryTextListener(this);
    // apply search history
    String query = SharedPreferenceManager.getInstance().getStringWithKey(SEARCH_HISTORY_KEY);
    // The value is null only when nothing was saved; an empty string saved after the user cleared
    // the field is still applied.
    if (query != null) {
      searchView.setQuery(query, true);
      // The filter is applied to the adapter explicitly, whether or not setting the query above
      // already reached onQueryTextChange.
      issueAdapter.getFilter().filter(query);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:return super.onOptionsItemSelected(item);
    }
  }

  @Override public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submission to SearchView's default handling.
    return false;
  }

  @Override public boolean onQueryTextChange(String newText) {
    // proceed with filtering from issue-adapter
    issueAdapter.getFilter().filter(newText);
    // save the latest searched text
    SharedPreferenceManager.getInstance().saveStringWithKey(SEARCH_HISTORY_KEY, newText);
    return true;
  }

  /**
   * A decoration already in place is removed before a new one is added, so repeated calls do not
   * stack margins.
   */
  private void initializeRecyclerView() {
    int cellMargin = (int) getIssueCellMargin();
    if (spaceItemDecoration == null) {
      spaceItemDecoration = new SpaceItemDecoration(cellMargin, 1, false);
    } else {
      mRecyclerView.removeItemDecoration(spaceItemDecoration);
      spaceItemDecoration = new SpaceItemDecoration(cellMargin, 1, false);
    }
    mRecyclerView.addItemDecoration(spaceItemDecoration);
    mRecyclerView.setHasFixedSize(true);
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
    mRecyclerView.setLayoutManager(gridLayoutManager);
    issueAdapter = new IssueAdapter(ISSUE_ADAPTER_SEARCH);
    issueAdapter.isSearching = true;
    issueAdapter.mListener = this;
    // Both counts are taken before the adapter is attached, and updateVisibility runs on them at
    // once.
    itemCount = IssueCollection.getInstance().getIssues().size();
    filteredItemCount = issueAdapter.getFilteredIssues().size();
    updateVisibility();
    mRecyclerView.setAdapter(issueAdapter);

    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      // Every item spans the single column, so each issue takes a full row.
      @Override public int getSpanSize(int position) {
        return 1;
      }
    });
  }

  private void updateVisibility() {
    // Equal counts mean the filter removed nothing, for example 20 of 20 issues, and the list is
    // hidden. With 5 of 20 it is shown. Zero of zero also hides it.
    if (itemCount == filteredItemCount) {
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  private void resetFilter() {
    // Turns the filter status off and sets the sort order to true, using keys owned by the filter
    // screen and PreferenceSort.
    SharedPreferenceManager.getInstance()
        .saveBooleanWithKey(FilterActivity.FilterPreferenceFragment.FILTER_STATUS_KEY, false);
    SharedPreferenceManager.getInstance().saveBooleanWithKey(PreferenceSort.SORT_ORDER_KEY, true);
  }

  @Override public void onUpdate() {
    filteredItemCount = issueAdapter.getFilteredIssues().size();
    updateVisibility();
    resetFilter();
    // The shelf may have been collected or never registered, in which case only the local state is
    // updated.
    if (shelfActivity != null) shelfActivity.filterIssue(issueAdapter.getFilteredIssues());
  }

  public double getIssueCellMargin() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Margin is 8 density units on phones and 16 otherwise. For example, density 1.5 gives 12 or
    // 24 pixels, and the caller truncates it to int.
    if (AppConfiguration.getDeviceType().equals("phone")) {
      return metrics.density * 8;
    }else {
      return metrics.density * 16;
    }
  }
}
