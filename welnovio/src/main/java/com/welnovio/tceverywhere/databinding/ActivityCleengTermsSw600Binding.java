/*
 * Declares no member of its own, so the sw600dp layout is bound by exactly the constructor and
 * behaviour inherited from ActivityCleengTermsBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_cleeng_terms in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityCleengTermsSw600Binding extends ActivityCleengTermsBinding {

    public ActivityCleengTermsSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
