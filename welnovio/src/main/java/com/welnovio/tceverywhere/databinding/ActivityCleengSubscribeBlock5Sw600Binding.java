/*
 * Subclasses the default form's binding so code holding an ActivityCleengSubscribeBlock5Binding
 * also accepts the sw600dp form. The constructor only forwards its arguments.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_5 in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengSubscribeBlock5Sw600Binding extends ActivityCleengSubscribeBlock5Binding {

    public ActivityCleengSubscribeBlock5Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
