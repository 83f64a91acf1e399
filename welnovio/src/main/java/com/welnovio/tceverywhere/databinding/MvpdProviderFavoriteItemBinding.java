/*
 * Finds providerLogo and providerName by the same ids as MvpdProviderItemBinding, so the favourite
 * layout is filled by the same code.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout mvpd_provider_favorite_item: a favourite provider, larger, with the same views
 * as mvpd_provider_item.
 */
public class MvpdProviderFavoriteItemBinding extends MvpdProviderItemBinding {

    public MvpdProviderFavoriteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
