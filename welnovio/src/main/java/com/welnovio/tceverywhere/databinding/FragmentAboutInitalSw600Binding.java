/*
 * Has no members beyond its constructor, so the sw600dp fragment_about_inital layout goes through
 * FragmentAboutInitalBinding and PlainBinding unchanged.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_about_inital in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentAboutInitalSw600Binding extends FragmentAboutInitalBinding {

    public FragmentAboutInitalSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
