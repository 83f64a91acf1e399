/*
 * GridLayoutManager whose four-argument constructor makes the first adapter item take a whole span
 * line while every later item takes one span. The remaining overrides only delegate to
 * GridLayoutManager.
 */
package com.drabelix.androidcore.utils.browse;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @deprecated It is deprecated
 */
@Deprecated
public class FeaturedGridLayoutManager extends GridLayoutManager {
    /**
     * Installs no span lookup, so every item built with this constructor keeps the default size of
     * one span.
     */
    public FeaturedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FeaturedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 3, position 0 fills all three spans, and positions 1, 2 and 3
                // take one span each on the next line.
                if (position == 0) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }
}
