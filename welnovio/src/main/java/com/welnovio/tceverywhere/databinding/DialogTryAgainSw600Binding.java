/*
 * Forwards its arguments only, so the sw600dp try again dialog is bound by what
 * DialogTryAgainBinding and PlainBinding already do.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_try_again in its layout-sw600dp form; binds as the default form does.
 */
public class DialogTryAgainSw600Binding extends DialogTryAgainBinding {

    public DialogTryAgainSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
