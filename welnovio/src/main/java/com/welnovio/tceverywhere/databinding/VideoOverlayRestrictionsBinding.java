/*
 * Binds layout video_overlay_restrictions, which has no variables, so it only hands the binding
 * component and root view to PlainBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_overlay_restrictions, which binds no variable.
 */
public class VideoOverlayRestrictionsBinding extends PlainBinding {

    public VideoOverlayRestrictionsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
