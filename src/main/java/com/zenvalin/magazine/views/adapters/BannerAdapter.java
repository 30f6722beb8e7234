/*
 * Supplies banner pages to the header pager. The constructor loads the banner list from Bundle, or
 * a single local default banner, attaches itself to the pager and starts in the middle of the page
 * range. With more than one banner, the count is Integer.MAX_VALUE and positions wrap around with
 * a modulo, so the strip scrolls endlessly. Each page inflates a cell and rebinds the shared image
 * field to it. It sets click and long-press forwarding, loads the image with Glide from assets or
 * the remote base URL, and picks the scale type from "size".
 */
package com.zenvalin.magazine.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvalin.magazine.R;
import com.zenvalin.magazine.models.Bundle;
import com.zenvalin.magazine.views.PageIndicatorInfinite;
import com.zenvalin.magazine.views.viewpagers.HeaderViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdapter extends PagerAdapter implements PageIndicatorInfinite {

    private static final String TAG = "BannerAdapter";
    /**
     * Filled by setData through setup(); ShelfHeaderView reads its length to decide whether to
     * auto-scroll.
     */
    public JSONArray contents;
    private Context mContext;
    private LayoutInflater mInflater;
    private HeaderViewPager mViewPager;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Rebound by ButterKnife in every instantiateItem call, so it points at the page being built
     * only during that call.
     */
    @BindView(R.id.banner) ImageView mImageView;

    public BannerAdapter(Context context, HeaderViewPager viewPager) {
        // Must run before setCurrentItem below, which reads contents.length().
        setup();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mViewPager = viewPager;
        mViewPager.setAdapter(this);
        // Starting at page contents.length() maps to banner 0. With 3 banners, page 3 gives 3 % 3
        // = 0, which leaves pages to swipe back to as well as forward.
        mViewPager.setCurrentItem(contents.length());
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final View view = mInflater.inflate(R.layout.view_banner_cell, container, false);
        ButterKnife.bind(this, view);

        // Maps the virtual position onto a real banner: position 7 with 3 banners gives index 1.
        final int indexPosition =  position % contents.length();
        String imageUrl = null;
        JSONObject json = null;

        try {
            json = contents.getJSONObject(indexPosition);
            // The base URL comes from the "magazine.banner.url" system property, else the default,
            // with the banner's "image" appended. If parsing fails here, json or imageUrl stays
            // null, and a tap passes that null json to the listener.
            imageUrl = System.getProperty("magazine.banner.url", "http://cdn.banners.example/") + json.getString("image");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject finalJson = json;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(indexPosition, finalJson);
                }
            }
        });

        // Long press is wired only in preview mode and returns true, so the press is consumed.
        if (Bundle.getInstance().isEnablePreviewMode()) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick();
                    }
                    return true;
                }
            });
        }

        // The app-wide size is the default, and a per-banner "size" key overrides it.
        String appBannerImageSize = Bundle.getInstance().getAppBannerImageSize();

        if (json != null) {
            try {
                if (json.has("size"))
                    appBannerImageSize = json.getString("size");

                if (json.has("background_color")) {
                    int intColor = Bundle.getInstance().intColor(json.getString("background_color"));
                    this.mImageView.setBackgroundColor(intColor);
                }

                // Banners marked "local" load from the app's assets under img/; all others use the
                // remote URL built above.
                if (json.has("fileType") && json.getString("fileType").equals("local")) {
                    String fileUrl = "file:///android_asset/img/" + json.getString("image");

                    Glide.with(mContext)
                            .load(fileUrl)
                            .into(mImageView);

                } else {
                    Glide.with(mContext)
                            .load(imageUrl)
                            .into(mImageView);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // "cover" fills the cell with center-crop; any other value fits the whole image inside the
        // cell.
        if (appBannerImageSize.equals("cover")) {
            this.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            this.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        container.addView(view);
        // The id is the real banner index, so pages for the same banner share an id.
        view.setId(indexPosition);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (contents.length() > 1) {
            // The huge count exists only for wrap-around scrolling; a single banner gives a count
            // of 1, so it cannot be swiped.
            return Integer.MAX_VALUE;
        } else {
            return contents.length();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    /**
     * A null feed becomes one default banner, a local "banner.png" with the "info" action, a white
     * background and cover sizing. A non-null array is stored as given.
     */
    public void setData(JSONArray data) {
        this.contents = new JSONArray();

        if (data != null) {
            this.contents = data;
        } else {
            JSONObject json = new JSONObject();

            try {
                json.put("action_type", "info");
                json.put("action_value", "");
                json.put("background_color", "rgba(255, 255, 255, 1)");
                json.put("fileType", "local");
                json.put("image", "banner.png");
                json.put("size", "cover");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.contents.put(json);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, JSONObject json);
        void onItemLongClick();
    }

    @Override
    public int getRealCount() {
        return contents.length();
    }

    private void setup() {
        setData(Bundle.getInstance().getAppBanners());
    }
}
