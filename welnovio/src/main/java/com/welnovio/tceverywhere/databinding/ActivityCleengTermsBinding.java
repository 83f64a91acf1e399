/*
 * Holds the root view of the activity_cleeng_terms layout and adds nothing to what PlainBinding
 * already does with it.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_terms, which binds no variable.
 */
public class ActivityCleengTermsBinding extends PlainBinding {

    public ActivityCleengTermsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
