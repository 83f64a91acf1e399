/*
 * Holds the dialog_select_subscription root for PlainBinding and nothing more; no child view is
 * looked up and no model is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_select_subscription, which binds no variable.
 */
public class DialogSelectSubscriptionBinding extends PlainBinding {

    public DialogSelectSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
