/*
 * Binds layout tc_progress_bar, which has no variables, so it only hands the binding component and
 * root view to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout tc_progress_bar, which binds no variable.
 */
public class TcProgressBarBinding extends PlainBinding {

    public TcProgressBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
