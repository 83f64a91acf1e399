/*
 * Chooses a list or a grid layout for a show's list from the same flags that AdapterFactory takes.
 */
package com.welnovio.tceverywhere.widgets.teaseritem.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The layout of a show's list: groups below each other; teasers below each other on phones, in a
 * grid of the given columns on tablets.
 */
public final class LayoutManagerFactory {

    private LayoutManagerFactory() {
    }

    public static RecyclerView.LayoutManager create(boolean collections, Context context, boolean smartPhone, int spanCount) {
        // Collections always stack vertically on every device, so spanCount is read only for
        // teasers on tablets.
        if (collections || smartPhone) {
            return new LinearLayoutManager(context);
        }
        // GridLayoutManager rejects a span count below 1.
        return new GridLayoutManager(context, spanCount);
    }
}
