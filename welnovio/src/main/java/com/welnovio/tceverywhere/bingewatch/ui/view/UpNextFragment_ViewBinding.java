/*
 * Fills UpNextFragment's extraApiShowItem from its string resource after the base binding has
 * filled the base fragment's field. The deprecated View constructor only forwards the view's
 * context.
 */
package com.welnovio.tceverywhere.bingewatch.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseFragment_ViewBinding;

public class UpNextFragment_ViewBinding extends BaseFragment_ViewBinding {

    @Deprecated
    public UpNextFragment_ViewBinding(UpNextFragment target, View source) {
        this(target, source.getContext());
    }

    public UpNextFragment_ViewBinding(UpNextFragment target, Context context) {
        // The base constructor runs first and sets saveInstanceKeyInserted on the same target.
        super(target, context);

        Resources res = context.getResources();
        target.extraApiShowItem = res.getString(R.string.extra_api_show_item);
    }
}
