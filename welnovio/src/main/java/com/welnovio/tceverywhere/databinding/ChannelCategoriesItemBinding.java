/*
 * Wraps the channel_categories_item root for PlainBinding; the class finds no child views and
 * binds no model of its own.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout channel_categories_item, which binds no variable.
 */
public class ChannelCategoriesItemBinding extends PlainBinding {

    public ChannelCategoriesItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
