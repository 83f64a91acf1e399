/*
 * Keeps the activity_video_player root view under PlainBinding without looking up any child view
 * or binding any model.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_video_player, which binds no variable.
 */
public class ActivityVideoPlayerBinding extends PlainBinding {

    public ActivityVideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
