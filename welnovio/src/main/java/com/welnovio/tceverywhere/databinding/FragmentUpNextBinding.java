package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_up_next, which binds no variable.
 */
public class FragmentUpNextBinding extends PlainBinding {

    public FragmentUpNextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
