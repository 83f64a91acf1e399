package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout mvpd_provider_favorite_item, which binds no variable.
 */
public class MvpdProviderFavoriteItemBinding extends PlainBinding {

    public MvpdProviderFavoriteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
