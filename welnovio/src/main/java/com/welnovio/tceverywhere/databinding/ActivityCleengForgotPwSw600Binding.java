/*
 * Subclasses the default form's binding so the sw600dp layout also yields an
 * ActivityCleengForgotPwBinding. The constructor only forwards its arguments.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_forgot_pw in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengForgotPwSw600Binding extends ActivityCleengForgotPwBinding {

    public ActivityCleengForgotPwSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
