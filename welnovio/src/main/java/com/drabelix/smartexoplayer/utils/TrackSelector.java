/*
 * Keeps the audio and subtitle tracks offered by the player and turns control-bar clicks into
 * track choices. onTrackOptions splits the incoming list by type and tells the attached controls
 * view which selector buttons to show. A click either opens a TrackSelectionDialog built from the
 * current lists and preferences, or, with exactly one audio and one subtitle track, simply toggles
 * that subtitle. A dialog's choices are written back into the shared TrackPreferences when it is
 * dismissed. The preferences object must be set before any click or isToggleOn call, since those
 * paths dereference it, while every use of the controls view is null-checked.
 */
package com.drabelix.smartexoplayer.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.style.TrackSelectionViewStyle;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;
import com.drabelix.smartexoplayer.ui.BasePlaybackControlView;
import com.drabelix.smartexoplayer.ui.TrackSelectionDialog;
import com.drabelix.smartexoplayer.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.List;

import com.drabelix.smartexoplayer.R;

public class TrackSelector {

    private Context           context;
    private List<TrackInfo>   audioTracks;
    private List<TrackInfo>   subtitlesTracks;
    private TrackPreferences  trackPreferences;
    private TrackSelectorStyle style;

    private BasePlaybackControlView controlsView;

    public TrackSelector(Context context) {
        this.context = context;
        this.audioTracks = new ArrayList<>();
        this.subtitlesTracks = new ArrayList<>();

        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);

        // The default style reads padding, titles and colors from resources; setStyle can replace
        // it, and the replacement applies to dialogs opened afterwards.
        this.style = new DefaultTrackSelectorStyle(context.getResources());
    }

    /**
     * Each call builds a fresh dialog from the current track lists; the flags pick which sections
     * it shows and which preferences are copied back on dismiss.
     */
    private void showDialog(final boolean audio, final boolean subtitles) {
        final TrackSelectionDialog dialog = new TrackSelectionDialog(context, audio, subtitles, audioTracks, subtitlesTracks, trackPreferences);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialogInterface) {
            // The controls view hears about the dismissal before the preferences change, so if it
            // reads the preferences here it still sees the previous choice.
            if (controlsView != null) {
              controlsView.onDialogDismiss(dialog);
            }
            // Only the sections that were shown are written back, so closing the audio-only dialog
            // leaves subtitle preferences untouched.
            if (audio) {
              trackPreferences.setAudio(dialog.getAudioPreference());
            }
            if (subtitles) {
              trackPreferences.setSubtitles(dialog.getSubtitlesPreference());
            }
          }
        });
        dialog.setStyle(style);
        dialog.show();
        // onDialogCreate runs after show and pairs with the onDialogDismiss call in the listener
        // above.
        if(controlsView != null) {
          controlsView.onDialogCreate(dialog);
        }
    }

    public void onPlayerControlClickTracks() {
        // With exactly one audio and one subtitle track (sizes 1 and 1) the click toggles that
        // subtitle through the preferences; sizes 1 and 2 or 2 and 1 open the full dialog.
        // isInToggleMode repeats this test, so both must change together.
        if(audioTracks.size() == 1 && subtitlesTracks.size() == 1) {
            trackPreferences.toggleSubtitle(TrackPreference.forTrackInfo(subtitlesTracks.get(0)));
        } else {
            showDialog(true, true);
        }
    }

    public boolean isInToggleMode() {
        return audioTracks.size() == 1 && subtitlesTracks.size() == 1;
    }

    /**
     * Subtitles count as on when a subtitle preference exists and is not marked disabled; a null
     * preference reads as off.
     */
    public boolean isToggleOn() {
        return trackPreferences.getSubtitles() != null && !trackPreferences.getSubtitles().isDisabled();
    }

    public void onPlayerControlClickAudio() {
        showDialog(true, false);
    }

    public void onPlayerControlClickCaptions() {
        showDialog(false, true);
    }

    /**
     * Replaces rather than merges the previous lists; tracks whose type is neither "audio" nor
     * "subtitles" are dropped, and the comparison is case-sensitive.
     */
    public void onTrackOptions(List<TrackInfo> trackInfoList) {
        audioTracks.clear();
        subtitlesTracks.clear();
        for (TrackInfo trackInfo : trackInfoList) {
            if(trackInfo.getType().equals("audio")) {
                audioTracks.add(trackInfo);
            } else if(trackInfo.getType().equals("subtitles")) {
                subtitlesTracks.add(trackInfo);
            }
        }
        if(controlsView != null) {
            // The audio selector needs more than one audio track, while a single subtitle track is
            // enough for the subtitle control; for example 1 audio and 1 subtitle track gives
            // (false, true).
            controlsView.setTrackSelectorVisibleInternal(audioTracks.size() > 1, subtitlesTracks.size() > 0);
        }
    }

    public void setControlsView(BasePlaybackControlView controlsView) {
        this.controlsView = controlsView;
    }

    public void setStyle(TrackSelectorStyle style) {
        this.style = style;
    }

    public void setTrackPreferences(TrackPreferences trackPreferences) {
        this.trackPreferences = trackPreferences;
    }

    /**
     * Style used until setStyle is called, with every value drawn from this library's resources.
     */
    public static class DefaultTrackSelectorStyle implements TrackSelectorStyle {
        private Resources resources;

        public DefaultTrackSelectorStyle(Resources resources) {
            this.resources = resources;
        }

        @Override
        public TrackSelectionViewStyle getSelectorStyle() {
            return new TrackSelectionView.DefaultTrackSelectionViewStyle(resources);
        }

        @Override
        public Rect getSelectorPadding() {
            int padding = resources.getDimensionPixelSize(R.dimen.track_selector_padding);
            // The same pixel padding is applied on all four sides.
            return new Rect(padding, padding, padding, padding);
        }

        @Override
        public String getAudioTitle() {
            // Titles are upper-cased with the device's default locale.
            return resources.getString(R.string.track_selector_audio_title).toUpperCase();
        }

        @Override
        public String getSubtitleTitle() {
            return resources.getString(R.string.track_selector_subtitles_title).toUpperCase();
        }

        @Override
        public Drawable getBackgroundDrawable() {
            return new ColorDrawable(resources.getColor(R.color.track_selector_background));
        }

        @Override
        public boolean isCloseVisible() {
            return true;
        }
    }

}
