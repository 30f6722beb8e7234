package com.zenvalin.magazine.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circle indicator for a looping pager: its adapter implements PageIndicatorInfinite, so one
 * circle is drawn per real item and the virtual position is folded onto it with modulo.
 */
public class CirclePageIndicatorInfinite extends CirclePageIndicator {

    public CirclePageIndicatorInfinite(Context context) {
        super(context);
    }

    public CirclePageIndicatorInfinite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount() {
        // Throws ClassCastException if the adapter does not implement PageIndicatorInfinite.
        PageIndicatorInfinite adapter = (PageIndicatorInfinite) mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getRealCount();
    }

    /**
     * With no adapter the count is 0 and the modulo would throw, but onDraw returns before calling
     * this.
     */
    @Override
    protected int getSelectedPage() {
        // e.g. virtual page 7 of 3 banners fills circle 1.
        return mCurrentPage % getPageCount();
    }
}
