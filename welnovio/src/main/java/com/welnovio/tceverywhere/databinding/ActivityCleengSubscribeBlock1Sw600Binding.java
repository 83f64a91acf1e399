/*
 * Subclasses the default form's binding so code holding an ActivityCleengSubscribeBlock1Binding
 * also accepts the sw600dp form. The constructor only forwards its arguments.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_1 in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengSubscribeBlock1Sw600Binding extends ActivityCleengSubscribeBlock1Binding {

    public ActivityCleengSubscribeBlock1Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
