/*
 * Feeds the shelf and search lists of issues. It loads issues from IssueCollection, sorts them
 * newest first and narrows them by category into filteredIssues, which is the list every count and
 * bind reads. Search text goes through getFilter and replaces filteredIssues. When not searching
 * and the banner is on, position 0 is the banner header and position 1 a preview cell, and issue
 * indices are shifted down by one. Without the banner, position 0 is the preview cell. While
 * searching, every row is a plain item.
 */
package com.zenvalin.magazine.views.adapters;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.SearchableActivity;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.databinding.ViewHeaderShelfBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellLargeBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellPreviewBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSimpleBinding;
import com.zenvalin.magazine.databinding.ViewIssueCellSmallBinding;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.views.IssueCellView;
import com.zenvalin.magazine.views.ShelfHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private static final String TAG = "IssueAdapter";
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_PREVIEW = 1;
    public static final int ITEM_VIEW_TYPE_ITEM = 2;

    private List<Issue> issues = Collections.emptyList();
    /**
     * What the list shows. processFilters, filterIssue and the search filter each replace it.
     */
    private List<Issue> filteredIssues = Collections.emptyList();
    private String category = null;
    private int issueAdapterType;

    /**
     * Called after each search result is published; filterIssue does not call it.
     */
    public IssueAdapterUpdate mListener;
    private IssueFilter issueFilter;

    /**
     * Set by callers. It changes the item count, view types and the offset in onBindViewHolder,
     * but does not notify on its own.
     */
    public boolean isSearching = false;

    /**
     * Static, so the cell type chosen by the adapter that last created a view holder applies to
     * all instances.
     */
    public static String issueCellType;

    public IssueAdapter(int adapterType) {
        issueAdapterType = adapterType;
        // The category must be set before updateIssues, because processFilters calls
        // category.equals.
        category = IssueCollection.ALL_CATEGORIES_STRING;
        updateIssues();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set before bindView, which reads it to choose the issue cell layout.
        issueCellType = (issueAdapterType == ShelfActivity.ISSUE_ADAPTER_SHELF) ? ShelfActivity.ISSUE_CELL_TYPE : SearchableActivity.ISSUE_CELL_TYPE;
        View view = bindView(parent, viewType);

        // Only the header gets a ShelfHeaderView; preview and item rows share IssueCellView, which
        // receives the view type.
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            return new ShelfHeaderView(view);
        } else {
            return new IssueCellView(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_VIEW_TYPE_HEADER) {
            ShelfHeaderView headerView = (ShelfHeaderView)holder;
            headerView.update();
        } else {
            IssueCellView issueView = (IssueCellView)holder;
            // Removes the header slot. With the banner on, position 1, the preview, shows issue 0
            // and position 2 shows issue 1. Without it, position 0, the preview, shows issue 0.
            boolean shouldDisplayBanner = !isSearching && Bundle.getInstance().isAppShowBanner();
            final int offset = shouldDisplayBanner ? position - 1 : position;
            Issue issue = getFilteredIssues().get(offset);

            issueView.setIssue(issue);
            issueView.updateView();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // A recycled cell gets no issue events until it is bound again.
        if (holder instanceof IssueCellView) EventBus.getDefault().unregister(holder);
    }

    @Override
    public int getItemCount() {
        // These conditions must match those in getItemViewType and onBindViewHolder, or positions
        // and issues fall out of step.
        if (isSearching || !Bundle.getInstance().isAppShowBanner()) {
            return getFilteredIssues().size();
        } else {
            return getFilteredIssues().size() + 1; // add 1 for feed header
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Search results never show the header or preview cell.
        if (isSearching) {
            return ITEM_VIEW_TYPE_ITEM;
        } else if (Bundle.getInstance().isAppShowBanner()) {
            if (isHeader(position)) {
                return ITEM_VIEW_TYPE_HEADER;
            } else if (isPreview(position)) {
                return ITEM_VIEW_TYPE_PREVIEW;
            } else {
                return ITEM_VIEW_TYPE_ITEM;
            }
        } else {
            // Without a banner, the first row is the preview cell rather than a header.
            if (isHeader(position)) {
                return ITEM_VIEW_TYPE_PREVIEW;
            } else {
                return ITEM_VIEW_TYPE_ITEM;
            }
        }
    }

    /**
     * Picks the layout by view type, and for plain items by the static issueCellType: "large",
     * "simple" or, for any other value, the small cell. Each data binding receives the Bundle.
     */
    private View bindView(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            ViewHeaderShelfBinding headerBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_header_shelf, parent, false);
            headerBinding.setBundle(Bundle.getInstance());
            return headerBinding.getRoot();
        } else if (viewType == ITEM_VIEW_TYPE_PREVIEW) {
            ViewIssueCellPreviewBinding previewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_issue_cell_preview, parent, false);
            previewBinding.setBundle(Bundle.getInstance());
            return previewBinding.getRoot();
        } else if (issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_LARGE)) {
            ViewIssueCellLargeBinding largeBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_issue_cell_large, parent, false);
            largeBinding.setBundle(Bundle.getInstance());
            return largeBinding.getRoot();

        } else if (issueCellType.equals(ShelfActivity.ISSUE_CELL_TYPE_SIMPLE)) {
            ViewIssueCellSimpleBinding simpleBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_issue_cell_simple, parent, false);
            simpleBinding.setBundle(Bundle.getInstance());
            return simpleBinding.getRoot();

        } else {
            ViewIssueCellSmallBinding smallBinding = DataBindingUtil.inflate(layoutInflater, R.layout.view_issue_cell_small, parent, false);
            smallBinding.setBundle(Bundle.getInstance());
            return smallBinding.getRoot();
        }
    }

    /**
     * Refilters from the full issue list, which also discards any current search result.
     */
    public void setCategory(String category) {
        this.category = category;
        processFilters();
        notifyDataSetChanged();
    }

    private void processFilters() {
        if (category.equals(IssueCollection.ALL_CATEGORIES_STRING)) {
            // Copies the list, so adding to filteredIssues elsewhere cannot change issues.
            filteredIssues = new ArrayList<>(issues);
        } else {
            filteredIssues = new ArrayList<>();
            for (Issue issue : issues) {
                if (issue.isInCategory(category)) {
                    getFilteredIssues().add(issue);
                }
            }
        }
    }

    /**
     * Stores the caller's list as given and notifies, but skips mListener.
     */
    public void filterIssue(List<Issue> filteredIssue) {
        this.filteredIssues = filteredIssue;
        notifyDataSetChanged();
    }

    public void updateIssues() {
        updateIssues(true);
    }

    /**
     * The public overload always passes true, including from the constructor, before any observer
     * is attached.
     */
    private void updateIssues(boolean notify) {
        issues = IssueCollection.getInstance().getIssues();
        sortByDate();
        processFilters();

        if (notify) { notifyDataSetChanged(); }

    }

    private void sortByDate() {
        // A null or empty list skips sorting.
        if (issues != null && issues.size() > 0) {
            Comparator<Issue> comparator = new IssueDateComparator();
            // Reversing the ascending comparator puts the newest issue first and undated issues
            // last.
            Collections.sort(issues, Collections.reverseOrder(comparator));
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused.
        if (issueFilter == null) {
            issueFilter = new IssueFilter();
        }
        return issueFilter;
    }

    public List<Issue> getFilteredIssues() {
        return filteredIssues;
    }

    private boolean isHeader(int position) {
        return position == 0;
    }

    private boolean isPreview(int position) {
        return position == 1;
    }

    private class IssueFilter extends Filter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matches case-insensitively as a substring of the title or info over all issues,
            // ignoring the category. A null or empty query returns a copy of every issue.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Issue> matchList = new ArrayList<>();
                String filter = constraint.toString().toLowerCase();
                for (Issue issue : issues) {
                    if (issue.getTitle().toLowerCase().contains(filter)  || issue.getInfo().toLowerCase().contains(filter) ) {
                        matchList.add(issue);
                    }
                }

                results.count = matchList.size();
                results.values = matchList;

            } else {
                results.count = issues.size();
                results.values = new ArrayList<>(issues);
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this step on the UI thread, so replacing the list and notifying here is
            // in step with the RecyclerView.
            filteredIssues = (ArrayList<Issue>) results.values;

            notifyDataSetChanged();

            if (mListener != null) {
                mListener.onUpdate();
            }
        }
    }

    public interface IssueAdapterUpdate {
        void onUpdate();
    }

    public static class IssueDateComparator implements Comparator<Issue> {
        /**
         * Ascending by date. A dated a against an undated b gives 1 - 0 = 1, so a sorts after b;
         * the reversed order used in sortByDate then puts a first. Two undated issues compare as
         * 0.
         */
        public int compare(Issue a, Issue b) {
            if (a.getObjDate() != null && b.getObjDate() != null) {
                return a.getObjDate().compareTo(b.getObjDate());
            }
            // Issues with no date sort as the oldest.
            return (a.getObjDate() != null ? 1 : 0) - (b.getObjDate() != null ? 1 : 0);
        }
    }
}
