/*
 * Declares only a forwarding constructor, so the sw600dp about content layout is bound exactly as
 * FragmentAboutContentBinding binds the default one.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_about_content in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentAboutContentSw600Binding extends FragmentAboutContentBinding {

    public FragmentAboutContentSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
