/*
 * Gives layout activity_cleeng_subscribe_block_4 its own binding type. The constructor passes the
 * component and root view unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_4, which binds no variable.
 */
public class ActivityCleengSubscribeBlock4Binding extends PlainBinding {

    public ActivityCleengSubscribeBlock4Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
