/*
 * Adds nothing to FragmentSignUpBinding: the constructor forwards component and root, so this
 * binding also has no variables and binds nothing.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_sign_up in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentSignUpSw600Binding extends FragmentSignUpBinding {

    public FragmentSignUpSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
