/*
 * Declares nothing of its own, so the sw600dp sign in dialog is bound exactly as
 * DialogSignInBinding binds the default form.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_sign_in in its layout-sw600dp form; binds as the default form does.
 */
public class DialogSignInSw600Binding extends DialogSignInBinding {

    public DialogSignInSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
