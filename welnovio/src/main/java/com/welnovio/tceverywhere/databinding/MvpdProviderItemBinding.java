package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout mvpd_provider_item, which binds no variable.
 */
public class MvpdProviderItemBinding extends PlainBinding {

    public MvpdProviderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
