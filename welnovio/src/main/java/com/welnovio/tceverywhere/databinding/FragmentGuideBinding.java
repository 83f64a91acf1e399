/*
 * Passes the fragment_guide root view to PlainBinding; nothing is looked up in it and no model is
 * bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_guide, which binds no variable.
 */
public class FragmentGuideBinding extends PlainBinding {

    public FragmentGuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
