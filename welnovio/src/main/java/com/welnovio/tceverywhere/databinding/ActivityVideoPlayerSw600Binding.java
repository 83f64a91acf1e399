/*
 * Adds nothing to ActivityVideoPlayerBinding, so the tablet layout's root is handled by the same
 * inherited constructor and PlainBinding behaviour.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_video_player in its layout-sw600dp form; binds as the default form does.
 */
public class ActivityVideoPlayerSw600Binding extends ActivityVideoPlayerBinding {

    public ActivityVideoPlayerSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
