/*
 * Keeps the fragment_select_subscription root for PlainBinding and declares nothing else; no view
 * is looked up and no model bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_select_subscription, which binds no variable.
 */
public class FragmentSelectSubscriptionBinding extends PlainBinding {

    public FragmentSelectSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
