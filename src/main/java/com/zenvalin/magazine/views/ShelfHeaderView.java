/*
 * Serves as the header row of the issue list and shows a swipeable banner strip. The constructor
 * binds the pager and indicator and looks up the shelf activity once. Each update() call gives the
 * pager a height of one third of the screen width and builds a new BannerAdapter, which attaches
 * itself to the pager. It then routes banner taps by their "action_type" to the activity.
 * Auto-scroll and the page indicator turn on only when there is more than one banner.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvalin.magazine.R;
import com.zenvalin.magazine.activities.ShelfActivity;
import com.zenvalin.magazine.managers.ActivityManager;
import com.zenvalin.magazine.models.Reader;
import com.zenvalin.magazine.views.adapters.BannerAdapter;
import com.zenvalin.magazine.views.viewpagers.HeaderViewPager;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShelfHeaderView extends RecyclerView.ViewHolder {
    private static final String TAG = "ShelfHeaderView";
    @BindView(R.id.shelfHeaderView) HeaderViewPager mShelfHeaderView;
    @BindView(R.id.indicator) CirclePageIndicatorInfinite mIndicator;
    /**
     * Divisor of the screen width: on a 1080 px screen at density 3, the width is 360 dp, which
     * gives a 120 dp banner of 360 px.
     */
    public static final int BANNER_HEIGHT_ASPECT_RATIO = 3;
    private Context context;
    /**
     * Read once in the constructor and used by every click branch in update().
     */
    private ShelfActivity shelfActivity;

    public ShelfHeaderView(View view) {
        super(view);
        ButterKnife.bind(this, view);
        context = view.getContext();

        // When the manager returns no reference, shelfActivity keeps its default null; a cleared
        // weak reference also yields null from get().
        WeakReference<ShelfActivity> shelfActivityInstance =  ActivityManager.getInstance().getShelflActivityInstance();
        if (shelfActivityInstance != null) {
            shelfActivity = shelfActivityInstance.get();
        }
    }

    /**
     * Called from IssueAdapter.onBindViewHolder on every bind of the header. Each call builds a
     * fresh BannerAdapter, whose constructor replaces the pager's adapter and resets the current
     * page.
     */
    public void update() {
        // Only the height matters here; WRAP_CONTENT is replaced on the next line with the
        // computed banner height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = getBannerHeight();
        mShelfHeaderView.setLayoutParams(params);
        BannerAdapter bannerAdapter = new BannerAdapter(context, mShelfHeaderView);

        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, JSONObject json) {
                // Stays null when the banner has no "action_type" string, and then the tap does
                // nothing.
                String actionType = null;
                try {
                    actionType = json.getString("action_type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (actionType != null) {
                    if (actionType.equals("url")) {

                        try {
                            // A "url" banner opens its "action_value" in a modal; if that key is
                            // missing, only the stack trace is printed.
                            shelfActivity.openLinkInModal(json.getString("action_value"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (actionType.equals("subscribe")) {
                        shelfActivity.openSubscribeActivity();
                    } else if (actionType.equals("issue")) {

                        String externalId = null;

                        try {
                            // For an "issue" banner, "action_value" holds the external id passed
                            // to actionForIssue.
                            externalId = json.getString("action_value");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (externalId != null) {
                            shelfActivity.actionForIssue(externalId);
                        }

                    } else if (actionType.equals("sign-in")) {

                        // Sign-in and sign-up banners both open the profile when a user session
                        // already exists, so a signed-in reader never sees those forms.
                        if (Reader.getInstance().isUserSession()) {
                            shelfActivity.openProfileActivity();
                        } else {
                            shelfActivity.openSigninActivity(false);
                        }

                    } else if (actionType.equals("sign-up")) {

                        if (Reader.getInstance().isUserSession()) {
                            shelfActivity.openProfileActivity();
                        } else {
                            shelfActivity.openSignupActivity();
                        }

                    } else {
                        // Any other action type, including the "info" of the default banner from
                        // BannerAdapter.setData, opens the info screen.
                        shelfActivity.openInfoActivity();
                    }
                }

            }

            @Override
            public void onItemLongClick() {
                // BannerAdapter registers long presses only in preview mode, so this runs only
                // there.
                shelfActivity.openPinActivity();
            }
        });

        // Contents always hold at least one entry after a null feed, because setData substitutes a
        // default banner. With a single banner, the pager neither auto-scrolls nor shows the
        // indicator.
        if (bannerAdapter.contents.length() > 1) {
            mShelfHeaderView.setInterval(3000);
            mShelfHeaderView.setAutoScrollDurationFactor(5);
            mShelfHeaderView.startAutoScroll();
            mIndicator.setViewPager(mShelfHeaderView);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the indicator still takes up its space in the layout.
            mIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private int getBannerHeight() {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converting to dp and back cancels the density; the only lasting effect is the truncation
        // of the int cast below.
        final float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        final float dpHeight = dpWidth / BANNER_HEIGHT_ASPECT_RATIO;
        final int pixHeight = (int) (dpHeight * displayMetrics.density);

        return pixHeight;
    }
}
