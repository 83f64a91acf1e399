/*
 * Gives layout activity_cleeng_subscribe_block_3 its own binding type. The constructor passes the
 * component and root view unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_3, which binds no variable.
 */
public class ActivityCleengSubscribeBlock3Binding extends PlainBinding {

    public ActivityCleengSubscribeBlock3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
