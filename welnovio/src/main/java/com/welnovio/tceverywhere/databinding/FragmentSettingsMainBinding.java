/*
 * Passes the fragment_settings_main root view to PlainBinding, with no child view lookups and no
 * model binding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_settings_main, which binds no variable.
 */
public class FragmentSettingsMainBinding extends PlainBinding {

    public FragmentSettingsMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
