/*
 * Fills and clears the view fields of a SmartPlaybackControlView by looking up each child by id in
 * a source view. Construction performs all the lookups at once, and unbind nulls every field and
 * drops the target. Every field except the media route button is required, so ButterKnife throws
 * if one of those views is missing or has the wrong type. A missing media route button leaves that
 * field null instead. unbind may succeed only once.
 */
package com.drabelix.smartexoplayer.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabelix.smartexoplayer.view.DurationBar;

import com.drabelix.smartexoplayer.R;

public class SmartPlaybackControlView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; a null here marks the bindings as cleared.
   */
  private SmartPlaybackControlView target;

  /**
   * Uses the target as both the object to fill and the root to search, which fits a view whose
   * children were inflated into itself.
   */
  public SmartPlaybackControlView_ViewBinding(SmartPlaybackControlView target) {
    this(target, target);
  }

  public SmartPlaybackControlView_ViewBinding(SmartPlaybackControlView target, View source) {
    this.target = target;

    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.playButtonFrame = Utils.findRequiredViewAsType(source, R.id.play_button_frame, "field 'playButtonFrame'", FrameLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'timeCurrent'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.duration_bar, "field 'progressBar'", DurationBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
    target.volumeButton = Utils.findRequiredViewAsType(source, R.id.volume_button, "field 'volumeButton'", ImageView.class);
    target.tracksButton = Utils.findRequiredViewAsType(source, R.id.tracks_button, "field 'tracksButton'", ImageView.class);
    // The only optional lookup: a layout without this id yields null instead of an exception.
    target.mediaRouteButton = Utils.findOptionalViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
    target.topControls = Utils.findRequiredViewAsType(source, R.id.top_controls, "field 'topControls'", RelativeLayout.class);
    target.bottomControls = Utils.findRequiredViewAsType(source, R.id.bottom_controls, "field 'bottomControls'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before clearing the field lets the null check reject a second call while
    // the fields are still cleared through the copy.
    SmartPlaybackControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playButton = null;
    target.playButtonFrame = null;
    target.time = null;
    target.timeCurrent = null;
    target.progressBar = null;
    target.title = null;
    target.backButton = null;
    target.volumeButton = null;
    target.tracksButton = null;
    target.mediaRouteButton = null;
    target.topControls = null;
    target.bottomControls = null;
  }
}
