/*
 * Gives layout activity_cleeng_pw_sent its own binding type by passing the component and root view
 * unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_pw_sent, which binds no variable.
 */
public class ActivityCleengPwSentBinding extends PlainBinding {

    public ActivityCleengPwSentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
