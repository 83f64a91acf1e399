/*
 * Keeps only PlainBinding's defaults: setVariable returns false for any id and bindViews leaves
 * the dialog's views as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout layout_error_dialog, which binds no variable.
 */
public class LayoutErrorDialogBinding extends PlainBinding {

    public LayoutErrorDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
