/*
 * Records the first visible adapter position of a list that uses a LinearLayoutManager and scrolls
 * back to it later; being Serializable, it can be put into a Bundle.
 */
package com.welnovio.tceverywhere.global.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

/**
 * Where a list was scrolled to (its first visible item), to be restored when the screen comes back.
 */
public class PageScrollState implements Serializable {

    private int firstVisiblePosition = RecyclerView.NO_POSITION;

    public void save(RecyclerView recyclerView) {
        // Other layout managers or a null view leave the earlier position untouched.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
    }

    public void restore(RecyclerView recyclerView) {
        // NO_POSITION, the value before any save or from an empty list, means there is nothing to
        // restore.
        if (recyclerView != null && firstVisiblePosition != RecyclerView.NO_POSITION) {
            recyclerView.scrollToPosition(firstVisiblePosition);
        }
    }
}
