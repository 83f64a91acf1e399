/*
 * Keeps only PlainBinding's defaults: setVariable returns false for every id and bindViews leaves
 * the inflated views as they are.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_welcome_to_tc_plus, which binds no variable.
 */
public class FragmentWelcomeToTcPlusBinding extends PlainBinding {

    public FragmentWelcomeToTcPlusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
