/*
 * Inherits everything from DialogSignUpBinding, so the tablet sign up layout's root passes through
 * the same constructor and PlainBinding behaviour.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_sign_up in its layout-sw600dp form; binds as the default form does.
 */
public class DialogSignUpSw600Binding extends DialogSignUpBinding {

    public DialogSignUpSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
