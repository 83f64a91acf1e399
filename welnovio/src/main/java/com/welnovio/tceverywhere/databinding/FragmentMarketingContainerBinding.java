/*
 * Keeps the fragment_marketing_container root under PlainBinding, with no child view lookups and
 * no model to bind.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_marketing_container, which binds no variable.
 */
public class FragmentMarketingContainerBinding extends PlainBinding {

    public FragmentMarketingContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
