/*
 * Passes the dialog_sign_in root view to PlainBinding; no child view is looked up and no model
 * bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_sign_in, which binds no variable.
 */
public class DialogSignInBinding extends PlainBinding {

    public DialogSignInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
