/*
 * Wraps the dialog_try_again root view for PlainBinding; it looks up no child view and binds no
 * model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_try_again, which binds no variable.
 */
public class DialogTryAgainBinding extends PlainBinding {

    public DialogTryAgainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
