/*
 * Lets the reader narrow the shelf's issues to chosen categories and order them by date. The
 * activity only sets up a colored action bar with an up button and places the nested preference
 * fragment over the whole content area. The fragment builds one check box per category from the
 * issue collection. It also listens to box clicks, to the filter header's bind and reset callbacks
 * and to the sort control's order change. Each of these ends in filterIssues, which rebuilds the
 * list and hands it to the shelf activity if that activity is still alive. Whether any category is
 * checked is stored in shared preferences under FILTER_STATUS_KEY.
 */
package com.zenvalin.magazine.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.managers.SharedPreferenceManager;
import com.zenvalin.magazine.models.Issue;
import com.zenvalin.magazine.models.IssueCollection;
import com.zenvalin.magazine.utils.helper.ToolbarHelper;
import com.zenvalin.magazine.views.adapters.IssueAdapter;
import com.zenvalin.magazine.views.widgets.PreferenceFilter;
import com.zenvalin.magazine.views.widgets.PreferenceSort;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filter the shelf by category and sort it by date; every change is pushed to the shelf at once.
 */
public class FilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        // Replacing into android.R.id.content puts the fragment over the whole window, so this
        // activity needs no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new FilterPreferenceFragment()).commit();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The colors come from the app's own Bundle model. It is written fully qualified
            // because android.os.Bundle is the imported Bundle in this file.
            actionBar.setBackgroundDrawable(new ColorDrawable(com.zenvalin.magazine.models.Bundle.getInstance().getAppNavBackgroundColor()));
            ToolbarHelper.colorizeActionbar(actionBar, com.zenvalin.magazine.models.Bundle.getInstance().getAppNavButtonColor(), FilterActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button simply finishes, returning to whichever screen started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One check box per category under the filter header, and the date order below it.
     */
    public static class FilterPreferenceFragment extends PreferenceFragment implements PreferenceFilter.PreferenceFilterUpdate,
            PreferenceSort.PreferenceSortUpdate, Preference.OnPreferenceClickListener {

        /* KEY object to save whether a category filter is applied */
        public static final String FILTER_STATUS_KEY = "com.zenvalin.magazine.filter-status-key";

        private PreferenceFilter mPreferenceFilter;
        private PreferenceSort mPreferenceSort;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_filter);

            // The keys must match those in preferences_filter, and the casts fail if that resource
            // declares other types. Assigning mListener routes the header's and the sort control's
            // callbacks (onBindView, onReset, onChangeOrder) back to this fragment.
            mPreferenceFilter = (PreferenceFilter) findPreference("pref_filter");
            mPreferenceFilter.mListener = this;
            mPreferenceSort = (PreferenceSort) findPreference("pref_sort");
            mPreferenceSort.mListener = this;

            // The shelf and search clear the status, and the stored choices with it
            boolean isFiltered = SharedPreferenceManager.getInstance().getBooleanWithKey(FILTER_STATUS_KEY, false);

            // A null category list leaves the filter header empty. The all-categories entry is
            // skipped because having no box checked already means every issue is shown. Each box's
            // key is its category name, and getSelectedCategories returns those keys.
            List<String> categories = IssueCollection.getInstance().getCategories();
            if (categories != null) {
                for (String category : categories) {
                    if (!category.equals(IssueCollection.ALL_CATEGORIES_STRING)) {
                        CheckBoxPreference checkBox = new CheckBoxPreference(getActivity());
                        checkBox.setKey(category);
                        checkBox.setTitle(category);
                        checkBox.setOnPreferenceClickListener(this);
                        mPreferenceFilter.addPreference(checkBox);

                        // When no filter is in effect, each box is forced off. Otherwise the box
                        // keeps whatever value the preference system restored under its category
                        // key.
                        if (!isFiltered) {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // A check box preference toggles its own state before this listener runs, so
            // filterIssues already sees the new value. Returning true marks the click as handled.
            filterIssues();
            return true;
        }

        /**
         * The counter shows how many categories are checked; checking one rebinds the header.
         */
        @Override
        public void onBindView() {
            // For example, two checked boxes show "2". The count is recomputed from the boxes each
            // time the header binds.
            mPreferenceFilter.mTextViewCounter.setText(String.valueOf(getSelectedCategories().size()));
        }

        @Override
        public void onReset() {
            // The cast holds because onCreate adds only CheckBoxPreference children to the filter
            // header. After clearing them, filterIssues pushes the full list and saves the status
            // as unfiltered.
            for (int i = 0; i < mPreferenceFilter.getPreferenceCount(); i++) {
                ((CheckBoxPreference) mPreferenceFilter.getPreference(i)).setChecked(false);
            }
            filterIssues();
        }

        @Override
        public void onChangeOrder(boolean isDescending) {
            // The parameter is not used; filterIssues reads mPreferenceSort.isDescending instead,
            // so it relies on the sort preference having set that field before calling back.
            filterIssues();
        }

        private List<String> getSelectedCategories() {
            // Returns the keys of the checked boxes in header order. The list is empty when
            // nothing is checked.
            List<String> selected = new ArrayList<>();
            for (int i = 0; i < mPreferenceFilter.getPreferenceCount(); i++) {
                CheckBoxPreference checkBox = (CheckBoxPreference) mPreferenceFilter.getPreference(i);
                if (checkBox.isChecked()) {
                    selected.add(checkBox.getKey());
                }
            }
            return selected;
        }

        /**
         * Issues in any checked category (all issues when none is checked), by date in the chosen
         * order, go to the shelf.
         */
        private void filterIssues() {
            List<String> selected = getSelectedCategories();

            // For example, with Sport and Travel selected, an issue in Travel is added once. The
            // break keeps an issue that is in both categories from being added twice.
            List<Issue> issues = new ArrayList<>();
            for (Issue issue : IssueCollection.getInstance().getIssues()) {
                if (selected.isEmpty()) {
                    issues.add(issue);
                } else {
                    for (String category : selected) {
                        if (issue.isInCategory(category)) {
                            issues.add(issue);
                            break;
                        }
                    }
                }
            }

            Comparator<Issue> comparator = new IssueAdapter.IssueDateComparator();
            // When isDescending is set, the comparator's order is reversed. Otherwise the issues
            // keep the comparator's own order.
            Collections.sort(issues, mPreferenceSort.isDescending ? Collections.reverseOrder(comparator) : comparator);

            // The status is true only when at least one box is checked. The next onCreate reads it
            // to decide whether to clear the boxes.
            SharedPreferenceManager.getInstance().saveBooleanWithKey(FILTER_STATUS_KEY, !selected.isEmpty());

            // The shelf is held through a weak reference. If it is gone, the filtered list is
            // dropped, but the status has already been saved.
            WeakReference<ShelfActivity> shelfActivityWeakReference = ActivityManager.getInstance().getShelflActivityInstance();
            if (shelfActivityWeakReference != null && shelfActivityWeakReference.get() != null) {
                shelfActivityWeakReference.get().filterIssue(issues);
            }
        }
    }
}
