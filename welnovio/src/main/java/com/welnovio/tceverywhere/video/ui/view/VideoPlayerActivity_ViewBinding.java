/*
 * Wires VideoPlayerActivity's view fields to views found by id in the source view, and fills its
 * flag, drawables and strings from resources. The constructor runs the base binding first, then
 * looks up the views, then reads resources through the source view's context. unbind clears the
 * same view fields and then the base binding, and it can run only once.
 */
package com.welnovio.tceverywhere.video.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity_ViewBinding;
import com.welnovio.tceverywhere.global.utils.BorderedTextView;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;

public class VideoPlayerActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held until unbind and set to null there; that null is how a second unbind is detected.
   */
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    // Each required lookup fails with an exception naming the quoted field when the id is missing
    // or the view has another type, so the layout must contain every one of these ids.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.activity_root_layout, "field 'rootLayout'", ViewGroup.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.contentContainer, "field 'contentContainer'", ViewGroup.class);
    target.smartExoPlayerView = Utils.findRequiredViewAsType(source, R.id.smart_exo_player, "field 'smartExoPlayerView'", SmartExoPlayerView.class);
    target.ixleLorFrame = Utils.findRequiredViewAsType(source, R.id.ease_live_frame, "field 'ixleLorFrame'", FrameLayout.class);
    target.videoPlayerWithAdPlayback = Utils.findRequiredViewAsType(source, R.id.videoPlayerWithAdPlayback, "field 'videoPlayerWithAdPlayback'", VideoPlayerWithAdPlayback.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
    target.playerHolder = Utils.findRequiredViewAsType(source, R.id.player_holder, "field 'playerHolder'", AspectRatioFrameLayout.class);
    target.upNextFrame = Utils.findRequiredViewAsType(source, R.id.up_next_frame, "field 'upNextFrame'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressLayer = Utils.findRequiredViewAsType(source, R.id.fragment_progress_layer, "field 'progressLayer'", ViewGroup.class);
    // Bound as a plain View, so no type check applies to it.
    target.castMiniController = Utils.findRequiredView(source, R.id.castMiniController, "field 'castMiniController'");
    // Optional lookups leave the field null when the layout lacks the id, so the activity has to
    // null-check guideToggleButton and guideLayout.
    target.guideToggleButton = Utils.findOptionalViewAsType(source, R.id.video_footer_guide_btn, "field 'guideToggleButton'", BorderedTextView.class);
    target.guideLayout = Utils.findOptionalViewAsType(source, R.id.guide_view, "field 'guideLayout'", ConstraintLayout.class);
    target.categoriesLayout = Utils.findRequiredViewAsType(source, R.id.stream_categories, "field 'categoriesLayout'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();

    // These values are read from resources, so they follow the resource qualifiers of the current
    // configuration, such as the smart_phone flag.
    target.smartPhone = res.getBoolean(R.bool.smart_phone);
    target.menuDrawable = ContextCompat.getDrawable(context, R.drawable.menu);
    target.backDrawable = ContextCompat.getDrawable(context, R.drawable.ic_back_arrow_v2);
    target.pauseDrawable = ContextCompat.getDrawable(context, R.drawable.pause_circle_outline);
    target.startDrawable = ContextCompat.getDrawable(context, R.drawable.icon_ios_music_play);
    target.extraTeaserModel = res.getString(R.string.extra_teaser_model);
    target.extraVersionSetUuid = res.getString(R.string.extra_version_set_uuid);
    target.extraMediaId = res.getString(R.string.extra_media_item_id);
    target.extraMediaTitle = res.getString(R.string.extra_media_title);
    target.extraPreviousPage = res.getString(R.string.extra_previous_page);
    target.extraIsPromoVideo = res.getString(R.string.extra_is_promo_video);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; the boolean, the drawables and the strings stay on the
    // activity.
    target.rootLayout = null;
    target.contentContainer = null;
    target.smartExoPlayerView = null;
    target.ixleLorFrame = null;
    target.videoPlayerWithAdPlayback = null;
    target.contentFrame = null;
    target.playerHolder = null;
    target.upNextFrame = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.progressLayer = null;
    target.castMiniController = null;
    target.guideToggleButton = null;
    target.guideLayout = null;
    target.categoriesLayout = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
