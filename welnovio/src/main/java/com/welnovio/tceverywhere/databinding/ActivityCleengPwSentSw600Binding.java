/*
 * Subclasses the default form's binding so the sw600dp layout also yields an
 * ActivityCleengPwSentBinding. The constructor only forwards its arguments.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_pw_sent in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengPwSentSw600Binding extends ActivityCleengPwSentBinding {

    public ActivityCleengPwSentSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
