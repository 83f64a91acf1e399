/*
 * Holds only the root view of cleeng_back_button_container, passing the binding component and root
 * straight through to PlainBinding's constructor.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout cleeng_back_button_container, which binds no variable.
 */
public class CleengBackButtonContainerBinding extends PlainBinding {

    public CleengBackButtonContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
