/*
 * Keeps only PlainBinding's defaults: setVariable returns false for any id and bindViews leaves
 * every view as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_try_again, which binds no variable.
 */
public class FragmentTryAgainBinding extends PlainBinding {

    public FragmentTryAgainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
