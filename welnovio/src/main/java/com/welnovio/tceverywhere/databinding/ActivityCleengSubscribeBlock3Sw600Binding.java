/*
 * Subclasses the default form's binding so code holding an ActivityCleengSubscribeBlock3Binding
 * also accepts the sw600dp form. The constructor only forwards its arguments.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_subscribe_block_3 in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengSubscribeBlock3Sw600Binding extends ActivityCleengSubscribeBlock3Binding {

    public ActivityCleengSubscribeBlock3Sw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
