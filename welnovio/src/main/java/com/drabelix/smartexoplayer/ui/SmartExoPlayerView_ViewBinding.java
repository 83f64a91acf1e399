/*
 * Looks up seven child views of a SmartExoPlayerView by id and assigns them to its package-visible
 * fields; unbind clears them all again.
 */
package com.drabelix.smartexoplayer.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;

import com.drabelix.smartexoplayer.R;

public final class SmartExoPlayerView_ViewBinding implements Unbinder {
  private SmartExoPlayerView target;

  @UiThread
  public SmartExoPlayerView_ViewBinding(SmartExoPlayerView target) {
    // The view itself is the search root, which is the case when a view binds to its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public SmartExoPlayerView_ViewBinding(SmartExoPlayerView target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing and names the field in the message. The AsType
    // variants also check the view's class.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.shutterView = Utils.findRequiredView(source, R.id.shutter_view, "field 'shutterView'");
    target.subtitleLayout = Utils.findRequiredViewAsType(source, R.id.subtitle_layout, "field 'subtitleLayout'", SubtitleView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", AspectRatioFrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    target.adOverlay = Utils.findRequiredViewAsType(source, R.id.ad_overlay, "field 'adOverlay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartExoPlayerView target = this.target;
    // Because target is set to null first, a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.shutterView = null;
    target.subtitleLayout = null;
    target.layout = null;
    target.progressBar = null;
    target.overlay = null;
    target.adOverlay = null;
  }
}
