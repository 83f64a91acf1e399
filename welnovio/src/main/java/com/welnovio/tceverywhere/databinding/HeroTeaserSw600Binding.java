/*
 * Adds nothing to HeroTeaserBinding: the constructor forwards component and root, so the lookups
 * and listener binding are inherited.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout hero_teaser in its layout-sw600dp form; binds as the default form does.
 */
public class HeroTeaserSw600Binding extends HeroTeaserBinding {

    public HeroTeaserSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
