/*
 * Wraps the fragment_progress_layer root view for PlainBinding; it finds no child view and binds
 * no model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_progress_layer, which binds no variable.
 */
public class FragmentProgressLayerBinding extends PlainBinding {

    public FragmentProgressLayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
