package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_player_playback_view, which binds no variable.
 */
public class VideoPlayerPlaybackViewBinding extends PlainBinding {

    public VideoPlayerPlaybackViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
