/*
 * Binds layout widget_live_now_item, which has no variables, so it only hands the binding
 * component and root view to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout widget_live_now_item, which binds no variable.
 */
public class WidgetLiveNowItemBinding extends PlainBinding {

    public WidgetLiveNowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
