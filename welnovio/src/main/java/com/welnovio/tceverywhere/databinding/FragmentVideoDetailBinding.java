package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout fragment_video_detail, which binds no variable.
 */
public class FragmentVideoDetailBinding extends PlainBinding {

    public FragmentVideoDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
