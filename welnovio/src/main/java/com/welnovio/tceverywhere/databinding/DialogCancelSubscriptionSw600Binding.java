/*
 * Has no members of its own; the sw600dp dialog_cancel_subscription layout is bound entirely by
 * what DialogCancelSubscriptionBinding and PlainBinding already do.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_cancel_subscription in its layout-sw600dp form; binds as the default form does.
 */
public class DialogCancelSubscriptionSw600Binding extends DialogCancelSubscriptionBinding {

    public DialogCancelSubscriptionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
