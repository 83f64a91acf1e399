/*
 * Wraps the activity_main root view for PlainBinding; no view is looked up and no model is bound.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_main, which binds no variable.
 */
public class ActivityMainBinding extends PlainBinding {

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
