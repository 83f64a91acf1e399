/*
 * Declares nothing beyond the constructor, so the sw600dp forgot password dialog is bound exactly
 * as DialogForgotPasswordBinding binds the default layout.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_forgot_password in its layout-sw600dp form; binds as the default form does.
 */
public class DialogForgotPasswordSw600Binding extends DialogForgotPasswordBinding {

    public DialogForgotPasswordSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
