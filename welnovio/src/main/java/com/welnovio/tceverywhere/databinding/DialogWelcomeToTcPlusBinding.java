/*
 * Holds the dialog_welcome_to_tc_plus root for PlainBinding; no child view is found and no model
 * is bound by this class.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_welcome_to_tc_plus, which binds no variable.
 */
public class DialogWelcomeToTcPlusBinding extends PlainBinding {

    public DialogWelcomeToTcPlusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
