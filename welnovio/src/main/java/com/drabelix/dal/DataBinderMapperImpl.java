/*
 * Maps binding ids to names for the data binding framework and lists two other mappers through
 * collectDependencies. The layout table and the tag-to-id map hold no entries, so both
 * getDataBinder overloads return null and getLayoutId returns 0. Binding-id names come from a
 * fixed table of 23 entries.
 */
package com.drabelix.dal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and the table is empty, so
        // localizedLayoutId is 0 and the tag check below is skipped.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added: the library's base adapters mapper first, then
        // the one from the androidcore utils package.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.drabelix.androidcore.utils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null before views[0] is read, which would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0 to 22 resolve to names; SparseArray.get returns null for any other id, and that
        // null is passed straight back.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    private static class InnerBrLookup {
        /**
         * Id 0 maps to "_all"; the other ids follow the names in alphabetical order.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(23);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "extraInfo");
            sKeys.put(2, "extraInfoVisibility");
            sKeys.put(3, "fabColor");
            sKeys.put(4, "fabPlayClick");
            sKeys.put(5, "fabReplayClick");
            sKeys.put(6, "fabsVisibility");
            sKeys.put(7, "itemClick");
            sKeys.put(8, "itemHeight");
            sKeys.put(9, "itemWidth");
            sKeys.put(10, "progressDrawable");
            sKeys.put(11, "seekbarProgress");
            sKeys.put(12, "seekbarVisibility");
            sKeys.put(13, "subTitleColor");
            sKeys.put(14, "subtitle");
            sKeys.put(15, "subtitleSize");
            sKeys.put(16, "subtitleVisibility");
            sKeys.put(17, "thumbUrl");
            sKeys.put(18, "title");
            sKeys.put(19, "titleColor");
            sKeys.put(20, "titleMaxLines");
            sKeys.put(21, "titleSize");
            sKeys.put(22, "viewVisibility");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Empty, so getLayoutId finds no tag and returns 0.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
