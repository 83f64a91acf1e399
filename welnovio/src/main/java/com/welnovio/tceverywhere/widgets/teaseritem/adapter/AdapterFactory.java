/*
 * Picks the adapter for a show's list from two flags, and goes together with LayoutManagerFactory
 * called with the same flags.
 */
package com.welnovio.tceverywhere.widgets.teaseritem.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.widgets.teaseritem.PlayerCallbacks;
import com.drabelix.dal.model.teaser.TeaserItemType;
import com.drabelix.dal.model.theme.StylingModel;

/**
 * The adapter of a show's list: its groups, each a row of teasers, or its teasers alone, full
 * width on phones.
 */
public final class AdapterFactory {

    private AdapterFactory() {
    }

    public static RecyclerView.Adapter create(boolean collections, Context context, PlayerCallbacks callbacks,
                                              boolean smartPhone, StylingModel stylingModel) {
        // Collections use small teasers and get no styling model.
        if (collections) {
            return new CollectionAdapter(context, callbacks, TeaserItemType.Small);
        }
        // Phones get full-width teasers in a single column. Other devices get medium teasers, the
        // default of the three-argument constructor, laid out in the grid.
        return smartPhone
                ? new TeaserAdapter(context, callbacks, TeaserItemType.FullScreen, stylingModel)
                : new TeaserAdapter(context, callbacks, stylingModel);
    }
}
