/*
 * Fills BaseFragment's saveInstanceKeyInserted from a string resource, and
 * UpNextFragment_ViewBinding calls this constructor first. unbind releases nothing, as only a
 * string value is held.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.welnovio.tceverywhere.R;

public class BaseFragment_ViewBinding implements Unbinder {
    /**
     * Only forwards the source view's context to the Context constructor.
     */
    @Deprecated
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this(target, source.getContext());
    }

    public BaseFragment_ViewBinding(BaseFragment target, Context context) {
        Resources res = context.getResources();
        target.saveInstanceKeyInserted = res.getString(R.string.save_instance_inserted);
    }

    @Override
    public void unbind() {
    }
}
