/*
 * Forwards its constructor arguments only, so the sw600dp forgot password fragment is bound by
 * FragmentForgotPasswordBinding's inherited behaviour.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_forgot_password in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentForgotPasswordSw600Binding extends FragmentForgotPasswordBinding {

    public FragmentForgotPasswordSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
