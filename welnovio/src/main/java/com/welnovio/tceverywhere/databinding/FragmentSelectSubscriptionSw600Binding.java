/*
 * Only forwards its constructor arguments, so the sw600dp form of fragment_select_subscription is
 * bound by FragmentSelectSubscriptionBinding's and PlainBinding's behaviour alone.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_select_subscription in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentSelectSubscriptionSw600Binding extends FragmentSelectSubscriptionBinding {

    public FragmentSelectSubscriptionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
