/*
 * Binds layout widget_app_button, which has no variables, so it only hands the binding component
 * and root view to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout widget_app_button, which binds no variable.
 */
public class WidgetAppButtonBinding extends PlainBinding {

    public WidgetAppButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
