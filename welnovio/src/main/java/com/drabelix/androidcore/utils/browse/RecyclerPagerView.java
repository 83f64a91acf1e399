/*
 * RecyclerView that turns each horizontal fling into a smoothScrollBy of a computed distance
 * instead of a free fling. Left and right padding equal to the side spacing, with clipping to
 * padding turned off, lets neighbouring items show at the edges. The distances are derived from
 * the visible children, their decoration widths and that spacing. A GridLayoutManager must be set
 * before any fling, because the layout manager is cast.
 */
package com.drabelix.androidcore.utils.browse;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.androidcore.R;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class RecyclerPagerView extends RecyclerView {

    /**
     * Mirrors the horizontal padding applied by setSideSpacing.
     */
    private int sideSpacing;

    public RecyclerPagerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RecyclerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RecyclerPagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Returns the width that item decoration adds on the item's leading side: right when the
     * layout is reversed, left otherwise.
     */
    private int getDecoratedSpacing(GridLayoutManager layoutManager, View view) {
        return isRTL()
                ? layoutManager.getRightDecorationWidth(view)
                : layoutManager.getLeftDecorationWidth(view);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Turned off so that items can draw inside the side padding.
        setClipToPadding(false);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.RecyclerPagerView, defStyle, 0);

        int sideSpacing = a.getDimensionPixelSize(R.styleable.RecyclerPagerView_sideSpacing, 0);
        setSideSpacing(sideSpacing);
    }

    private boolean isRTL() {
        LayoutManager lm = getLayoutManager();
        // Only the layout manager's reverse flag is read; the view's layout direction is not
        // consulted.
        boolean isReverseLayout = ((LinearLayoutManager) lm).getReverseLayout();

        return isReverseLayout;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        GridLayoutManager layoutManager = (GridLayoutManager) getLayoutManager();

        int forwardDelta;
        int backwardDelta;
        // Distances are measured against the full display width from system metrics, not against
        // this view's width.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        View firstCompleteVisibleItem = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
        View lastCompleteVisibleItem = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
        View lastVisableItem = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        View lastNotVisibleItem = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());


        if (firstCompleteVisibleItem != null && lastCompleteVisibleItem != null) {
            int horizontalStartPosition = firstCompleteVisibleItem.getLeft();
            int rtlHorizontalEndPosition = lastCompleteVisibleItem.getRight();

            int lastItemSpacing = getDecoratedSpacing(layoutManager, lastCompleteVisibleItem);

            // Example with side spacing 40 and decoration 16: a last fully visible item ending at
            // 1000 gives a forward scroll of 1000 - (40 - 16) = 976.
            int rtlSmoothScrollDistance =
                    rtlHorizontalEndPosition - (getSideSpacing() - lastItemSpacing);
            int ltrSmoothScrollDistance =
                    screenWidth - horizontalStartPosition - (getSideSpacing() - lastItemSpacing);

            forwardDelta = rtlSmoothScrollDistance;
            backwardDelta = ltrSmoothScrollDistance;
        } else {
            // Reached when no fully visible item view was found at the first or last position.
            int horizontalStartPosition = isRTL()
                    ? lastVisableItem.getRight()
                    : lastNotVisibleItem.getLeft();
            int horizontalEndPosition = isRTL()
                    ? lastNotVisibleItem.getRight()
                    : lastVisableItem.getRight();

            int lastItemSpacing = getDecoratedSpacing(layoutManager, lastNotVisibleItem);

            int rtlSmoothScrollDistance =
                    horizontalStartPosition - (getSideSpacing() - lastItemSpacing);
            int ltrSmoothScrollDistance =
                    horizontalStartPosition - getSideSpacing();

            forwardDelta = isRTL()
                    ? rtlSmoothScrollDistance
                    : ltrSmoothScrollDistance;

            backwardDelta = screenWidth - horizontalEndPosition - getSideSpacing();

            // A negative backward distance falls back to the left edge of the last visible item.
            if (backwardDelta < 0) {
                backwardDelta = lastNotVisibleItem.getLeft();
            }
        }

        // Only horizontal velocity picks the direction: a positive value scrolls forward, and zero
        // or a negative value scrolls back by backwardDelta.
        if (velocityX > 0) {
            smoothScrollBy(forwardDelta, 0);
        } else {
            smoothScrollBy(-backwardDelta, 0);
        }

        // Returning true reports the fling as consumed. super.fling is never called, so only the
        // smooth scroll moves the list.
        return true;
    }

    public int getSideSpacing() {
        return sideSpacing;
    }

    public void setSideSpacing(int spacing) {
        this.sideSpacing = spacing;

        // Both sides get the same spacing, while the top and bottom padding are kept.
        setPadding(
                spacing,
                getPaddingTop(),
                spacing,
                getPaddingBottom()
        );
    }
}
