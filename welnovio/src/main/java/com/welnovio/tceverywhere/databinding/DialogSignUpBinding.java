/*
 * Keeps the dialog_sign_up root under PlainBinding, with no child view lookups and no model to
 * bind.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_sign_up, which binds no variable.
 */
public class DialogSignUpBinding extends PlainBinding {

    public DialogSignUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
