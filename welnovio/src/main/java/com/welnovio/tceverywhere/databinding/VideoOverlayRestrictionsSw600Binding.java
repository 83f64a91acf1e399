/*
 * Serves the sw600dp form of video_overlay_restrictions. It adds nothing, so callers can treat
 * both forms as VideoOverlayRestrictionsBinding.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_overlay_restrictions in its layout-sw600dp form; binds as the default form does.
 */
public class VideoOverlayRestrictionsSw600Binding extends VideoOverlayRestrictionsBinding {

    public VideoOverlayRestrictionsSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
