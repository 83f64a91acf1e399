/*
 * Keeps only PlainBinding's defaults: every setVariable call returns false and bindViews leaves
 * the account section's views untouched.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout settings_section_account, which binds no variable.
 */
public class SettingsSectionAccountBinding extends PlainBinding {

    public SettingsSectionAccountBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
