/*
 * Passes the dialog_cancel_subscription root to PlainBinding and declares nothing else, so no view
 * is looked up and no model bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_cancel_subscription, which binds no variable.
 */
public class DialogCancelSubscriptionBinding extends PlainBinding {

    public DialogCancelSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
