/*
 * Inherits the image and title lookups and inflate from CarouselItemBinding, adding nothing for
 * the sw600dp form of the layout.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout carousel_item in its layout-sw600dp form; binds as the default form does.
 */
public class CarouselItemSw600Binding extends CarouselItemBinding {

    public CarouselItemSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
