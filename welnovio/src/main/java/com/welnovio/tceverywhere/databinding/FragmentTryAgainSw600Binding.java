/*
 * Adds nothing to FragmentTryAgainBinding: the constructor forwards component and root, so this
 * binding too has no variables and binds nothing.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_try_again in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentTryAgainSw600Binding extends FragmentTryAgainBinding {

    public FragmentTryAgainSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
