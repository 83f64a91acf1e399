/*
 * Answers binding-variable names for the androidcore module and builds no bindings. Both
 * getDataBinder overloads return null and getLayoutId returns 0 for any argument, so a caller
 * asking this mapper about a layout or tag always gets the "not mine" answer. convertBrIdToString
 * is the only method that returns data, read from a static table that InnerBrLookup fills on its
 * first use, and collectDependencies returns a new list holding the base adapters mapper.
 */
package com.drabelix.androidcore.utils;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper of androidcore: it owns no layouts, only the ids of the binding variables
 * its views and view models use, and leaves everything else to the base adapters mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for a key that was never put, so any id outside 0 to 22
        // returns null instead of throwing.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(23);

        static {
            // These numbers are local to this table: extraInfo is 1 here but 43 in the
            // tceverywhere mapper's table, so an id means something only against the table it is
            // read from.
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
}
