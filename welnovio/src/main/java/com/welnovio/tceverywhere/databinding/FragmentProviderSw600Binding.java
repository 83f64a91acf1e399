/*
 * Declares only a forwarding constructor, so the sw600dp provider layout is bound exactly as
 * FragmentProviderBinding binds the default.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_provider in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentProviderSw600Binding extends FragmentProviderBinding {

    public FragmentProviderSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
