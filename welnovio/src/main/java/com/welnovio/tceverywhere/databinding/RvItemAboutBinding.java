/*
 * Keeps only PlainBinding's defaults: setVariable refuses every id and bindViews leaves the row as
 * inflated.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout rv_item_about, which binds no variable.
 */
public class RvItemAboutBinding extends PlainBinding {

    public RvItemAboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
