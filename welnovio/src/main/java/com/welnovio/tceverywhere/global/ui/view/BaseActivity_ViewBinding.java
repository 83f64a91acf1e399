/*
 * Sets BaseActivity's smartPhone flag from the smart_phone bool resource. unbind releases nothing,
 * as only a resource value is held.
 */
package com.welnovio.tceverywhere.global.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.welnovio.tceverywhere.R;

public class BaseActivity_ViewBinding implements Unbinder {

    @Deprecated
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this(target, source.getContext());
    }

    public BaseActivity_ViewBinding(BaseActivity target, Context context) {
        Resources res = context.getResources();
        target.smartPhone = res.getBoolean(R.bool.smart_phone);
    }

    @Override
    public void unbind() { }
}
