/*
 * Gives layout activity_cleeng_login its own binding type by passing the component and root view
 * unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_login, which binds no variable.
 */
public class ActivityCleengLoginBinding extends PlainBinding {

    public ActivityCleengLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
