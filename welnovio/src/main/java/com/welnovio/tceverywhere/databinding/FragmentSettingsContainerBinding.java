/*
 * Holds the fragment_settings_container root under PlainBinding; it finds no child view and binds
 * no model of its own.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_settings_container, which binds no variable.
 */
public class FragmentSettingsContainerBinding extends PlainBinding {

    public FragmentSettingsContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
