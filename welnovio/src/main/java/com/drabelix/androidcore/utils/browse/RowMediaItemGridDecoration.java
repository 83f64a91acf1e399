/*
 * Item decoration for a grid filled column by column, adding spacing below every row but the last
 * and on the leading side of every column but the first. In featured mode, item 0 sits in the last
 * row of column 0, and later items start at column rows.
 */
package com.drabelix.androidcore.utils.browse;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class RowMediaItemGridDecoration extends RecyclerView.ItemDecoration {
    private final boolean isFeatured;
    private final boolean isReversedLayout;
    private final int columns;
    private final int rows;
    private final int spacing;

    public RowMediaItemGridDecoration(boolean isFeatured, int rows, int columns, int spacing, boolean isReversedLayout) {
        this.isFeatured = isFeatured;
        this.rows = rows;
        this.columns = columns;
        this.spacing = spacing;
        this.isReversedLayout = isReversedLayout;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int index = parent.getChildAdapterPosition(view);
        int row;
        int column;

        if (isFeatured) {
            if (index == 0) {
                row = rows - 1;
                column = 0;
            } else {
                int realIndex = index - 1;
                row = realIndex % rows;
                // Example with rows 2: index 3 gives realIndex 2, which maps to row 0 and column 2
                // + 1 = 3.
                column = rows + (realIndex / rows);
            }
        } else {
            row = index % rows;
            column = index / rows;
        }

        outRect.top = 0;
        outRect.bottom = row < (rows - 1) ? spacing : 0;

        int orientation = parent.getLayoutDirection();
        boolean horizontalDirection = orientation == View.LAYOUT_DIRECTION_RTL;
        // A reversed layout flips the view's direction, so the spacing then goes on the right.
        boolean isRtl = isReversedLayout ^ horizontalDirection;

        if (isRtl) {
            outRect.right = column > 0 ? spacing : 0;
            outRect.left = 0;
        } else {
            outRect.left = column > 0 ? spacing : 0;
            outRect.right = 0;
        }
    }
}
