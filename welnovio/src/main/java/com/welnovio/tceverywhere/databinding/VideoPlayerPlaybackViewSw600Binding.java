/*
 * Serves the sw600dp form of video_player_playback_view. It adds nothing, so the tablet footer is
 * filled exactly as the default form's is.
 */
package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_player_playback_view in its layout-sw600dp form; binds as the default form does.
 */
public class VideoPlayerPlaybackViewSw600Binding extends VideoPlayerPlaybackViewBinding {

    public VideoPlayerPlaybackViewSw600Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
