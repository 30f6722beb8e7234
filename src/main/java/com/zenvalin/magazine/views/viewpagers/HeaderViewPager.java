package com.zenvalin.magazine.views.viewpagers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager that moves to the next page every interval once startAutoScroll is called. Its
 * scroller stretches the page animation by the auto-scroll duration factor, for automatic moves
 * only; swipes keep the normal speed.
 */
public class HeaderViewPager extends ViewPager {

    /**
     * The only message type the handler posts; removeMessages uses it to keep at most one scroll
     * pending.
     */
    private static final int SCROLL_WHAT = 0;

    /**
     * Milliseconds between automatic moves; a new value applies from the next scheduled message.
     */
    private long mInterval = 1500;
    private double mAutoScrollDurationFactor = 1.0;

    private DurationScroller mScroller;
    private Handler mHandler;

    public HeaderViewPager(Context context) {
        super(context);
        init();
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Bound to the main looper, so scrolling runs on the UI thread whichever thread calls
        // startAutoScroll.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SCROLL_WHAT) {
                    scrollOnce();
                    // Rescheduled after every move, so once started the pager keeps moving.
                    sendScrollMessage(mInterval);
                }
            }
        };
        setViewPagerScroller();
    }

    /**
     * ViewPager keeps its scroller in a private field, so it is replaced by reflection, keeping
     * ViewPager's own interpolator.
     */
    private void setViewPagerScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // sInterpolator is static, so it is read with a null instance.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            mScroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setAutoScrollDurationFactor(double scrollFactor) {
        mAutoScrollDurationFactor = scrollFactor;
    }

    /**
     * The first move comes one interval after the call; calling again restarts the wait.
     */
    public void startAutoScroll() {
        sendScrollMessage(mInterval);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        mHandler.removeMessages(SCROLL_WHAT);
        mHandler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int nextItem = getCurrentItem() + 1;
        // Wraps to the first page after the last; an adapter must be set before the first message
        // fires.
        if (nextItem >= adapter.getCount()) {
            nextItem = 0;
        }

        // The smooth scroll starts inside setCurrentItem, so the factor applies to this move only.
        if (mScroller != null) mScroller.setScrollDurationFactor(mAutoScrollDurationFactor);
        setCurrentItem(nextItem, true);
        if (mScroller != null) mScroller.setScrollDurationFactor(1.0);
    }

    /**
     * Scroller whose scroll durations are multiplied by a factor.
     */
    private static class DurationScroller extends Scroller {

        private double mScrollFactor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setScrollDurationFactor(double scrollFactor) {
            mScrollFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // e.g. factor 3 turns a 200 ms scroll into 600 ms; the product is truncated to int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
