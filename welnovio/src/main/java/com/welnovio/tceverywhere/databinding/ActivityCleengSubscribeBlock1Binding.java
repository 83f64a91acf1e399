/*
 * Gives layout activity_cleeng_subscribe_block_1 its own binding type. The constructor passes the
 * component and root view unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_1, which binds no variable.
 */
public class ActivityCleengSubscribeBlock1Binding extends PlainBinding {

    public ActivityCleengSubscribeBlock1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
