/*
 * Holds the fragment_forgot_password root for PlainBinding; the class finds no child view and
 * binds no model of its own.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_forgot_password, which binds no variable.
 */
public class FragmentForgotPasswordBinding extends PlainBinding {

    public FragmentForgotPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
