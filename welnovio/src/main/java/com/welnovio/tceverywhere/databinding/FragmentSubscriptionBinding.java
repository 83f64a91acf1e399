/*
 * Keeps only PlainBinding's defaults: setVariable refuses every id and bindViews changes no view
 * after inflation.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_subscription, which binds no variable.
 */
public class FragmentSubscriptionBinding extends PlainBinding {

    public FragmentSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
