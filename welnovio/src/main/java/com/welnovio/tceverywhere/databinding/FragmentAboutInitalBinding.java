/*
 * Keeps the fragment_about_inital root under PlainBinding; no child view is looked up and no model
 * bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_about_inital, which binds no variable.
 */
public class FragmentAboutInitalBinding extends PlainBinding {

    public FragmentAboutInitalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
