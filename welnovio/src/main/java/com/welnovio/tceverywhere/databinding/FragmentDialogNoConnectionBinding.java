/*
 * Wraps the fragment_dialog_no_connection root view for PlainBinding and declares nothing else: no
 * view lookups, no bound model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_dialog_no_connection, which binds no variable.
 */
public class FragmentDialogNoConnectionBinding extends PlainBinding {

    public FragmentDialogNoConnectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
