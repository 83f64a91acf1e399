/*
 * Wraps the dialog_provider_restriction root view for PlainBinding; it finds no child views and
 * offers no model to bind.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_provider_restriction, which binds no variable.
 */
public class DialogProviderRestrictionBinding extends PlainBinding {

    public DialogProviderRestrictionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
