/*
 * Shows a full-screen, cancelable dialog holding a TrackSelectionView set up for audio, subtitles
 * or both, using the track lists and preferences passed to the constructor. All view setup waits
 * for onCreate, which reads the style once, so setStyle must be called before the dialog is first
 * shown. The dialog listens to its own selection view. It closes itself after a pick only when a
 * style hides the close button. Callers read the outcome through getAudioPreference and
 * getSubtitlesPreference, which delegate to the view and work only once onCreate has run.
 */
package com.drabelix.smartexoplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.drabelix.smartexoplayer.model.TrackInfo;
import com.drabelix.smartexoplayer.model.TrackPreference;
import com.drabelix.smartexoplayer.model.TrackPreferences;
import com.drabelix.smartexoplayer.style.TrackSelectorStyle;

import java.util.List;

import com.drabelix.smartexoplayer.R;

/**
 * A dialog for selecting tracks.
 */
public class TrackSelectionDialog extends Dialog implements TrackSelectionView.SelectionListener {

    /**
     * Together with subtitles, chooses which sections appear; a false flag hides that section and
     * skips its tracks and preference.
     */
    private final boolean audio;
    private final boolean subtitles;
    private List<TrackInfo> audioTracks;
    private List<TrackInfo> subtitlesTracks;
    /**
     * Dereferenced in onCreate whenever either flag is set, so it must then be non-null.
     */
    private TrackPreferences trackPreferences;

    private TrackSelectionView trackSelectionView;
    private ImageView closeView;
    /**
     * Stays null unless setStyle is called. Null keeps the layout's default look, hides the close
     * button and turns off auto-dismiss.
     */
    private TrackSelectorStyle style;

    /**
     * Creates a dialog for selecting tracks.
     *
     * @param context              The context.
     * @param audio                Whether the audio selection option should be shown.
     * @param subtitles            Whether the subtitles selection option should be shown.
     * @param audioTracks          The available audio tracks.
     * @param subtitlesTracks      The available subtitles tracks.
     * @param trackPreferences     The preferred audio and subtitles track.
     */
    public TrackSelectionDialog(Context context, boolean audio, boolean subtitles, List<TrackInfo> audioTracks, List<TrackInfo> subtitlesTracks, TrackPreferences trackPreferences) {
        super(context, R.style.TrackSelectionDialog);
        this.audio = audio;
        this.subtitles = subtitles;
        this.audioTracks = audioTracks;
        this.subtitlesTracks = subtitlesTracks;
        this.trackPreferences = trackPreferences;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Requested in the constructor so it comes before setContentView in onCreate, as Android
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the whole screen; the layout's dialog_background provides
        // whatever frame is drawn.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.track_selection_dialog);
        closeView = findViewById(R.id.close_button);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackSelectionDialog.this.dismiss();
            }
        });
        trackSelectionView = findViewById(R.id.track_selection_view);
        trackSelectionView.addListener(this);
        // Audio offers neither a default nor a "no audio" choice, so a real track must be picked.
        // Subtitles below allow "none" but no default.
        if (audio) {
            trackSelectionView.setDefaultAudioAllowed(false);
            trackSelectionView.setNoAudioAllowed(false);
            trackSelectionView.setAudioTracks(audioTracks);
        }
        else {
            trackSelectionView.setAudioVisible(false);
        }
        if (subtitles) {
            trackSelectionView.setDefaultSubtitlesAllowed(false);
            trackSelectionView.setNoSubtitlesAllowed(true);
            trackSelectionView.setSubtitlesTracks(subtitlesTracks);
        }
        else {
            trackSelectionView.setSubtitlesVisible(false);
        }
        // With only one section shown, both headings are dropped. A style still overrides this,
        // because lines further down set the titles again from it; for example, audio-only with a
        // style shows the style's audio title.
        if (!audio || !subtitles) {
            trackSelectionView.setAudioTitle(null);
            trackSelectionView.setSubtitlesTitle(null);
        }

        if (audio) {
            trackSelectionView.setAudioPreference(trackPreferences.getAudio());
        }
        if (subtitles) {
            trackSelectionView.setSubtitlesPreference(trackPreferences.getSubtitles());
        }

        // Hidden unless a style asks for it. Without a style the dialog closes only by back or by
        // touching outside, since it is cancelable.
        setCloseVisible(false);
        if (style != null) {
            findViewById(R.id.dialog_background).setBackground(style.getBackgroundDrawable());
            setCloseVisible(style.isCloseVisible());
            trackSelectionView.setAudioTitle(style.getAudioTitle());
            trackSelectionView.setSubtitlesTitle(style.getSubtitleTitle());
            // A style must supply a non-null padding rectangle, or this line fails.
            Rect selectorPadding = style.getSelectorPadding();
            trackSelectionView.setPadding(selectorPadding.left, selectorPadding.top, selectorPadding.right, selectorPadding.bottom);
            trackSelectionView.setStyle(style.getSelectorStyle());
        }
    }

    // TrackSelectionView.SelectionListener implementation

    @Override
    public void onAudioSelected(TrackPreference selection) {
        // Auto-closing happens only when the close button is hidden, so a styled dialog without
        // that button still ends once the user picks.
        if (style != null && !style.isCloseVisible()) {
            dismiss();
        }
    }

    @Override
    public void onSubtitlesSelected(TrackPreference selection) {
        if (style != null && !style.isCloseVisible()) {
            dismiss();
        }
    }

    /**
     * Uses closeView from onCreate, so it only works after that view has been found.
     */
    private void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @return The audio track selected.
     */
    public TrackPreference getAudioPreference() {
        // trackSelectionView is assigned in onCreate, so calling this before the dialog is first
        // shown fails.
        return trackSelectionView.getAudioPreference();
    }

    /**
     * @return The subtitles track selected.
     */
    public TrackPreference getSubtitlesPreference() {
        return trackSelectionView.getSubtitlesPreference();
    }

    /**
     * Sets a style for this dialog.
     *
     * @param style The {@link TrackSelectorStyle} to apply.
     */
    public void setStyle(TrackSelectorStyle style) {
        // Only stores the style; it takes effect when onCreate runs, not on an already created
        // dialog.
        this.style = style;
    }
}
