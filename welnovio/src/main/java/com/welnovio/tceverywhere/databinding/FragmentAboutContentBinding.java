/*
 * Passes the fragment_about_content root view to PlainBinding, finding no child view and binding
 * no model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_about_content, which binds no variable.
 */
public class FragmentAboutContentBinding extends PlainBinding {

    public FragmentAboutContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
