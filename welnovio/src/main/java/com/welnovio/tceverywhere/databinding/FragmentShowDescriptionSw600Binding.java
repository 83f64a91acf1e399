/*
 * Adds nothing to FragmentShowDescriptionBinding: the constructor only forwards component and
 * root, so the hero lookup and binding are inherited unchanged.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_show_description in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentShowDescriptionSw600Binding extends FragmentShowDescriptionBinding {

    public FragmentShowDescriptionSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
