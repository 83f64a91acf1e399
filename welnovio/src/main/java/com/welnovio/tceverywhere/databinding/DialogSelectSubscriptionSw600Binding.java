/*
 * Only forwards its constructor arguments, so the sw600dp form of dialog_select_subscription is
 * bound by DialogSelectSubscriptionBinding's and PlainBinding's behaviour alone.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout dialog_select_subscription in its layout-sw600dp form; binds as the default form does.
 */
public class DialogSelectSubscriptionSw600Binding extends DialogSelectSubscriptionBinding {

    public DialogSelectSubscriptionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
