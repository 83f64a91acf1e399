/*
 * Keeps only PlainBinding's defaults: every setVariable call returns false and bindViews leaves
 * the inflated views untouched.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_sign_up, which binds no variable.
 */
public class FragmentSignUpBinding extends PlainBinding {

    public FragmentSignUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
