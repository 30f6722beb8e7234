/*
 * Supplies WebViewFragment pages to a ViewPager from a Book's list of content paths, each prefixed
 * with magazinePath. In LANDSCAPE with a dual-page book, position 0 shows the first page alone and
 * each later position pairs two consecutive pages; otherwise each position shows one page. Created
 * fragments are kept in fragmentReferenceMap by position until destroyItem removes them, so
 * getFragment returns null for positions the pager no longer holds.
 */
package com.zenvalin.magazine.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zenvalin.magazine.activities.IssueActivity;
import com.zenvalin.magazine.models.Book;
import com.zenvalin.magazine.models.Settings;

public class WebViewFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private int contentSize = 0;
    private boolean isReverseContent;
    private boolean isRTL;
    private Book book;
    private String magazinePath;
    private String orientation;
    private IssueActivity issueActivity;
    private SparseArray<WebViewFragment> fragmentReferenceMap = new SparseArray<>();

    public WebViewFragmentPagerAdapter(FragmentManager fm, Book book, String magazinePath, IssueActivity activity, String orientation) {
        super(fm);

        this.issueActivity = activity;
        this.orientation = orientation;

        // A null book becomes an empty Book so later calls can use it, while contentSize stays 0.
        if (book == null) {
            this.book = new Book();
        } else {
            this.book = book;
        }

        // A start page of -1 marks the content as reversed.
        isReverseContent = (this.book.getStartAtPage() == -1);

        if (book != null) {
            contentSize = book.getContents().size();
        }

        if (magazinePath == null) {
            this.magazinePath = "";
        } else {
            this.magazinePath = magazinePath;
        }

        isRTL = Settings.getInstance().isRTL();
    }

    @Override
    public Fragment getItem(int position) {

        // An out-of-range position returns null rather than throwing.
        if (position >= 0 && position < book.getContents().size()) {
            WebViewFragment instantiateFragment = null;

            if (orientation.equals("LANDSCAPE") && book.isDualPage()) {
                String baseUrl;
                String baseUrl2;

                if (position == 0) {
                    baseUrl = magazinePath + book.getContents().get(0);
                    instantiateFragment = WebViewFragment.newInstanceDoublePage(baseUrl, null);
                    fragmentReferenceMap.put(position, instantiateFragment);

                    return instantiateFragment;
                }

                // -1 to determine which of pages is left or right side.
                // Every spread will have two pages: Left and Right
                // Single page content will have null url.
                int leftSide = (position * 2) - 1;
                // Position 1 maps to pages 1 and 2, and position 2 to pages 3 and 4. With 4 pages,
                // position 2 gets page 3 and a null right url, since 4 is not below contentSize.
                int rightSide = leftSide + 1;

                baseUrl = magazinePath + book.getContents().get(leftSide);
                baseUrl2 = (rightSide < contentSize) ? magazinePath + book.getContents().get(rightSide) : null;

                instantiateFragment = WebViewFragment.newInstanceDoublePage(baseUrl, baseUrl2);
                fragmentReferenceMap.put(position, instantiateFragment);

                return instantiateFragment;
            } else {
                String baseUrl = magazinePath + book.getContents().get(position);
                instantiateFragment = WebViewFragment.newInstance(baseUrl);
                fragmentReferenceMap.put(position, instantiateFragment);

                return instantiateFragment;
            }

        }

        return null;
    }

    public WebViewFragment getFragment(int position) {
        return fragmentReferenceMap.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropping the entry keeps getFragment from returning a fragment the pager has released.
        fragmentReferenceMap.remove(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "OBJECT " + (position + 1);
    }

    @Override
    public int getCount() {
        // With 5 pages this gives 5/2+1 = 3 positions: page 0, pages 1 and 2, and pages 3 and 4.
        // With 4 pages it also gives 3, the last holding page 3 alone.
        if (orientation.equals("LANDSCAPE") && book.isDualPage()) {
            // the first page stands alone, so an even page count leaves the last page alone as well
            if (contentSize % 2 == 1 || contentSize > 0)
                return (contentSize / 2) + 1;
            else
                return contentSize / 2;
        } else {
            return contentSize;
        }
    }

    private int getPosition(int position) {
        // Mirrors the position when content is reversed; for example, position 0 of 3 becomes 2.
        if (isReverseContent)
            return getCount() - position - 1;

        return position;
    }

}
