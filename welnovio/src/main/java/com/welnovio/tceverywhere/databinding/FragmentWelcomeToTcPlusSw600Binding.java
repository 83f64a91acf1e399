/*
 * Adds nothing to FragmentWelcomeToTcPlusBinding: the constructor only forwards component and
 * root, so this binding likewise has no variables and binds nothing.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_welcome_to_tc_plus in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentWelcomeToTcPlusSw600Binding extends FragmentWelcomeToTcPlusBinding {

    public FragmentWelcomeToTcPlusSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
