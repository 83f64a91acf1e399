/*
 * Keeps the dialog_forgot_password root view under PlainBinding without finding any child view or
 * binding a model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_forgot_password, which binds no variable.
 */
public class DialogForgotPasswordBinding extends PlainBinding {

    public DialogForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
