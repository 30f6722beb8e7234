/*
 * Draws a page indicator that follows a ViewPager. setViewPager registers the view as the pager's
 * page-change listener and reads the current item, onPageSelected stores the new position and
 * redraws, and every callback is passed on to the listener set through setOnPageChangeListener, if
 * any. onMeasure and onDraw size the row from getPageCount, and onDraw fills the circle at
 * getSelectedPage, so a subclass changes what is counted and selected by overriding those two.
 */
package com.zenvalin.magazine.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of circles, one per page of the attached ViewPager, centred in the view; the current page's
 * circle is filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final int STROKE_COLOR = 0xFF888888;
    private static final int PAGE_COLOR = 0x80FFFFFF;
    private static final int FILL_COLOR = 0xFF888888;

    /**
     * Circle radius in pixels: 4dp, so 8px at density 2.
     */
    private float mRadius;
    private Paint mPaintPage;
    private Paint mPaintStroke;
    private Paint mPaintFill;

    /**
     * Protected so subclasses can read the pager and the position; null until setViewPager is
     * called.
     */
    protected ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    protected int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;

        mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(PAGE_COLOR);

        mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(1 * density);
        mPaintStroke.setColor(STROKE_COLOR);

        mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(FILL_COLOR);
    }

    /**
     * Number of circles drawn; the adapter's page count.
     */
    protected int getPageCount() {
        // Needs mViewPager to be set; both callers check it for null first.
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Index of the filled circle.
     */
    protected int getSelectedPage() {
        return mCurrentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mViewPager == null) {
            return;
        }
        int count = getPageCount();
        if (count == 0) {
            return;
        }

        // Centres are two diameters apart, and the row is centred between the paddings.
        float distance = mRadius * 4;
        // Example: a radius of 8px gives a distance of 32. Three pages give a row of 64 between
        // the outer centres, and in a 200px wide view with no padding the centres land at 68, 100
        // and 132.
        float rowWidth = (count - 1) * distance;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int selected = getSelectedPage();

        for (int i = 0; i < count; i++) {
            float cx = left + i * distance;
            canvas.drawCircle(cx, cy, mRadius, i == selected ? mPaintFill : mPaintPage);
            // The outline is drawn over the fill, so every circle, selected or not, gets the same
            // border.
            canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mViewPager == null ? 0 : getPageCount();
        // Example width: 3 pages with radius 8 and stroke 2 give 48 + 32 + 2 + 1 = 83px plus
        // padding. The stroke and the extra pixel leave room for the half-stroke at each end and
        // for the truncation to int.
        float stroke = mPaintStroke.getStrokeWidth();
        // Each circle is a diameter wide, with a diameter of space between neighbours.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + stroke + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + stroke + 1);

        // resolveSize keeps the desired size unless the parent's spec caps or fixes it.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaching from the previous pager stops it from moving the circles after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // Layout is requested because the new pager's page count, and so the width, may differ.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a pager to be attached already.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Call after the adapter's count changes, so both the width and the circles are
        // recomputed.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
