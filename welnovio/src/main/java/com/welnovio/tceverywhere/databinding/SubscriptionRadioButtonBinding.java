/*
 * Keeps only PlainBinding's defaults: setVariable returns false for every id and bindViews leaves
 * the radio button as inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout subscription_radio_button, which binds no variable.
 */
public class SubscriptionRadioButtonBinding extends PlainBinding {

    public SubscriptionRadioButtonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
