/*
 * Copies the views, a device-type flag and two icons from an inflated layout into the fields of a
 * VideoPlayerPlaybackView, and clears the view fields again on unbind. The constructor does every
 * lookup at once through ButterKnife's Utils. Required lookups throw if the id is missing or the
 * view has another type, while optional lookups leave the field null. A binding can be unbound
 * only once; a second unbind throws IllegalStateException.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnovio.tceverywhere.R;
import com.drabelix.smartexoplayer.view.DurationBar;

public class VideoPlayerPlaybackView_ViewBinding implements Unbinder {

    private VideoPlayerPlaybackView target;

    public VideoPlayerPlaybackView_ViewBinding(VideoPlayerPlaybackView target, View view) {
        this.target = target;

        // Optional lookups return null when the id is absent from the inflated layout, so code
        // reading the title, toggle, sound and footer fields must expect null.
        target.videoTitleWrapper = Utils.findOptionalViewAsType(view, R.id.video_title_wrapper, "field 'videoTitleWrapper'", ViewGroup.class);
        target.videoTitle = Utils.findOptionalViewAsType(view, R.id.video_title, "field 'videoTitle'", TextView.class);
        // Required lookups throw IllegalStateException when the id is missing or the found view
        // cannot be cast to the requested class, so this layout must contain every required id.
        target.playControls = Utils.findRequiredViewAsType(view, R.id.play_controls, "field 'playControls'", FrameLayout.class);
        target.playPauseButton = Utils.findRequiredViewAsType(view, R.id.play_pause_button, "field 'playPauseButton'", ImageView.class);
        target.forwardSlash = Utils.findRequiredViewAsType(view, R.id.forward_slash, "field 'forwardSlash'", TextView.class);
        target.bottomControls = Utils.findRequiredViewAsType(view, R.id.bottom_controls, "field 'bottomControls'", ViewGroup.class);
        target.timeTextLayout = Utils.findRequiredViewAsType(view, R.id.time_text, "field 'timeTextLayout'", LinearLayout.class);
        target.leftTime = Utils.findRequiredViewAsType(view, R.id.left_time, "field 'leftTime'", TextView.class);
        target.rightTime = Utils.findRequiredViewAsType(view, R.id.right_time, "field 'rightTime'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(view, R.id.seekbar, "field 'seekBar'", DurationBar.class);
        target.castButton = Utils.findRequiredViewAsType(view, R.id.cast_button, "field 'castButton'", ViewGroup.class);
        target.screenSizeToggleWrap = Utils.findOptionalViewAsType(view, R.id.screen_size_toggle_wrap, "field 'screenSizeToggleWrap'", ViewGroup.class);
        target.screenSizeToggle = Utils.findOptionalViewAsType(view, R.id.screen_size_toggle, "field 'screenSizeToggle'", ImageView.class);
        target.ccToggleWrap = Utils.findOptionalViewAsType(view, R.id.cc_toggle_wrap, "field 'ccToggleWrap'", ViewGroup.class);
        target.ccToggle = Utils.findOptionalViewAsType(view, R.id.cc_toggle, "field 'ccToggle'", ImageView.class);

        target.soundButton = Utils.findOptionalViewAsType(view, R.id.sound_button, "field 'soundButton'", ImageView.class);

        target.footerControlsText = Utils.findOptionalViewAsType(view, R.id.footer_controls_text, "field 'footerControlsText'", TextView.class);
        target.footerControls = Utils.findOptionalViewAsType(view, R.id.footer_controls, "field 'footerControls'", ViewGroup.class);

        // Resource values are read through the view's own context, so they follow the resource
        // configuration in force when binding happens.
        Context context = view.getContext();
        Resources res = context.getResources();
        // smartPhone and the two drawables are not view references, and unbind leaves them set.
        target.smartPhone = res.getBoolean(R.bool.smart_phone);

        target.pauseDrawable = ContextCompat.getDrawable(context, R.drawable.pause_circle_outline);
        target.startDrawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_music_play);
    }

    @Override
    public void unbind() {
        // Taking the target into a local and nulling the field before clearing is what makes a
        // repeated unbind fail fast.
        VideoPlayerPlaybackView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoTitleWrapper = null;
        target.videoTitle = null;
        target.playControls = null;
        target.playPauseButton = null;
        target.forwardSlash = null;
        target.bottomControls = null;
        target.timeTextLayout = null;
        target.leftTime = null;
        target.rightTime = null;
        target.seekBar = null;
        target.castButton = null;
        target.screenSizeToggleWrap = null;
        target.screenSizeToggle = null;
        target.ccToggleWrap = null;
        target.ccToggle = null;
        target.soundButton = null;

        target.footerControlsText = null;
        target.footerControls = null;
    }
}
