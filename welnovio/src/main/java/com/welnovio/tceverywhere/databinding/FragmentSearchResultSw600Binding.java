/*
 * Adds nothing to FragmentSearchResultBinding, so the sw600dp search layout's spinner is found and
 * driven by the same inherited code.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_search_result in its layout-sw600dp form; binds as the default form does.
 */
public class FragmentSearchResultSw600Binding extends FragmentSearchResultBinding {

    public FragmentSearchResultSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
