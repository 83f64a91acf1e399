/*
 * Gives layout activity_cleeng_subscribe its own binding type by passing the component and root
 * view unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe, which binds no variable.
 */
public class ActivityCleengSubscribeBinding extends PlainBinding {

    public ActivityCleengSubscribeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
