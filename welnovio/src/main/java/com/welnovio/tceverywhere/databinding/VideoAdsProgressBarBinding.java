package com.welnovio.tceverywhere.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout video_ads_progress_bar, which binds no variable.
 */
public class VideoAdsProgressBarBinding extends PlainBinding {

    public VideoAdsProgressBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
