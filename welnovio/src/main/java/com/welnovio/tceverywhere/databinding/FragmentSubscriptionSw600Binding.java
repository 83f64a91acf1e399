/*
 * Adds nothing to FragmentSubscriptionBinding: the constructor only forwards component and root,
 * so no variables exist and no views are bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_subscription in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentSubscriptionSw600Binding extends FragmentSubscriptionBinding {

    public FragmentSubscriptionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
