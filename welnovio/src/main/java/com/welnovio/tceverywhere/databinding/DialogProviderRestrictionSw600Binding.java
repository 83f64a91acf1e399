/*
 * Adds no fields or overrides to DialogProviderRestrictionBinding, so the sw600dp layout's root
 * goes through the same inherited constructor and behaviour.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_provider_restriction in its layout-sw600dp form; binds as the default form does.
 */
public class DialogProviderRestrictionSw600Binding extends DialogProviderRestrictionBinding {

    public DialogProviderRestrictionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
