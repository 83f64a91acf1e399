/*
 * Binds layout tab_item, which has no variables, so it only hands the binding component and root
 * view to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout tab_item, which binds no variable.
 */
public class TabItemBinding extends PlainBinding {

    public TabItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
