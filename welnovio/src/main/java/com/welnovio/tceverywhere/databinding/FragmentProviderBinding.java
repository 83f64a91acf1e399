/*
 * Holds the fragment_provider root under PlainBinding, with no child view lookups and no model
 * bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_provider, which binds no variable.
 */
public class FragmentProviderBinding extends PlainBinding {

    public FragmentProviderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
