/*
 * Sets spacing around RecyclerView items by adapter position. An optional app banner at position 0
 * gets none, and the preview cell right after it gets mSpace on all four sides. Later items get
 * grid spacing worked out from their column. That spacing is applied only when the layout manager
 * is a GridLayoutManager, whose span count is read on every call.
 */
package com.zenvalin.magazine.views.recyclers;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private boolean isShowAppBanner;
    private int mSpace;
    private int mColumns;

    public SpaceItemDecoration(int space, int columns, boolean isShowAppBanner) {
        super();

        mSpace = space;
        mColumns = columns;
        this.isShowAppBanner = isShowAppBanner;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Resets outRect to zero first, so any side not set below stays zero, such as every side
        // of the banner.
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); // item position

        if (isShowAppBanner) {
            switch (position) {
                case 0: // app banner
                    break;
                case 1: // preview cell
                    getGridItemOffsetsPreviewCell(outRect);
                    break;
                default:
                    if (parent.getLayoutManager() instanceof GridLayoutManager) { // grid layout
                        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                        // Grid items are counted from the first one after the banner and preview
                        // cell. With 3 columns, position 2 is column 0 and position 6 is column 1.
                        getGridItemOffsets(outRect, position, (position - 2) % columns, columns);
                    }
                    break;
            }
        } else {
            switch (position) {
                case 0: // preview cell
                    getGridItemOffsetsPreviewCell(outRect);
                    break;
                default:
                    if (parent.getLayoutManager() instanceof GridLayoutManager) { // grid layout
                        int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                        // Without a banner only the preview cell comes first. With 3 columns,
                        // position 1 is column 0 and position 5 is column 1.
                        getGridItemOffsets(outRect, position, (position - 1) % columns, columns);
                    }
                    break;
            }
        }
    }

    // spreads the spacing evenly between the columns of the grid
    private void getGridItemOffsets(Rect outRect, int position, int column, int columns) {
        // Left and right together sum to mSpace * (columns + 1) / columns. Example: space 12,
        // columns 3, column 0 gives left 12, right 4; column 2 gives left 4, right 12.
        outRect.left = mSpace * (columns - column) / columns;
        outRect.right = mSpace * (column + 1) / columns;
        // Top stays zero, so each grid row sits one mSpace below the bottom of the row above it.
        outRect.bottom = mSpace;
    }

    /**
     * Gives the preview cell a full mSpace margin on every side, whatever the column count.
     */
    private void getGridItemOffsetsPreviewCell(Rect outRect) {
        outRect.top = mSpace;
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
    }

}
