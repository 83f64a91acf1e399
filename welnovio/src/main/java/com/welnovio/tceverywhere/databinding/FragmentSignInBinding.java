/*
 * Keeps only PlainBinding's defaults: setVariable returns false for every id and bindViews does
 * nothing, so the views stay as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_sign_in, which binds no variable.
 */
public class FragmentSignInBinding extends PlainBinding {

    public FragmentSignInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
