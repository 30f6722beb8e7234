/*
 * Pages through a list of cover image URLs, one page per URL with a finite count. Each page
 * inflates a cover cell and rebinds the shared image and progress fields. Taps go to the listener
 * without a position. Glide loads the cover as a bitmap and hides that page's progress bar once
 * the image is ready.
 */
package com.zenvalin.magazine.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvalin.magazine.R;

import java.util.List;

public class CoverAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private ViewPager mViewPager;
    /**
     * Held as the caller's list reference; getCount and instantiateItem both read it directly.
     */
    private List<String> contents;
    private static final String TAG = "CoverAdapter";

    private OnItemClickListener mOnItemClickListener;

    /**
     * Rebound on every instantiateItem, so these refer only to the page currently being built.
     */
    @BindView(R.id.cover) ImageView mImageView;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;

    public CoverAdapter(Context context, ViewPager viewPager, List<String> data) {
        // Data must be set before setAdapter, because attaching the adapter can query getCount.
        setData(data);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mViewPager = viewPager;
        mViewPager.setAdapter(this);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = mInflater.inflate(R.layout.view_issue_cover_cell, container, false);
        ButterKnife.bind(this, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick();
                }
            }
        });

        // the fields are rebound for every page, so keep this page's progress bar
        final ProgressBar progressBar = mProgressBar;
        // Positions map straight onto list indices, since getCount equals the list size.
        String imageUrl = contents.get(position);
        Glide.with(mContext)
                .asBitmap()
                .load(imageUrl)
                .into(new BitmapImageViewTarget(mImageView){
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Hides the spinner first, then lets the base target put the bitmap into
                        // the image view.
                        progressBar.setVisibility(View.GONE);
                        super.onResourceReady(resource, transition);
                    }
                });

        container.addView(view);
        // The page id equals its position in the list.
        view.setId(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    /**
     * Does not notify the pager; a caller that swaps data must call notifyDataSetChanged itself.
     */
    public void setData(List<String> data) {
        contents = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

}
