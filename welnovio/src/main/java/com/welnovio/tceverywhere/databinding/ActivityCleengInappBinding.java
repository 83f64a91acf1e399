/*
 * Gives layout activity_cleeng_inapp its own binding type by passing the component and root view
 * unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_inapp, which binds no variable.
 */
public class ActivityCleengInappBinding extends PlainBinding {

    public ActivityCleengInappBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
