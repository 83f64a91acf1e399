/*
 * Gives layout activity_cleeng_forgot_pw its own binding type by passing the component and root
 * view unchanged to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_forgot_pw, which binds no variable.
 */
public class ActivityCleengForgotPwBinding extends PlainBinding {

    public ActivityCleengForgotPwBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
