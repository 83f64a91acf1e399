package com.welnovio.tceverywhere.video.ui.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welnovio.tceverywhere.video.ui.dialog.AccountDialog;
import com.welnovio.tceverywhere.video.ui.dialog.AccountResult;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.adobepass.MvpdResource;

import com.welnovio.tceverywhere.analytics.AnalyticsTracker;

import com.welnovio.tceverywhere.analytics.ApiConflictMapper;
import com.welnovio.tceverywhere.analytics.GuideAnalytics;
import com.welnovio.tceverywhere.analytics.MenuAnalytics;

import com.welnovio.tceverywhere.global.utils.AppConfigHelper;

import com.welnovio.tceverywhere.video.ui.dialog.BottomSheetContent;
import com.welnovio.tceverywhere.video.ui.dialog.BottomSheetFragment;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.welnovio.tceverywhere.video.cast.CastItem;

import com.welnovio.tceverywhere.video.cast.SessionTracker;


import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.gms.cast.framework.CastSession;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.welnovio.tceverywhere.R;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity;
import com.welnovio.tceverywhere.adobepass.ui.view.MvpdWebViewActivity;
import com.welnovio.tceverywhere.bingewatch.ui.view.UpNextFragment;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.BaseActivity;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.global.ui.view.ProgressFragment;
import com.welnovio.tceverywhere.global.utils.BorderedTextView;
import com.welnovio.tceverywhere.guide.ui.view.GuideFragment;
import com.welnovio.tceverywhere.menu.ui.view.MenuFragment;
import com.welnovio.tceverywhere.videodetail.ui.view.VideoVideoDetailFragment;
import com.drabelix.androidcore.chromecast.ChromecastConnectListener;
import com.drabelix.androidcore.chromecast.ChromecastMediaHandler;
import com.drabelix.androidcore.chromecast.ChromecastMediaItem;
import com.drabelix.androidcore.chromecast.ChromecastPresenter;
import com.drabelix.androidcore.chromecast.custommodels.CastCustomData;
import com.drabelix.androidcore.chromecast.custommodels.LiveGuideInfo;
import com.drabelix.androidcore.chromecast.custommodels.VideoCustomModel;
import com.drabelix.androidcore.epg.model.ChannelRestrictionModel;
import com.drabelix.androidcore.epg.model.EpgCategory;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.androidcore.utils.ColorHelper;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.pagelayout.PageLayoutCategory;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.dal.model.teaser.TeaserRestrictionModel;
import com.drabelix.dal.model.teaser.TeaserStatusModel;
import com.drabelix.dal.model.teaser.UpNextModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;
import com.drabelix.sinclairapi.data.response.theme.Ixlelor;
import com.drabelix.smartexoplayer.SmartExoPlayerListener;
import com.drabelix.smartexoplayer.ads.VideoPlayerWithAdPlayback;
import com.drabelix.smartexoplayer.ui.SmartExoPlayerView;
import com.drabelix.smartexoplayer.utils.EndAnimatorListener;
import com.drabelix.smartexoplayer.utils.StartAnimatorListener;

import com.welnovio.tceverywhere.databinding.EmptyContentBinding;
import com.welnovio.tceverywhere.databinding.VideoAdsProgressBarBinding;


import com.welnovio.tceverywhere.video.ui.dialog.ForgotPasswordDialog;
import com.welnovio.tceverywhere.video.ui.dialog.SignInResult;

import com.welnovio.tceverywhere.guide.ui.view.GuideListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tv.ixlelor.easelivesdk.IxleLor;
import tv.ixlelor.easelivesdk.errors.IxleLorError;

import com.welnovio.tceverywhere.video.ui.model.ChannelMapper;
import com.welnovio.tceverywhere.videodetail.ui.model.TeaserMapper;

import com.welnovio.tceverywhere.adobepass.MvpdAuthManager;

import com.welnovio.tceverywhere.video.cast.CastItemMapper;
import com.welnovio.tceverywhere.global.utils.DeepLinkRouter;

import com.welnovio.tceverywhere.video.ui.dialog.MvpdProviderDialog;
import com.welnovio.tceverywhere.video.ui.dialog.ProviderResult;

import com.welnovio.tceverywhere.video.ui.dialog.MvpdAccountDialog;
import com.welnovio.tceverywhere.video.ui.dialog.MvpdAccountResult;

import com.welnovio.tceverywhere.video.ui.dialog.PurchaseErrorDialog;

import com.welnovio.tceverywhere.video.ui.dialog.RestrictionMessage;

import com.welnovio.tceverywhere.analytics.ScreenName;

import com.welnovio.tceverywhere.video.ui.dialog.SheetItem;

import com.welnovio.tceverywhere.video.ui.dialog.SubscriptionDialog;
import com.welnovio.tceverywhere.video.ui.dialog.SubscriptionResult;

import com.welnovio.tceverywhere.videodetail.ui.view.VideoDetailListener;

import com.welnovio.tceverywhere.video.ui.presenter.VideoPlayerPresenter;

import com.welnovio.tceverywhere.video.ui.dialog.WatchNextDialog;
import com.welnovio.tceverywhere.video.ui.dialog.WatchNextResult;

/**
 * Serves as the presenter's playback view and as the callback target for AdobePassManager, the
 * up-next fragment and the drawer menu, so most public methods here are entry points called from
 * outside this class rather than from its own code.
 */
public class VideoPlayerActivity extends BaseActivity implements PlaybackListener, TeaserActionHandler,
    AdobePassManager.Listener, UpNextFragment.UpNextDismissListener, MenuFragment.MenuItemListener {

  private static final String TAG = VideoPlayerActivity.class.getSimpleName();
  /**
   * Request codes given to startActivityForResult by showProviderSelection and openMvpdLogin;
   * onActivityResult switches on them to hand the chosen provider or the login outcome to
   * AdobePassManager.
   */
  private static final int REQUEST_SELECT_MVPD = 1;
  private static final int REQUEST_AUTHENTICATE_MVPD = 2;
  /**
   * Bundle keys written by onSaveInstanceState and read back by onActivityReady, so the teaser,
   * the purchase flag and the destroyed flag survive recreation.
   */
  private static final String BUNDLE_ACTIVITY_WAS_DESTROYED = "BUNDLE_ACTIVITY_WAS_DESTROYED";
  private static final String BUNDLE_PURCHASE_FLOW_STARTED_KEY = "BUNDLE_PURCHASE_FLOW_STARTED_KEY";
  private static final String BUNDLE_TEASER_MODEL_KEY = "BUNDLE_TEASER_MODEL_KEY";
  @BindDrawable(R.drawable.pause_circle_outline)
  Drawable pauseDrawable;
  @BindDrawable(R.drawable.icon_ios_music_play)
  Drawable startDrawable;
  @BindDrawable(R.drawable.menu)
  Drawable menuDrawable;
  @BindDrawable(R.drawable.ic_back_arrow_v2)
  Drawable backDrawable;
  /**
   * Resource flag that picks the phone paths: the drawer reflection tweak, forcing portrait on
   * back, auto-rotation and guide sizing by screen height. When false, the guide is faded in and
   * out as an overlay instead.
   */
  @BindBool(R.bool.smart_phone)
  boolean smartPhone;
  @BindView(R.id.activity_root_layout)
  ViewGroup rootLayout;
  @BindView(R.id.content_frame)
  FrameLayout contentFrame;
  @BindView(R.id.contentContainer)
  ViewGroup contentContainer;
  @BindView(R.id.smart_exo_player)
  SmartExoPlayerView smartExoPlayerView;
  @BindView(R.id.videoPlayerWithAdPlayback)
  VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
  @BindView(R.id.drawer_layout)
  DrawerLayout drawerLayout;
  @BindView(R.id.player_holder)
  AspectRatioFrameLayout playerHolder;
  @BindView(R.id.ease_live_frame)
  FrameLayout ixleLorFrame;
  @BindView(R.id.up_next_frame)
  FrameLayout upNextFrame;
  @BindString(R.string.extra_media_item_id)
  String extraMediaId;
  @BindString(R.string.extra_version_set_uuid)
  String extraVersionSetUuid;
  @BindString(R.string.extra_previous_page)
  String extraPreviousPage;
  @BindString(R.string.extra_teaser_model)
  String extraTeaserModel;
  @BindString(R.string.extra_is_promo_video)
  String extraIsPromoVideo;
  @BindString(R.string.extra_media_title)
  String extraMediaTitle;
  @Inject
  AnalyticsTracker analytics;
  @Inject
  VideoPlayerPresenter presenter;
  @Inject
  AdobePassManager adobePassManager;
  @Inject
  DeepLinkRouter deepLinkRouter;
  @Inject
  SinclairDal sinclairDal;
  @BindView(R.id.fragment_progress_layer)
  ViewGroup progressLayer;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.guide_view)
  ConstraintLayout guideLayout;
  @BindView(R.id.castMiniController)
  View castMiniController;
  @BindView(R.id.stream_categories)
  RecyclerView categoriesLayout;
  @BindView(R.id.video_footer_guide_btn)
  BorderedTextView guideToggleButton;
  private String teaserLink;
  private IxleLor ixleLor;
  private IxleLorListener ixleLorListener;
  /**
   * Starts true and is cleared by either manual orientation setter, after which setUpPlayer stops
   * re-enabling free rotation on phones.
   */
  private boolean guideAutoRotate = true;
  private BaseApplication baseApplication;
  private VideoPlayerPlaybackView playbackView;
  private boolean isPromoVideo;
  private MenuFragment menuFragment;
  private List<ApiMenuModel> drawerMenuItems;
  private ApiMenuModel drawerBottomMenuItem;
  private BroadcastReceiver ixleLorReceiver;
  private String menuTitle;
  /**
   * Computed once in onActivityReady from the intent's menu title; setUpToolbar uses it to choose
   * the back arrow with selected index 4, or the menu icon with selected index 0.
   */
  private Boolean menuTitleEmpty;
  /**
   * Last usable DRM validation. While it is non-null, setTeaser skips revalidation, and
   * buildDrmModel copies its WV server and auth XML into cast items. A newly picked guide channel
   * clears it.
   */
  private DrmValidateResponse drmResponse;
  private GuideFragment guideFragment;
  private ProgressFragment progressFragment;
  /**
   * Channel last chosen in the guide. onChannelSelected compares it by reference, and
   * updateGuideEvent and currentGuideEvent look events up through it.
   */
  private EpgChannel epgChannel;
  /**
   * Current item. onTeaserLoaded copies fresh fields into this object instead of swapping it out,
   * so the same instance is kept across document rounds.
   */
  private ApiTeaserModel teaserModel;
  private CategoriesAdapter categoriesAdapter;
  /**
   * Set when the autofill UI appears during a sign-in dialog and cleared when that dialog closes;
   * while it is set, onResume leaves the content container, background state and cast checks
   * alone.
   */
  private boolean autofillActive = false;
  private PlaybackController castController;
  private PlayerLayoutHelper layoutHelper;
  private VideoVideoDetailFragment videoDetailFragment;
  /**
   * True only between a STARTED_PURCHASE result and the next MVPD dialog result; it is saved in
   * the bundle so refreshMvpdDialog can re-hook the dialog after recreation.
   */
  boolean purchaseFlowStarted = false;
  /**
   * Set in onStop, not in onDestroy, and saved across recreation; reloadDocument then appends
   * "?nocache" to the document URL.
   */
  boolean activityWasDestroyed = false;
  /**
   * Position in milliseconds. It is captured from the local player when a cast session connects,
   * or reported by the cast side. presenter.play uses it as the start point, and cast items
   * receive it converted to seconds.
   */
  private long castPosition = 0L;
  /**
   * Set in onPause. checkCastingState restarts the teaser only once this is set, so the first
   * onResume after onCreate does not start the same teaser a second time.
   */
  private boolean wasPaused = false;
  /**
   * Raised when login starts, cleared on authorization, provider block or channel change. While
   * raised, it stops the provider selection dialog from reopening and stops the restart in
   * checkCastingState.
   */
  private boolean mvpdSignInInProgress = false;
  /**
   * Set on completion and cleared whenever setTeaser prepares a new stream; onPause sends the
   * playback-exited event only while this is false.
   */
  boolean playbackCompleted = false;

  @Instrumented
  private class PlayerGuideListener implements GuideListener,Serializable {

    @Override
    public void updateRemainingTimeOnInfoBar() {
      presenter.updateRemainingTime();
    }

    @Override
    public void onEventStarted(EpgEvent epgEvent) {
      // Refreshes the info bar for the new event. While casting, it also sends the current
      // channel's whole event list to the receiver as JSON, so the remote guide shows the same
      // schedule.
      updateGuideEvent(epgEvent);
      if(isCastConnected()) {
        chromecastPresenter.getMediaHandler().sendMessage(GsonInstrumentation.toJson(new Gson(), new LiveGuideInfo(buildLiveGuideInfo())));
      }
    }

    @Override
    public void onRestrictionsLoaded(List<ChannelRestrictionModel> restrictions) {
      for( ChannelRestrictionModel channelRestrictionModel  : restrictions){
        if(channelRestrictionModel.getRestrictions() != null){
          if(!channelRestrictionModel.getRestrictions().isEmpty()){
            for(ChannelRestrictionModel.Restriction restriction: channelRestrictionModel.getRestrictions()){
              if(restriction != null) {
                if(restriction.getContentType() != null && restriction.getContentType().startsWith("mvpd://") && sinclairDal.isMVPDLoggedIn()){
                  guideFragment.selectChannelById(channelRestrictionModel.getChannelId());
                  return;
                } else if(restriction.getContentType() != null && restriction.getContentType().startsWith("cleeng+") && sinclairDal.isUserSubscribed()){
                  guideFragment.selectChannelById(channelRestrictionModel.getChannelId());
                  return;
                }
              }
            }
          }else{
            guideFragment.selectChannelById(channelRestrictionModel.getChannelId());
            return;
          }
        }
      }
      // No channel qualified, so the guide is told to select null.
      guideFragment.selectChannelById(null);
    }

    @Override
    public void onEventSelectedOnLoad(EpgEvent epgEvent) {
      updateGuideEvent(epgEvent);
    }

    @Override
    public void onChannelSelected(Activity sender, EpgChannel channel) {
      VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) sender;
      // The check is by reference, so picking the same channel object again only refreshes the
      // footer and event info. A different channel ends the session and drops teaser and DRM
      // state, which makes isFeedContent true and sends later reloads through loadChannel.
      if(channel != videoPlayerActivity.epgChannel) {
        videoPlayerActivity.presenter.releaseSession();
        videoPlayerActivity.teaserModel = null;
        videoPlayerActivity.drmResponse = null;
        if(progressFragment != null) {
          progressFragment.showProgress();
        }
        videoPlayerActivity.presenter.loadChannel(ChannelMapper.map(channel), null, true);
        // A new channel can be blocked in its own right, so the sign-in flag is cleared to let the
        // selection dialog appear again for it.
        mvpdSignInInProgress = false;
        presenter.resetInfo();
      }
      videoPlayerActivity.epgChannel = channel;
        if(playbackView != null && playbackView.isFooterVisible()){
          playbackView.setFooterControlsVisibility(false);
        }
        // Guide callbacks can arrive after the activity has been destroyed. The guard stops
        // currentGuideEvent and selectEvent from touching the guide at that point.
        if(!videoPlayerActivity.isDestroyed()) {
          EpgEvent epgEvent = videoPlayerActivity.currentGuideEvent();
          videoPlayerActivity.updateGuideEvent(epgEvent);
          videoPlayerActivity.guideFragment.selectEvent(epgEvent);
        }
      }

      @Override
      public void onCategoryReached(String channelIdentifier) {
      // Keeps the horizontal category strip in step with guide scrolling by selecting the matching
      // channel's category and scrolling to it.
      if(categoriesAdapter!= null){
         categoriesAdapter.selectChannel(channelIdentifier);
         categoriesLayout.scrollToPosition(categoriesAdapter.getSelectedPosition());
        }
      }

      @Override
      public void onEventSelected(final Activity sender, final EpgChannel epgChannel, final EpgEvent epgEvent) {
      // Picking an event is handled as picking its channel; the event argument itself is not used.
      onChannelSelected(sender, epgChannel);
    }

    @Override
    public void setScrollRange(int contentHeight, int viewHeight) {
      // On tablets the content frame simply takes the guide's full content height.
      if(!smartPhone){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentFrame.getLayoutParams();
        params.height = contentHeight;
        contentFrame.setLayoutParams(params);
        contentFrame.requestLayout();
      } else if( (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
              && ((toolbar != null) || ((playerHolder != null) || (categoriesLayout != null)))
      ) {
        // In phone portrait, the screen height is shared among toolbar, player, category strip,
        // cast mini controller and guide. The whole display height is the starting point.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // When the window is fullscreen, the system status-bar dimension is added to the display
        // height before the split.
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
          screenHeight += getResources().getDimensionPixelSize(getResources()
              .getIdentifier("status_bar_height", "dimen", "android"));
        }
        int playerDimentionHeight = 0;
        int menuToolbarHeight = 0;
        int categoriesHeight = 0;
        int castControllerHeight = 0;
        if(playerHolder != null){
          playerDimentionHeight = playerHolder.getMeasuredHeight();
          menuToolbarHeight = toolbar  != null ? toolbar.getMeasuredHeight() : 0;
          categoriesHeight = categoriesLayout != null ? categoriesLayout.getMeasuredHeight() : 0;
          // While casting, the mini controller's height is part of the split. If the controller is
          // not yet visible, its height cannot be trusted, so the guide is asked to retry later
          // and nothing is resized now.
          if(ChromecastPresenter.getInstance().isChromecastConnected() && castMiniController != null ) {
            if (castMiniController.getVisibility() != View.VISIBLE) {
              guideFragment.nudgeScrollLater();
              return;
            }
            castControllerHeight = castMiniController.getHeight();
          }
          // Example: screen 2000, toolbar 150, player 600, categories 100, no cast bar gives 1150
          // px for the guide.
          int availableHeight = screenHeight - (menuToolbarHeight + playerDimentionHeight + categoriesHeight + castControllerHeight);
          // The guide is taller than the space left. The content frame is capped at that space and
          // the player stays 16:9, so the guide scrolls inside 1150 px.
          if (viewHeight > availableHeight) {
            playerHolder.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            playerHolder.setAspectRatio(16f/9f);
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentFrame.getLayoutParams();
            contentLayoutParams.height = availableHeight;
            contentFrame.setLayoutParams(contentLayoutParams);
          } else {
            // The guide fits, so the frame takes exactly viewHeight and the player absorbs the
            // rest. Example: with viewHeight 900 the player gets 2000 − (150 + 900 + 100) = 850
            // px, and a 1080 px width gives an aspect ratio of about 1.27.
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentFrame.getLayoutParams();
            contentLayoutParams.height = viewHeight;
            contentFrame.setLayoutParams(contentLayoutParams);
            int availableScreenHeight = screenHeight - (toolbar.getMeasuredHeight() + viewHeight + categoriesLayout.getMeasuredHeight() + castControllerHeight);
            playerHolder.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            float aspectRatio = playerHolder.getMeasuredWidth() / (float) availableScreenHeight;
            playerHolder.setAspectRatio(aspectRatio);
          }
        }
      }
    }

    @Override
    public void onCategoriesLoaded(List<EpgCategory> categories) {
      updateCategories(categories);
    }

    @Override
    public void onScrolling() {
      // On tablets, scrolling the guide hides it through the playback view.
      if(!smartPhone){
        playbackView.setGuideVisibleFromExt(false);
      }
    }
  }
  /**
   * One listener instance is shared by the fragment factory and by createGuideFragment, so every
   * guide fragment reports to this activity.
   */
  private PlayerGuideListener guideListener = new PlayerGuideListener();
  private GuideFragmentFactory guideViewCallback = new GuideFragmentFactory(guideListener);
  /**
   * Restarts playback on the other side whenever a cast session starts or ends, using castPosition
   * to carry the playback point across.
   */
  private ChromecastConnectListener castListener = new ChromecastConnectListener() {

    // Reads the local player's position before resetPlayer wipes it. setTeaser then runs with the
    // cast connected, which leads to startCastFlow, and buildCastMediaItem sends that position as
    // the start time. Channel playback has no teaser, so the activity finishes instead.
    private void reconnectWithPosition() {
      if(presenter.getPlayerController() != null) {
        castPosition = presenter.getPlayerController().getCurrentPosition();
      } else {
        castPosition = 0L;
      }
      Log.i("castLogs", "onApplicationConnected - " + castPosition);
      presenter.resetPlayer();
      if(teaserModel != null) {
        setTeaser(teaserModel);
      } else {
        finish();
      }
    }

    @Override
    public void onApplicationDisconnected(CastSession session, int errorType) {
      if (guideFragment != null) {
        guideFragment.refreshScrollPosition();
      }
      // Both connect and disconnect wait 250 ms through a Handler on the calling thread's looper
      // before restarting playback.
      new Handler().postDelayed(() -> clearPosition(), 250);
    }

    @Override
    public void onApplicationConnected(CastSession castSession) {
      new Handler().postDelayed(() -> reconnectWithPosition(), 250);
    }

    // Restarts playback locally. castPosition is zeroed only after setTeaser, so a local play
    // started inside that call still begins at the last position the cast side reported.
    private void clearPosition() {
      if(teaserModel != null) {
        setTeaser(teaserModel);
      } else {
        finish();
      }
      Log.i("castLogs", "clear position - " + castPosition);
      castPosition = 0L;
    }

    @Override
    public void saveCurrentCastVideoPosition(long position) {
      // The cast side reports its position here so clearPosition can resume locally from it.
      castPosition = position;
      Log.i("castLogs", "saveCurrentCastVideoPosition - " + castPosition);
    }
  };
  private UpNextFragment upNextFragment;
  /**
   * Set by showUpNext and cleared by hideUpNext; setUpNextVisible reveals the frame only while
   * this is true.
   */
  private boolean upNextShown;
  private ApiTeaserModel nextTeaser;
  private List<UpNextModel> upNextModels;

  /**
   * Empty VideoDetailListener. It must be Serializable because createVideoDetailFragment puts it
   * into the fragment arguments with putSerializable.
   */
  private static class SerializableNoOpListener implements VideoDetailListener,Serializable {    }

  private SerializableNoOpListener videoDetailListener = new SerializableNoOpListener();

  /**
   * Held in a field so the same instance is registered with the player view on every onResume; it
   * forwards control visibility to the IxleLor listener.
   */
  private final SmartExoPlayerListener.VisibilityListener controlsVisibilityListener = visibility -> onControlsVisibilityChanged(visibility);

  @Override
  protected void onActivityReady(Bundle savedInstanceState) {
    // Returns before reading any state when the user is not logged in; onCreate stops at the same
    // check before it sets up progress, drawer and playback.
    if (!isUserLoggedIn()) return;
    // Restored state takes priority over the intent. onSaveInstanceState removes the teaser extra
    // from the intent, so after recreation the bundle holds the only saved teaser.
    if (savedInstanceState != null) {
      activityWasDestroyed = savedInstanceState.getBoolean(BUNDLE_ACTIVITY_WAS_DESTROYED);
      purchaseFlowStarted = savedInstanceState.getBoolean(BUNDLE_PURCHASE_FLOW_STARTED_KEY);
      teaserModel = (ApiTeaserModel) savedInstanceState.getSerializable(BUNDLE_TEASER_MODEL_KEY);
    } else {
      Intent intent = getIntent();
      teaserModel = (ApiTeaserModel) intent.getSerializableExtra(getString(R.string.extra_teaser_model));
    }
    drawerMenuItems = getFullMenu().getDrawerMenuItems();
    drawerBottomMenuItem = getFullMenu().getDrawerBottomMenuItem();
    teaserLink = getIntent().getStringExtra(getString(R.string.extra_teaser_link));
    menuTitle = getIntent().getStringExtra(getString(R.string.extra_menu_title));
    isPromoVideo = getIntent().getBooleanExtra(extraIsPromoVideo, false);
    menuTitleEmpty = menuTitle == null || menuTitle.isEmpty();
    // A shrunk up-next stream is expanded once through the data layer; the result feeds both
    // presenter.loadUpNext and the cast item's up-next list.
    if(teaserModel != null && teaserModel.isUpNextModelStreamShrunk()){
      upNextModels = teaserModel.expandUpNextModelStream(sinclairDal);
    }
  }

  @Override
  public void onPlayerInitialized() {
  }

  @Override
  protected String getScreenName() {
    return getClass().getCanonicalName();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_video_player;
  }

  @Override
  public ViewGroup getContentView() {
    return rootLayout;
  }

  @Override
  protected BasisObservable getBasisObservable() {
    return presenter;
  }

  /**
   * The three intent factories differ only in their extras. The link intent carries no teaser, so
   * teaserModel stays null and isFeedContent treats the launch as live content.
   */
  public static Intent createIntent(Context context, ApiTeaserModel teaserModel, String menuTitle) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    intent.putExtra(context.getString(R.string.extra_teaser_model), teaserModel);
    intent.putExtra(context.getString(R.string.extra_menu_title), menuTitle);
    return intent;
  }

  public static Intent createPromoIntent(Context context, ApiTeaserModel teaserModel, boolean isPromoVideo, String menuTitle) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    intent.putExtra(context.getString(R.string.extra_teaser_model), teaserModel);
    intent.putExtra(context.getString(R.string.extra_is_promo_video), isPromoVideo);
    intent.putExtra(context.getString(R.string.extra_menu_title), menuTitle);
    return intent;
  }

  public static Intent createLinkIntent(Context context, String teaserLink, String menuTitle) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    intent.putExtra(context.getString(R.string.extra_teaser_link), teaserLink);
    intent.putExtra(context.getString(R.string.extra_menu_title), menuTitle);
    return intent;
  }

  private void createIxleLorReceiver() {
    ixleLorReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // A null action is mapped to "" because a switch on a null String throws; unknown actions
        // fall into the default case.
        switch (intent.getAction() != null ? intent.getAction() : "") {
          case "ixlelor.bridge.stage":
            String state = intent.getStringExtra("controls");
            // Any "controls" value other than "visible", including a missing extra, hides the
            // playback controls. They are shown only when they are currently hidden.
            if (!"visible".equals(state)) {
              playbackView.hide();
            } else if (!playbackView.isVisible()) {
              playbackView.show();
            }
            break;
          case "ixlelor.ready":
            ixleLorFrame.setVisibility(View.VISIBLE);
            break;
          case "ixlelor.error":
            final IxleLorError error = intent.getParcelableExtra("error");
            if (error != null) {
              // Only error code 100, and only while an instance exists, destroys IxleLor and hides
              // its frame. All other errors are ignored, and the next setUpIxleLor call then
              // creates a fresh instance.
              if (error.getCode() == 100 && ixleLor != null) {
                ixleLor.destroy();
                ixleLor = null;
                ixleLorFrame.setVisibility(View.GONE);
              }
            }
            break;
          default:
            break;
        }
      }
    };
  }

  private void registerIxleLorReceiver() {
    // Extends the library's own filter with these actions and registers through
    // LocalBroadcastManager, so only broadcasts from inside this process arrive. onDestroy
    // unregisters the receiver.
    IntentFilter intentFilter = IxleLor.intentFilter();
    intentFilter.addAction("ixlelor.bridge.stage");
    intentFilter.addAction("ixlelor.bridge.ready");
    intentFilter.addAction("ixlelor.ready");
    intentFilter.addAction("ixlelor.error");
    LocalBroadcastManager.getInstance(this).registerReceiver(ixleLorReceiver, intentFilter);
  }

  /**
   * Builds the player UI in a fixed order. The layout helper gets its views before the presenter
   * attaches the player. Then come live mode, the cast button, ad styling, the content area for
   * the current mode, video detail, and finally rotation.
   */
  private void setUpPlayer() {
    onPlayerSetup();
    // setUpGuideToggle runs earlier in onCreate and may already have created the playback view, so
    // that instance is reused.
    if (playbackView == null) {
      playbackView = new VideoPlayerPlaybackView(this);
    }
    layoutHelper.attach(contentFrame, playbackView, guideToggleButton, playerHolder, categoriesLayout);
    presenter.attachPlayer(smartExoPlayerView, playbackView, videoPlayerWithAdPlayback, this, smartPhone);
    playbackView.setLiveContent(isFeedContent());
    // Promo videos get no cast button even when casting is enabled.
    if (isCastingEnabled() && !isPromoVideo) {
      playbackView.setUpCastButton();
    }
    VideoAdsProgressBarBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
        R.layout.video_ads_progress_bar, null, false);
    // The ad progress bar takes the navigation button colour; Color.parseColor throws
    // IllegalArgumentException if the theme string is malformed.
    binding.setButtonColor(Color.parseColor(getAppStylingModel().getNavigation().getButtonColor()));
    videoPlayerWithAdPlayback.setAdProgressBar((ProgressBar) binding.getRoot());

    videoPlayerWithAdPlayback.setOnAdsFreezeListener(new VideoPlayerWithAdPlayback.OnAdsFreezeListener() {
      @Override
      public void onFreeze(String errorMessage) {
        analytics.track(presenter.getEvents().adsFreeze(errorMessage));
      }
    });

    setupContentForMode();

    updateVideoDetail();

    // Free rotation is turned on only on phones, and only while no manual orientation choice has
    // cleared guideAutoRotate.
    if (guideAutoRotate && smartPhone) {
      enableAutoRotation();
    }
  }

  public boolean isCastingActive() {
    return layoutHelper.isCastingActive();
  }

  /**
   * Locks to landscape and records in three places that rotation was chosen by hand: this
   * activity, the application and the playback controller.
   */
  private void setLandscapeOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    guideAutoRotate = false;
    baseApplication.setRotationEnabled(false);
    baseApplication.setLandscapeLocked(true);
    castController.lockLandscape(true);
  }

  private void setPortraitOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    guideAutoRotate = false;
    baseApplication.setRotationEnabled(false);
    baseApplication.setLandscapeLocked(false);
    castController.lockPortrait(true);
  }

  /**
   * A missing teaser counts as live, which covers channel-only and link launches. Otherwise only a
   * content type equal to the Feed category's type counts.
   */
  public boolean isFeedContent() {
    return teaserModel == null || (teaserModel.getContentType() != null && teaserModel.getContentType().equals(
        PageLayoutCategory.Feed.getType()));
  }

  @Override
  public void onStreamUrlMissing() {
    // Leaves the player first, then tells the user that the stream URL was missing.
    onBackPressed();
    Toast.makeText(this, getString(R.string.no_stream_url), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onMenuItemSelected(ApiMenuModel menuModel) {
    // Brings MainActivity forward with the chosen menu item. This activity finishes unless the
    // first drawer item is a Feed page, which requires drawerMenuItems to be non-empty.
    Intent intent = new Intent(getContext(), MainActivity.class);
    intent.putExtra("selected_menu_item", menuModel);
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(intent);
    if (!PageLayoutCategory.valueFor(drawerMenuItems.get(0).getType()).equals(PageLayoutCategory.Feed)) {
      finish();
    }
  }

  @Override
  public void onPlaybackCompleted() {
    // The next teaser plays only when the current status is absent or "allow" and the next item's
    // content type is "OTTEpisode". A status other than "allow" is first reported to the presenter
    // as failed.
    playbackCompleted = true;
    boolean status = true;
    TeaserStatusModel statusModel = getTeaserStatus();
    if(statusModel != null && statusModel.getState() != null && !statusModel.getState().equals("allow")) {
      status = false;
      updateStatusModel(statusModel, false);
    }
    boolean showNext = status && nextTeaser != null && nextTeaser.getContentType().equals("OTTEpisode");

    if(showNext) {
      setTeaser(nextTeaser);
      updateVideoDetail();
    } else {
      // With no next episode, the screen is left only when the presenter reports playback mode 8;
      // in any other mode the player stays where it is.
      if(presenter.getPlaybackMode() == 8) {
        onBackPressed();
      }
    }
  }

  protected TeaserStatusModel getTeaserStatus() {
    return teaserModel != null? teaserModel.getStatus() : null;
  }

  @Override
  public void showDialog(Context context, String title, String message) {
    // Error dialogs use a Back button, and dismissing one restores the fullscreen layout through
    // onErrorDialogDismissed.
    super.showDialogInternal(context, title, message, context.getString(R.string.back),
        this::onErrorDialogDismissed);
  }

  @Override
  public void showGuide() {
    // Tablet only. The guide becomes visible when the fade-in starts, so the alpha animation can
    // be seen, and it is timed to match the player controls' animation.
    if(!smartPhone) {
      if (guideLayout != null) {
        guideLayout.animate().alpha(1).setDuration(this.smartExoPlayerView.getControlsAnimationDuration())
            .setListener(new StartAnimatorListener() {
              @Override
              public void onAnimationStart(Animator animation) {
                guideLayout.setVisibility(View.VISIBLE);
              }
            });
      }
      layoutHelper.setGuideVisible(true);
      analytics.trackScreen(this, ScreenName.GUIDE);
      layoutHelper.updateLayout(null, false);
    }
  }

  @Override
  public void hideGuide() {
    if(!smartPhone) {
      if (guideLayout != null) {
        // The guide is set to GONE only after the fade-out ends; the null check covers a layout
        // that has been torn down by then.
        guideLayout.animate().alpha(0).setDuration(this.smartExoPlayerView.getControlsAnimationDuration())
            .setListener(new EndAnimatorListener() {
              @Override
              public void onAnimationEnd(Animator animation) {
                if (guideLayout != null) {
                  guideLayout.setVisibility(View.GONE);
                }
              }
            });
      }
      layoutHelper.updateFullscreen(null);
      layoutHelper.setGuideVisible(false);
      analytics.track(GuideAnalytics.guideClosed());
      layoutHelper.updateLayout(null, false);
    }
  }

  @Override
  public void onSubscribeClicked() {
    // A promo returns RESULT_OK to whoever started it; normal content opens the MVPD account
    // dialog, which is not user-triggered here.
    if (isPromoVideo) {
      setResult(RESULT_OK);
      finish();
    } else {
      showSignInDialog(false);
    }
  }

  @Override
  public void setSelectedIndex(int selectedIndex) {
    super.setSelectedIndex(selectedIndex);
    // Acts on the value stored by super. Index 0 unlocks the drawer, indices 2 and 4 lock it
    // closed, and any other index leaves the lock mode unchanged.
    switch (this.selectedIndex) {
      case 0:
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        break;
      case 2:
      case 4:
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        break;
    }
  }

  @Override
  public void onSignInClicked() {
    TeaserStatusModel teaserStatusModel = getTeaserStatus();
    if (teaserStatusModel != null) {
      if (teaserStatusModel.getReason().startsWith("mvpd://")) {
        if (adobePassManager.isInitialized()) {
          adobePassManager.startLogin();
          mvpdSignInInProgress = true;
        } else {
          adobePassManager.initialize(getApplicationContext());
        }
      } else if (teaserStatusModel.getReason().startsWith("cleeng+")) {
        showAccountDialog();
      }
    }
  }

  @Override
  public void onRestrictionButtonClicked() {
    // Resets the player and marks the status as failed before sign-in starts, so the restriction
    // screen is shown while the user signs in.
    analytics.track(presenter.getEvents().restrictionEvents().loginClicked());
    presenter.resetPlayer();
    TeaserStatusModel teaserStatusModel = getTeaserStatus();
    if (teaserStatusModel != null) {
      updateStatusModel(teaserStatusModel, false);
      if (teaserStatusModel.getReason().startsWith("cleeng+")) {
        onSubscribeClicked();
      } else if (teaserStatusModel.getReason().startsWith("mvpd://")) {
        adobePassManager.startLogin();
        mvpdSignInInProgress = true;
      }
    }
  }

  @Override
  public void showIxleLor() {
    // Only when the theme enables the IxleLor feature: shows the frame and resumes an existing
    // instance.
    if (baseApplication.getThemeModel().getThemeAPIModel().getFeatures().isIxlelor()) {
      ixleLorFrame.setVisibility(View.VISIBLE);
      if (ixleLor != null) {
        ixleLor.resume();
      }
    }
  }

  /**
   * Reloads with a null access token and the activated flag false. A teaser reloads its document;
   * without one, the current channel is reloaded.
   */
  protected void reloadDocument() {
    if (progressFragment != null) {
      progressFragment.showProgress();
    }
    if (teaserModel != null) {
      String documentUrl = teaserModel.getDocumentUrl();
      if (activityWasDestroyed) {
        // Example: once onStop has run, a document URL ending in "/doc" is requested as
        // "/doc?nocache".
        documentUrl = documentUrl.concat("?nocache");
      }
      presenter.loadDocument(documentUrl, null, false);
    } else if (epgChannel != null) {
      presenter.loadChannel(ChannelMapper.map(epgChannel), null, false);
    }
  }

  @Override
  protected void updateSubscribeButton(boolean isSubscribed) {
    // The argument is passed straight through as the subscribe button's visibility. Callers pass
    // false after a successful subscription and true after a sign-in without one.
    menuFragment.setSubscribeVisible(isSubscribed);
  }

  @Override
  protected void onLoginStateChanged(boolean loggedIn) {
    // Logging in brings the progress layer to the front and shows it while content reloads;
    // logging out hides it.
    if (loggedIn) {
      if (progressFragment != null) {
        progressLayer.bringToFront();
        progressFragment.showProgress();
      }
    } else {
      if (progressFragment != null) {
        progressFragment.hideProgress();
      }
    }
  }

  /**
   * Prefers the teaser's document URL and otherwise uses the current channel. If neither is set,
   * nothing is requested and the progress indicator stays visible.
   */
  protected void loadTeaser(String accessToken, boolean activated) {
    if (progressFragment != null) {
      progressFragment.showProgress();
    }
    if (teaserModel != null) {
      presenter.loadDocument(teaserModel.getDocumentUrl(), accessToken, activated);
    } else if (epgChannel != null) {
      presenter.loadChannel(ChannelMapper.map(epgChannel), accessToken, activated);
    }
  }

  /**
   * Asynchronous: the response comes back through onDrmValidated, which hides the progress
   * indicator again.
   */
  protected void validateDrm(String id, String drmMetadata, String drmUrl) {
    if (progressFragment != null) {
      progressFragment.showProgress();
    }
    presenter.validateDrm(id, drmMetadata, drmUrl);
  }

  @Override
  public void onDrmValidated(DrmValidateResponse drmValidateResponse) {
    if (progressFragment != null) {
      progressFragment.hideProgress();
    }
    if (drmValidateResponse == null) {
      finish();
      return;
    }

    // Only a response that carries a DASH URL is kept as is. Any other response starts from a
    // fresh object, so an earlier DASH URL is never reused with new credentials.
    if (drmValidateResponse.getDashUrl() != null) {
      drmResponse = drmValidateResponse;
    }
    if (drmResponse == null || drmValidateResponse.getDashUrl() == null) {
      drmResponse = new DrmValidateResponse();
    }

    drmResponse.setWVserver(drmValidateResponse.getWVserver());
    drmResponse.setAuthXML(drmValidateResponse.getAuthXML());
    String url = null;
    // URL priority is DASH, then drmfail, then drmfailMP4. Example: with no DASH URL but a drmfail
    // value, that fallback becomes the video URL. If all three are empty, the video URL is set to
    // null.
    if (!TextUtils.isEmpty(drmValidateResponse.getDashUrl())) {
      url = drmValidateResponse.getDashUrl();
      drmResponse.setDashUrl(url);
    } else if (!TextUtils.isEmpty(drmValidateResponse.getDrmfail())) {
      url = drmValidateResponse.getDrmfail();
      drmResponse.setDrmfail(url);
    } else if (!TextUtils.isEmpty(drmValidateResponse.getDrmfailMP4())) {
      url = drmValidateResponse.getDrmfailMP4();
      drmResponse.setDrmfailMP4(url);
    }

    // Requires teaserModel to be non-null, because validation is only started from setTeaser for
    // an existing teaser.
    teaserModel.setVideoUrl(url);
    setTeaser(teaserModel);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results from the provider picker and the login web view are passed to AdobePassManager. Any
    // result other than OK or cancelled is only logged.
    switch (requestCode) {
      case REQUEST_AUTHENTICATE_MVPD:
        switch (resultCode) {
          case RESULT_OK:
            adobePassManager.completeLogin();
            break;
          case RESULT_CANCELED:
            Log.d(TAG, "Login canceled.");
            adobePassManager.setSelectedProvider(null);
            break;
          default:
            Log.d(TAG, "Cannot handle activity result.");
            break;
        }
        break;
      case REQUEST_SELECT_MVPD:
        switch (resultCode) {
          case RESULT_OK:
            // On RESULT_OK the data intent must carry a serializable "mvpd" extra; a cancel clears
            // the selected provider.
            Mvpd mvpd = (Mvpd) data.getSerializableExtra("mvpd");
            Log.d(TAG, "Selected: " + mvpd.getDisplayName());
            adobePassManager.setSelectedProvider(mvpd);
            break;
          case RESULT_CANCELED:
            Log.d(TAG, "Selection canceled.");
            adobePassManager.setSelectedProvider(null);
            break;
          default:
            Log.d(TAG, "Cannot handle activity result.");
            break;
        }
        break;
    }
  }

  @Override
  public void hideIxleLor() {
    // Mirrors showIxleLor: the frame is hidden and the instance paused, but it is not destroyed.
    if (baseApplication.getThemeModel().getThemeAPIModel().getFeatures().isIxlelor()) {
      ixleLorFrame.setVisibility(View.GONE);
      if (ixleLor != null) {
        ixleLor.pause();
      }
    }
  }

  /**
   * Runs only for live content with the feature switched on and a configuration present. The first
   * call creates IxleLor; later calls reload it for the current channel, rebind the player and
   * resume.
   */
  public void setUpIxleLor() {
    Ixlelor ixlelorConfig = baseApplication.getThemeModel().getThemeAPIModel().getIxlelor();
    boolean ixlelorEnabledInFeature = baseApplication.getThemeModel().getThemeAPIModel().getFeatures().isIxlelor();
    if (isFeedContent() && ixlelorEnabledInFeature && ixlelorConfig != null) {
      final String account = ixlelorConfig.getAccountId();
      String project = ixlelorConfig.getProjectId();
      EpgEvent currentEpgEvent = currentGuideEvent();
      // With no current guide event, the channel id is the empty string.
      String channelId = currentEpgEvent != null ? currentEpgEvent.getChannelId() : "";
      String env = ixlelorConfig.getEnv();
      final boolean timeCodeSupport = ixlelorConfig.getTimecodeEnabled();
      if (ixleLor == null) {
        // The listener is created only when a player controller exists; otherwise IxleLor is built
        // with a null listener, and a later call cannot add one because it only updates an
        // existing listener.
        if (presenter.getPlayerController() != null)
          ixleLorListener = new IxleLorListener(this, presenter.getPlayerController().getPlayer());
        ixleLor = new IxleLor(this, ixleLorFrame, account, project, channelId, env,
            new HashMap<String, Object>() {
              {
                put("timecodeSupport", timeCodeSupport);
              }
            }, ixleLorListener);
        ixleLor.create();
      } else {
        ixleLor.load(project, channelId, env, new HashMap<String, Object>() {
          {
            put("timecodeSupport", timeCodeSupport);
          }
        });
        if (ixleLorListener != null && presenter.getPlayerController() != null) {
          ixleLorListener.setPlayer(presenter.getPlayerController().getPlayer());
        }
        ixleLor.resume();
      }
    }
  }

  @Override
  public void onProviderBlocked(String reason) {
    if (TextUtils.isEmpty(reason)) {
      reason = getString(R.string.mvpd_logged_provider_blocked);
    }
    if (getTeaserStatus() != null) {
      getTeaserStatus().setReason("not-correct-mvpd");
      getTeaserStatus().setDisplayText(reason);
    }
    mvpdSignInInProgress = false;
  }

  public void setToolbarVisible(boolean visible) {
    if (toolbar != null) {
      toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onApiConflict(String message) {
    // The conflict message is recorded in analytics, shown in a dialog, and the progress indicator
    // is hidden.
    analytics.track(ApiConflictMapper.ErrorKind.from(message));
    showDialog(this, getString(R.string.api_conflict), message);
    if (progressFragment != null) {
      progressFragment.hideProgress();
    }
  }

  @Override
  public void openMvpdLogin(String authenticationUrl) {
    String title = teaserModel != null ? teaserModel.getTitle() : null;
    String id = teaserModel != null ? teaserModel.getId() : null;
    Intent intent = new Intent(this, MvpdWebViewActivity.class);
    intent.putExtra(getString(R.string.extra_mvpd_url), authenticationUrl);
    intent.putExtra(extraMediaTitle, title);
    intent.putExtra(extraMediaId, id);
    startActivityForResult(intent, REQUEST_AUTHENTICATE_MVPD);
  }

  @Override
  public void showProviderSelection(ArrayList<String> partnerIds) {
    String id = teaserModel != null ? teaserModel.getId() : null;
    Intent intent = new Intent(this, MvpdProviderSelectionActivity.class);
    intent.putExtra(extraMediaId, id);
    intent.putExtra(getString(R.string.extra_mvpd_list), partnerIds);
    startActivityForResult(intent, REQUEST_SELECT_MVPD);
  }

  @Override
  public void onAuthenticationFailed(String message) {
    Toast.makeText(this, "MVPD authentication failed. " + message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onAuthorizationResult(String path) {
    TeaserStatusModel statusModel = getTeaserStatus();
    if (statusModel != null && statusModel.getReason().startsWith("mvpd://")) {
      boolean success = path != null;
      updateStatusModel(statusModel, success);
      if (success) {
        loadTeaser(path, false);
      } else {
        // After a failed authorization, the provider selection dialog appears only when no sign-in
        // was already under way; onProviderBlocked then rewrites the status and clears the flag.
        if (!mvpdSignInInProgress) {
          showMvpdSelectionDialog();
        }
        onProviderBlocked(null);
      }
    }
  }

  @Override
  public void onSetRequestorComplete(boolean hasProviders) {
    TeaserStatusModel statusModel = getTeaserStatus();
    if (statusModel != null && statusModel.getReason().startsWith("mvpd://")) {
      if (hasProviders) {
        adobePassManager.checkAuthentication();
      } else if (++retryCount > 3) {
        updateStatusModel(statusModel, false);
        super.showDialog(this, "MVPD error",
            "Unable to initialize MVPD. Please check your internet connection.");
        retryCount = 0;
        if (progressFragment != null) {
          progressFragment.hideProgress();
        }
      } else {
        adobePassManager.initialize(getApplicationContext());
      }
    }
  }

  @Override
  public void onAuthenticationChecked(boolean authorized) {
    TeaserStatusModel statusModel = getTeaserStatus();
    if (statusModel != null && statusModel.getReason().startsWith("mvpd://")) {
      if (authorized) {
        String resourceId = MvpdResource.build(statusModel.getReason().substring(7), teaserModel.getTitle());
        adobePassManager.authorize(resourceId);
        mvpdSignInInProgress = false;
        updateProviderLogo();
      } else {
        updateStatusModel(statusModel, false);
        if (adobePassManager.isInitialized() && !mvpdSignInInProgress) {
          showMvpdSelectionDialog();
        }
      }
    }
  }

  @Override
  public void onLiveContentShown() {

  }

  @Override
  public void onNextTeaserLoaded(ApiTeaserModel teaserModel) {
    nextTeaser = teaserModel;
    setUpUpNext();
  }

  @Override
  public void setTeaser(ApiTeaserModel teaserModel) {
    this.teaserModel = teaserModel;
    presenter.setCompleted(false);
    // The next teaser from the previous item is dropped; presenter.loadUpNext supplies a new one
    // later through onNextTeaserLoaded.
    nextTeaser = null;
    analytics.setCurrentTeaser(teaserModel);
    presenter.setMediaInfo(isFeedContent(),teaserModel.getTitle(),teaserModel.getId(),false);
    // A document that is not final is fetched first; onTeaserLoaded merges the result and calls
    // setTeaser again.
    if (!teaserModel.isFinalDocument() && teaserModel.getContentMedium().equals("document")) {
      loadTeaser(null, true);
      return;
    }
    TeaserStatusModel statusModel = teaserModel.getStatus();
    // The player is prepared directly when no DRM metadata exists, when DRM has already been
    // validated, or when the item is blocked. Only unvalidated DRM content goes to validateDrm.
    if (!hasDrmMetadata() || drmResponse != null || (statusModel != null && "blocked".equals(statusModel.getState()))) {
      final String videoUrl;
      videoUrl = teaserModel.getVideoUrl();
      presenter.preparePlayer(teaserModel, videoUrl, teaserModel.getTeaserThumbnails(),
          isFeedContent(), teaserModel.getTitle(),
          teaserModel.getSummary(), false, teaserModel.getId(), teaserModel.hasPlusLabel());
      // Ads are prepared even before the access check; prepareAds itself skips setting them when
      // the status is blocked.
      prepareAds(teaserModel);
      // Up-next loading, audio focus and the start of playback happen only when checkAccess allows
      // this user-triggered request.
      if (checkAccess(false, true)) {
        presenter.loadUpNext(teaserModel.getId(), upNextModels);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(VideoPlayerActivity::onAudioFocusChanged, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN);
        startPlayback();
      }
      // Cleared for every prepared stream, including a blocked one, so leaving the screen later is
      // reported as an exit.
      playbackCompleted = false;
      playbackView.clearCuePoints();
    } else {
      validateDrm(teaserModel.getId(), teaserModel.getDrmMetdata(), teaserModel.getDrmUrl());
    }
  }

  /**
   * While a cast session is connected, non-promo playback goes to the receiver. A promo stops any
   * running cast and always plays locally from castPosition, after which the IxleLor overlay is
   * set up.
   */
  protected void startPlayback() {
    presenter.resetPlayer();
    if (isCastConnected() && !isPromoVideo) {
      startCastFlow();
    } else {
      if (isPromoVideo && chromecastPresenter.isChromecastConnected()) {
        chromecastPresenter.stopCasting();
      }
      presenter.play(castPosition);
      setUpIxleLor();
    }
  }

  @Override
  public void onTeaserReloaded(ApiTeaserModel teaserModel, String error, boolean isMvpdTokenRequested) {
    onTeaserLoaded(teaserModel, error, isMvpdTokenRequested);
  }

  @Override
  public void onTeaserLoaded(ApiTeaserModel teaserModel, String error, boolean isMvpdTokenRequested) {
    ProgressFragment fragment = progressFragment;

    if (fragment != null) {

      fragment.hideProgress();

    }
    // A failed load (null teaser) closes the player.
    if (teaserModel == null) {

      finish();
      return;

    }
    boolean isNewTeaser = false;

    // On the first load the fetched object is adopted as the current teaser and counts as new.
    if (this.teaserModel == null) {

      this.teaserModel = teaserModel;
      isNewTeaser = true;

    }
    this.teaserModel.setFinalDocument(teaserModel.isFinalDocument());
    this.teaserModel.setTitle(teaserModel.getTitle());
    this.teaserModel.setDurationSec(teaserModel.getDurationSec());
    this.teaserModel.setAttribution(teaserModel.getAttribution());
    this.teaserModel.setSummary(teaserModel.getSummary());
    this.teaserModel.setPublished(teaserModel.getPublished());

    if (teaserModel.getContentMedium().equals("document")) {

      // The same document URL returning a second time is the end of the document chain, so the
      // teaser is marked final and playback continues. Any other URL is stored together with its
      // status and fetched again.
      if (!isNewTeaser && teaserModel.getDocumentUrl().equals(this.teaserModel.getDocumentUrl())) {
        // An error while already authenticated means the signed-in provider does not cover this
        // item, so the status is forced to blocked with reason "not-correct-mvpd".
        if (error != null && adobePassManager.isAuthenticated()) {
          teaserModel.getStatus().setState("blocked");
          teaserModel.getStatus().setReason("not-correct-mvpd");
          teaserModel.getStatus()
              .setDisplayText(getString(R.string.mvpd_logged_provider_blocked));
        }

        this.teaserModel.setFinalDocument(true);

      } else {
        this.teaserModel.setDocumentUrl(teaserModel.getDocumentUrl());
        this.teaserModel.setStatus(teaserModel.getStatus());
        // Passes error and isMvpdTokenRequested as loadTeaser's two arguments and returns; the
        // next response comes back here.
        loadTeaser(error, isMvpdTokenRequested);
        return;
      }
    }
    if ((null != error) &&
        (true == adobePassManager.isAuthenticated()) &&
        (null != teaserModel.getStatus()) &&
        (null != teaserModel.getStatus().getState()) &&
        (!teaserModel.getStatus().getState().equals("allow"))
        && (teaserModel.getStatus().getReason().startsWith("mvpd://"))) {
      teaserModel.getStatus().setState("blocked");
      teaserModel.getStatus().setReason("not-correct-mvpd");
      teaserModel.getStatus().setDisplayText(getString(R.string.mvpd_logged_provider_blocked));
    }
    this.teaserModel.setStatus(teaserModel.getStatus());

    // If access is denied, the stream fields are left as they were; checkAccess has already
    // started the matching sign-in path.
    if (!checkAccess(false, isMvpdTokenRequested)) {
      return;
    }

    this.teaserModel.setContentMedium(teaserModel.getContentMedium());
    this.teaserModel.setStatus(teaserModel.getStatus());
    this.teaserModel.setVideoUrl(teaserModel.getVideoUrl());

    this.teaserModel.setVideoDaiUrl(teaserModel.getVideoDaiUrl());
    this.teaserModel.setAdPrerollLink(teaserModel.getAdPrerollLink());
    this.teaserModel.setAdPostrollLink(teaserModel.getAdPostrollLink());
    this.teaserModel.setAdMidrollLink(teaserModel.getAdMidrollLink());
    this.teaserModel.setAdMidrollBreaks(teaserModel.getAdMidrollBreaks());

    this.teaserModel.setDrmMetdata(teaserModel.getDrmMetdata());
    this.teaserModel.setDrmUrl(teaserModel.getDrmUrl());

    // The merged teaser goes through setTeaser, which handles documents, DRM and starting
    // playback.
    setTeaser(this.teaserModel);
  }

  @Override
  public void onCastStatusChanged(ChromecastPresenter.ChromecastState status) {
    // Any cast state change also resets the presenter's info display.
    super.onCastStatusChanged(status);
    presenter.resetInfo();
  }

  @Override
  public void onResume() {
    baseApplication.setRotationEnabled(true);
    baseApplication.setLandscapeLocked(false);

    castController.enable();
    super.onResume();
    analytics.setCurrentTeaser(teaserModel);
    adobePassManager.setListener(this);
    // While autofill is showing for a sign-in dialog, the usual resume work is skipped so the
    // dialog flow is not disturbed.
    if (!autofillActive) {
      contentContainer.setVisibility(View.GONE);
      presenter.setInBackground(false);
      checkCastingState();
    }
    if (menuFragment != null) {
      menuFragment.selectMenuItemByTitle(menuTitle);
      menuFragment.setSubscribeVisible(!sinclairDal.isUserSubscribed());
    }
    smartExoPlayerView.setControlsVisibilityListener(controlsVisibilityListener);
    if (ixleLor != null) {
      ixleLor.resume();
    }
  }

  private void checkCastingState() {
    // Registers the cast listener when casting is enabled. If already connected, a one-shot layout
    // listener refreshes the guide scroll position after the mini controller has been laid out.
    if (isCastingEnabled()) {
      chromecastPresenter.setChromecastConnectListener(castListener);
      if (ChromecastPresenter.getInstance().isChromecastConnected()) {
        castMiniController.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (guideFragment != null) {
              guideFragment.refreshScrollPosition();
            }
            castMiniController.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          }
        });
      }
    }
    // After a pause, with no cast session and nothing playing, the teaser is restarted locally,
    // unless an MVPD sign-in is under way and will reload it when it finishes.
    if (!ChromecastPresenter.getInstance().isChromecastConnected() && !presenter.isPlaying()) {
      if(teaserModel != null && wasPaused && !mvpdSignInInProgress) {
        setTeaser(teaserModel);
      }
    }
  }

  @Override
  public void onCastSessionChanged() {
    super.onCastSessionChanged();
    checkCastingState();
    if (guideFragment != null) {
      guideFragment.refreshScrollPosition();
    }
  }

  @Override
  protected void onStop() {
    // Live content is reset, while other content is only paused so it can resume. The session is
    // released in both cases.
    presenter.releaseSession();
    if (!isFeedContent()) {
      presenter.pausePlayback(false);
    } else {
      presenter.resetPlayer();
    }
    activityWasDestroyed = true;
    super.onStop();
  }

  @Override
  public boolean isPlayerActive() {
    return playerActive;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The teaser moves from the intent into the bundle; onActivityReady prefers the bundle
    // whenever saved state exists.
    if (teaserModel != null) {
      getIntent().removeExtra(getString(R.string.extra_teaser_model));
      outState.putSerializable(BUNDLE_TEASER_MODEL_KEY, teaserModel);
    }
    outState.putBoolean(BUNDLE_ACTIVITY_WAS_DESTROYED, activityWasDestroyed);
    outState.putBoolean(BUNDLE_PURCHASE_FLOW_STARTED_KEY, purchaseFlowStarted);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onPause() {
    // Unregisters the AdobePassManager listener, then turns off rotation and the controller.
    // wasPaused lets the next resume restart playback.
    adobePassManager.setListener(null);
    if (!playbackCompleted) {
      analytics.track(presenter.getEvents().playbackExited());
    }
    analytics.setCurrentTeaser(null);

    super.onPause();
    castController.disable();
    baseApplication.setRotationEnabled(false);
    baseApplication.setLandscapeLocked(false);
    wasPaused = true;
    if (ixleLor != null) {
      ixleLor.pause();
    }
  }

  @Override
  public void showUpNext() {
    TeaserStatusModel statusModel = getTeaserStatus();
    if(statusModel != null && statusModel.getState().equals("blocked")) {
      return;
    }
    if (upNextFragment != null) {
      upNextShown = true;
      upNextFrame.setVisibility(View.VISIBLE);
    }
  }

  public void setUpNextVisible(boolean isVisible) {
    // The frame is shown only if showUpNext has already marked up-next as shown; otherwise it is
    // removed from layout.
    if (isVisible && upNextShown) {
      upNextFrame.setVisibility(View.VISIBLE);
    } else {
      upNextFrame.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the purchase helper of an open MVPD account dialog and tears down IxleLor together
    // with its receiver.
    MvpdAccountDialog dialog =
        (MvpdAccountDialog) getSupportFragmentManager().findFragmentByTag(MvpdAccountDialog.class.getCanonicalName());
    if (dialog != null) {
      dialog.purchaseHelper.release();
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(ixleLorReceiver);
    if (ixleLor != null) {
      ixleLor.destroy();
      ixleLor = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      presenter.setMuted(false);
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
      int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      presenter.setMuted(volumeLevel <= 1);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection and the fragment factory come before super.onCreate, because FragmentManager
    // requires its factory to be set before it restores fragments during super.onCreate.
    getActivityComponent().inject(this);
    getSupportFragmentManager().setFragmentFactory(guideViewCallback);
    super.onCreate(savedInstanceState);
    // The controls start hidden and are locked in place from the start.
    smartExoPlayerView.hideControls();
    smartExoPlayerView.setCantHideControls(true);
    layoutHelper = new PlayerLayoutHelper(this,presenter,analytics);

    presenter.init(this, getAppStylingModel().getNavigation().getButtonColor());
    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    // The initial mute state follows a music-stream volume of zero.
    boolean muted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    presenter.setInitialMute(muted);
    // For logged-out users, everything below is skipped: progress, layout, cast controller, drawer
    // and playback.
    if (!isUserLoggedIn()) return;
    progressFragment =
              (ProgressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_progress_layer);
    if (progressFragment != null) {
      progressFragment.showProgress();
    }
    layoutHelper.init();
    castController = new PlaybackController(this);

    layoutHelper.updateFullscreen(null);
    // Keeps the screen on for as long as this activity is shown.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    baseApplication = (BaseApplication) getApplication();

    if (baseApplication.getThemeModel().getThemeAPIModel().getFeatures().isIxlelor()) {
      createIxleLorReceiver();
      registerIxleLorReceiver();
    }
    // The drawer comes first, then the toolbar and guide toggle, which may create the playback
    // view, and only then playback.
    setupDrawer();
    setUpGuideToggle();
    initPlayback();

  }

  private void initPlayback() {
    // A launch without a teaser still builds the player and shows the guide, so a channel can be
    // picked from it.
    if (teaserModel != null) {
      playTeaser(teaserModel);
    } else {
      setUpPlayer();
      showGuide();
    }
  }

  public void playTeaser(ApiTeaserModel teaserModel) {
    // Adopts the teaser, then tracks the screen as live (with an empty id if there is no teaser)
    // or as video.
    this.teaserModel = teaserModel;
    if (progressFragment != null) {
      progressFragment.hideProgress();
    }
    ScreenName screenName = isFeedContent() ? ScreenName.live(teaserModel == null ? "" : teaserModel.getId()) : ScreenName.video(teaserModel.getId());
    analytics.trackScreen(this, screenName);

    setUpPlayer();
    // On-demand content starts at once; live content only shows the guide here.
    if (!isFeedContent()) {
      setTeaser(teaserModel);
    } else {
      showGuide();
    }
  }

  private boolean isMvpdProviderToolbar() {
    // True when the toolbar menu model is tagged "mvpdProvider"; updateProviderLogo shows the
    // provider logo only in that case.
    ApiMenuModel toolbarMenuModel = getFullMenu().getToolbarMenuModel();
    return toolbarMenuModel != null && toolbarMenuModel.getTag().equals("mvpdProvider");
  }

  public void onControlsToggled(boolean shouldShow) {
  }

  private boolean isToolbarMenuSelectable() {
    ApiMenuModel toolbarMenuModel = getFullMenu().getToolbarMenuModel();
    return toolbarMenuModel != null && toolbarMenuModel.isSelectable();

  }

  private void prepareAds(ApiTeaserModel teaserModel) {
    // Both ad parameter strings come from the presenter using the advertising id, app version,
    // device id and player type. The first is passed to each ad-link getter.
    String numericVersionSetId = presenter.getAdTagParameters(teaserModel, baseApplication.getAdvertisingId(), isFeedContent(),
        baseApplication.getAppVersion(), baseApplication.generateDeviceId(), presenter.getPlayerType());
    String customTargetParams = presenter.getCustomTargetParameters(teaserModel, baseApplication.getAdvertisingId(), isFeedContent(),
        presenter.getPlayerType());

    // Ads are not configured for blocked content.
    if (getTeaserStatus() == null || !getTeaserStatus().getState().equals("blocked")) {
      presenter.setAds(teaserModel.getVideoDaiUrl(), teaserModel.getAdPrerollLink(numericVersionSetId),
          teaserModel.getAdMidrollLink(numericVersionSetId),
          teaserModel.getAdPostrollLink(numericVersionSetId), teaserModel.getAdMidrollBreaks(),
          customTargetParams);
    }
  }

  @Override
  public void onPlayerSetup() {

  }

  @Override
  public void onError(String error) {
    showDialog(this, getString(R.string.player_error), error);
  }

  @Override
  public void toggleOrientation() {
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setPortraitOrientation();
    } else {
      setLandscapeOrientation();
    }
  }

  private void setupDrawer() {
    // Phones only: sets DrawerLayout's private declared field "i" to 0 through reflection. If the
    // field is missing or cannot be written, the error is printed and the default stays.
    if (smartPhone) {
      try {
        Field mDragEdgeWidth = DrawerLayout.class.getDeclaredField("i");
        mDragEdgeWidth.setAccessible(true);
        mDragEdgeWidth.set(drawerLayout, 0);
      } catch (NoSuchFieldException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    // The menu fragment comes from the layout and must exist; it gets the drawer, the items and
    // this activity as its listener.
    menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
    menuFragment.setDrawerLayout(drawerLayout);
    drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        String label = "";
        if (getSupportActionBar() != null) {
          label += getSupportActionBar().getTitle();
        }
        analytics.track(MenuAnalytics.drawerOpened(label));
      }
    });

    menuFragment.updateMenu(drawerMenuItems, drawerBottomMenuItem);
    menuFragment.setMenuListener(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Lays out and applies fullscreen for the new configuration. On phones, the guide's scroll
    // position is refreshed once after the player holder has been re-laid out.
    super.onConfigurationChanged(newConfig);
    layoutHelper.updateLayout(newConfig,true);
    layoutHelper.updateFullscreen(newConfig);

    if (smartPhone && guideFragment != null) {
      playerHolder.getViewTreeObserver()
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              if (guideFragment != null) {
                guideFragment.refreshScrollPosition();
              }
              playerHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });
    }
  }

  protected void setUpToolbar(boolean drawerIcon) {
    // Shows the toolbar and selects the menu entry that matches the launch title, then sets the
    // icon, title, provider logo, app logo and drawer lock mode.
    toolbar.setVisibility(View.VISIBLE);
    menuFragment.selectMenuItemByTitle(menuTitle);
    TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
    ImageView toolbarLogo = toolbar.findViewById(R.id.toolbar_logo);
    setSupportActionBar(toolbar);
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      // With no menu title, home shows a back arrow and index 4 locks the drawer. With a title, it
      // shows the menu icon and index 0 unlocks it. onOptionsItemSelected follows the same split.
      supportActionBar.setHomeAsUpIndicator(menuTitleEmpty ? backDrawable : menuDrawable);
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      resetToolbarTitleMargin(toolbarTitle);

      if (toolbarTitle != null) {
        if (drawerIcon) {
          toolbarTitle.setText("");
          toolbarTitle.setVisibility(View.GONE);

        }
      }

      updateProviderLogo();

      // Falls back to the bundled logo when the theme has no image logo; otherwise Glide loads the
      // theme logo.
      if(getAppStylingModel().getImageLogo() == null) {
        toolbarLogo.setImageResource(R.drawable.ab_logo);

      } else {
        Glide.with(toolbarLogo.getContext())
            .load(getAppStylingModel().getImageLogo())
            .into(toolbarLogo);
      }
    }
    setSelectedIndex(menuTitleEmpty ? 4 : 0);
  }

  public void setUpGuideToggle() {
    // Sets up the toolbar and playback view first, then wires the footer button that toggles guide
    // visibility, tracks the change and relayouts. The button starts out hidden.
    setUpToolbar(true);
    if (playbackView == null) {
      playbackView = new VideoPlayerPlaybackView(this);
    }
    if (guideToggleButton != null) {
      guideToggleButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          layoutHelper.setGuideVisible(!layoutHelper.isGuideVisible());
          if(layoutHelper.isGuideVisible()) {
            analytics.trackScreen(VideoPlayerActivity.this, ScreenName.GUIDE);
          } else {
            analytics.track(GuideAnalytics.guideClosed());
          }
          updateGuideToggleStyle();
          layoutHelper.updateLayout(null,false);
        }
      });
      updateGuideToggleStyle();
      guideToggleButton.setVisibility(View.GONE);
    }
  }

  private void updateGuideToggleStyle() {
    if(guideToggleButton != null) {
      if (layoutHelper.isGuideVisible()) {
        // A visible guide gives the button a blue border and text; a hidden guide gives it white.
        guideToggleButton.setBackgroundAndTextColor(getResources().getDrawable(R.drawable.border_guide_blue),
            getResources().getColor(R.color.video_footer_guide_blue));
      } else {
        guideToggleButton.setBackgroundAndTextColor(getResources().getDrawable(R.drawable.border_white),
            getResources().getColor(R.color.white));
      }
    }
  }

  private void updateProviderLogo() {
    // Acts only when MVPD auth is enabled. The logo shows for an authenticated, supported provider
    // on an "mvpdProvider" toolbar, and it links to the provider's site only when the toolbar menu
    // is selectable and a URL exists.
    ImageView providerLogo = toolbar.findViewById(R.id.toolbar_provider_logo);
    if (providerLogo == null) {
      return;
    }
    MvpdAuthManager authManager = MvpdAuthManager.INSTANCE;
    if (authManager.isEnabled()) {
      Mvpd provider = adobePassManager.getCurrentMvpd();
      if (isMvpdProviderToolbar() && adobePassManager.isAuthenticated()
          && authManager.isProviderSupported(provider)) {
        Glide.with(providerLogo.getContext()).load(provider.getLogoUrl()).into(providerLogo);
        providerLogo.setVisibility(View.VISIBLE);
        String providerUrl = authManager.getProviderUrl(provider.getId());
        if (isToolbarMenuSelectable() && !TextUtils.isEmpty(providerUrl)) {
          providerLogo.setOnClickListener(v -> openProviderSite(providerUrl, v));
        }
      } else {
        // When the conditions fail, the click handler is removed along with the logo, so a hidden
        // logo can never open a site.
        providerLogo.setOnClickListener(null);
        providerLogo.setVisibility(View.GONE);
      }
    }
  }

  private void openProviderSite(String url, View view) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home opens the drawer at index 0 and otherwise acts as back.
    if (item.getItemId() == android.R.id.home) {
      if (selectedIndex == 0) {
        menuFragment.selectPage(GravityCompat.START);
      } else {
        onBackPressed();
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  protected void resetToolbarTitleMargin(TextView txtView) {
    // Requires a view whose layout params are margin params; the left margin is set to zero.
    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) txtView.getLayoutParams();
    mlp.leftMargin = 0;
    txtView.setLayoutParams(mlp);
  }

  @Override
  public void onBackPressed() {
    // An open drawer is closed first. Otherwise phones go back to portrait, and registered back
    // callbacks take priority over presenter.onExit and the default back action.
    if (menuFragment.isDrawerOpen(GravityCompat.START)) {
      menuFragment.closeDrawer();
    } else {
      if (smartPhone) {
        setPortraitOrientation();
      }
      if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
        getOnBackPressedDispatcher().onBackPressed();
      } else {
        presenter.onExit();
        super.onBackPressed();
      }
    }
  }

  private void updateCategories(List<EpgCategory> categories) {
    // A non-empty list shows the strip and refreshes the guide scroll once after the strip has
    // been laid out; an empty or null list hides it.
    if(categories != null && !categories.isEmpty()) {
      categoriesLayout.setVisibility(View.VISIBLE);
      categoriesLayout.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              if (guideFragment != null) {
                guideFragment.refreshScrollPosition();
              }
              categoriesLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });
      if (categoriesAdapter == null) {
        // The adapter is created once and then updated. Tapping a category scrolls the guide to
        // its now/next pair through setGuideNowNext.
        categoriesAdapter = new CategoriesAdapter(categories, (title, description) -> setGuideNowNext(title, description));
      }else{
        categoriesAdapter.setCategories(categories);
      }
      categoriesLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      categoriesLayout.setAdapter(categoriesAdapter);
    }else{
      categoriesLayout.setVisibility(View.GONE);
    }
  }

  private void onControlsVisibilityChanged(int visibility) {
    if (ixleLorListener != null) {
      ixleLorListener.setControlsVisible(visibility == View.VISIBLE);
    }
  }

  private void refreshGuide() {
    if (guideFragment != null) {
      guideFragment.refreshScrollPosition();
    }
  }

  /**
   * Returns Unit so it can serve as the Kotlin callback used by the categories adapter.
   */
  private Unit setGuideNowNext(String now, String next) {
    if (guideFragment != null) {
      guideFragment.scrollToCategory(now, next);
    }
    return Unit.INSTANCE;
  }

  public void setUpPromoContent() {
    // Phones only: places a video detail fragment built from the current teaser into the content
    // frame.
    if (smartPhone) {
      createVideoDetailFragment();
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, videoDetailFragment).commit();
    }
  }

  @Override
  public void onDismissed() {
    hideUpNext();
    playbackView.hideControls();
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        updateVideoDetail();
      }
    }, smartExoPlayerView.getControlsAnimationDuration());
  }

  @Override
  public void hideUpNextIfVisible() {
    if (upNextFragment != null && upNextFrame != null && upNextFrame.getVisibility() == View.VISIBLE) {
      hideUpNext();
    }
  }

  public void hideUpNext() {
    // Hides the frame as INVISIBLE, clears upNextShown and tells the presenter; with no frame,
    // nothing changes.
    if (upNextFrame != null) {
      upNextShown = false;
      upNextFrame.setVisibility(View.INVISIBLE);
      presenter.onUpNextHidden();
    }
  }

  private void setUpUpNext() {
    // Any old up-next is hidden first. Without a next teaser the fragment is dropped; otherwise a
    // new fragment replaces the frame's content.
    hideUpNext();
    if (nextTeaser == null) {
      upNextFragment = null;
      return;
    }
    upNextFragment = new UpNextFragment();
    upNextFragment.setDismissListener(this);
    upNextFragment.setTeaserActionHandler(this);
    upNextFragment.setTeaser(nextTeaser);
    getSupportFragmentManager().beginTransaction().replace(R.id.up_next_frame, upNextFragment).commit();
  }

  public void enableAutoRotation() {
    // Lets the sensor decide orientation and tells the application that rotation is allowed and
    // landscape is not locked.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    baseApplication.setRotationEnabled(true);
    baseApplication.setLandscapeLocked(false);
  }

  public void updateVideoDetail() {
    if (videoDetailFragment != null) {
      videoDetailFragment.setTeaserModel(TeaserMapper.map(teaserModel));
    }
  }

  public void addGuideFragment() {
    // Creates the guide fragment on first use and adds it only once; adding it also marks the
    // guide visible on the playback view.
    if (guideFragment == null) {
      createGuideFragment();
    }
    if (!guideFragment.isAdded()) {
      getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, guideFragment).commit();
      playbackView.setGuideVisibleFromExt(true);
    }
  }

  protected boolean checkAccess(boolean canStream, boolean userTriggered) {
    updateStatusModel(null, true);
    TeaserStatusModel statusModel = getTeaserStatus();
    if (statusModel != null && statusModel.getState().equals("blocked")) {
      if (statusModel.getReason().startsWith("cleeng+")) {
        // "cleeng+" content that cannot stream changes the button to sign-in, marks the status
        // failed and opens the account dialog.
        if (canStream) return true;
        presenter.getStatusView().setButtonText(getString(R.string.mvpd_requested_button_sign));
        updateStatusModel(statusModel, false);
        showSignInDialog(userTriggered);
      } else if (statusModel.getReason().startsWith("mvpd://")) {
        presenter.getStatusView().setButtonText(getString(R.string.mvpd_sign_in));
        // When AdobePassManager is ready and the user asked, an authenticated user is authorized
        // for this item and anyone else has authentication checked. Without a user request, the
        // selection dialog appears unless a sign-in is already under way.
        if (adobePassManager.isInitialized()) {
          if (userTriggered) {
            if (adobePassManager.isAuthenticated()) {
              String resourceId = MvpdResource.build(statusModel.getReason().substring(7),
                  teaserModel.getTitle());
              adobePassManager.authorize(resourceId);
            } else {
              adobePassManager.checkAuthentication();
            }
          } else if (!mvpdSignInInProgress) {
              showMvpdSelectionDialog();
              updateStatusModel(statusModel, false);
            }
        } else {
          // When AdobePassManager is not ready, it is initialized first; onSetRequestorComplete
          // continues the flow afterwards.
          adobePassManager.initialize(getApplicationContext());
        }
        return canStream;
      } else if (statusModel.getReason().startsWith("geo")) {
        if (canStream) return true;
        updateStatusModel(statusModel, false);
      } else {
        updateStatusModel(statusModel, false);
      }
      return false;
    }
    // Unblocked content closes any visible MVPD account or provider dialog, since it no longer
    // needs them.
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(MvpdAccountDialog.class.getCanonicalName());
    if (fragment != null && fragment.isVisible()) {
      DialogFragment dialog = (DialogFragment) fragment;
      dialog.dismiss();
    }
    fragment = getSupportFragmentManager().findFragmentByTag(MvpdProviderDialog.class.getCanonicalName());
    if (fragment != null && fragment.isVisible()) {
      DialogFragment dialog = (DialogFragment) fragment;
      dialog.dismiss();
    }
    return true;
  }

  private void updateStatusModel(TeaserStatusModel model, boolean success) {
    // With no teaser, the presenter gets an empty restriction list and no thumbnails.
    presenter.updateStatus(getRestrictions(), model, success, teaserModel != null ? teaserModel.getTeaserThumbnails() : null);
  }

  private void onErrorDialogDismissed(DialogInterface dialog) {
    layoutHelper.updateFullscreen(null);
  }

  private void createGuideFragment() {
    // Passes the teaser's channel ident, if there is a teaser, so the guide can open on that
    // channel.
    guideFragment = new GuideFragment(guideListener);
    Bundle args = new Bundle();
    if (teaserModel != null) {
      args.putString("KEY_ARGUMENTS_GUIDE_CHANNEL_ID", teaserModel.getChannelIdent());
    }
    guideFragment.setArguments(args);
  }

  private void setupContentForMode() {
    // Live content gets the guide, and a promo on a phone gets an empty view with a close button.
    // All other content goes through setUpPromoContent, which adds video detail on phones. Every
    // mode then rebuilds up-next.
    layoutHelper.updateLayout(null,true);
    if (isFeedContent()) {
      addGuideFragment();
      onLiveContentShown();
    } else if (isPromoVideo) {
      if (smartPhone) {
        showEmptyContentView();
      }
    } else {
      setUpPromoContent();
    }

    setUpUpNext();
  }

  private void createVideoDetailFragment() {
    // Builds the fragment arguments from the mapped teaser and the serializable no-op listener,
    // and gives the fragment the player view.
    videoDetailFragment = new VideoVideoDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable(extraTeaserModel, TeaserMapper.map(teaserModel));
    args.putSerializable("KEY_ARGUMENTS_VIDEO_DETAIL_LISTENER", videoDetailListener);
    videoDetailFragment.setArguments(args);
    videoDetailFragment.setPlayerView(smartExoPlayerView);
  }

  private void showEmptyContentView() {
    // The close button of the empty view behaves like subscribe, so a promo returns RESULT_OK.
    contentFrame.setBackgroundColor(getResources().getColor(R.color.white));
    EmptyContentBinding.inflate(
        LayoutInflater.from(this),
        contentFrame,
        true
    ).closeButton.setOnClickListener(this::onCloseClicked);
  }

  private void showSignInDialog(boolean userTriggered) {
    // If the account dialog is already visible, only its result listener is reattached; otherwise
    // a new dialog is shown under its class-name tag.
    MvpdAccountDialog visibleDialog =
        (MvpdAccountDialog) getSupportFragmentManager().findFragmentByTag(MvpdAccountDialog.class.getCanonicalName());
    if (visibleDialog != null && visibleDialog.isVisible()) {
        visibleDialog.setResultListener(buildMvpdCallback(visibleDialog));
        return;
    }
    MvpdAccountDialog dialog = MvpdAccountDialog.Companion.newInstance(userTriggered);
    dialog.show(getSupportFragmentManager(), MvpdAccountDialog.class.getCanonicalName());
    dialog.setResultListener(buildMvpdCallback(dialog));
  }

  private Function1<MvpdAccountResult, Unit> buildMvpdCallback(MvpdAccountDialog dialog) {
    // Each callback is bound to its own dialog instance, so results are handled for the dialog
    // that produced them.
    return result -> handleMvpdDialogResult(dialog, result);
  }

  private void showAccountDialog() {
    // The autofill callback exists only from API 26; on older devices autofillActive is never set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      registerAutofillCallback();
    }

    AccountDialog dialog = AccountDialog.Companion.newInstance();
    dialog.show(getSupportFragmentManager(), AccountDialog.class.getCanonicalName());
    dialog.setResultListener(result -> handleAccountResult(dialog, result));
    dialog.setOnCloseListener(this::onAccountCancelled);
  }

  private void showSubscriptionDialog() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      registerAutofillCallback();
    }

    SubscriptionDialog dialog = SubscriptionDialog.Companion.newInstance();
    dialog.show(getSupportFragmentManager(), SubscriptionDialog.class.getCanonicalName());
    dialog.setResultListener(result -> handleSubscriptionResult(dialog, result));
    dialog.setOnCloseListener(this::onSubscriptionCancelled);
  }

  /**
   * Routes account results: needing an account opens the subscription dialog, and a forgotten
   * password opens its dialog. Either success reloads the teaser, differing only in whether the
   * subscribe button stays visible.
   */
  private Unit handleAccountResult(AccountDialog dialog, AccountResult result) {
    if (result == AccountResult.NEED_ACCOUNT) {
      dialog.dismiss();
      showSubscriptionDialog();
    } else if (result == AccountResult.FORGOT_PASSWORD) {
      dialog.dismiss();
      showForgotPasswordDialog();
    } else if (result == AccountResult.SUCCESS_WITH_SUBSCRIPTION) {
      updateSubscribeButton(false);
      dialog.dismiss();
      loadTeaser(null, false);
    } else if (result == AccountResult.SUCCESS_WITHOUT_SUBSCRIPTION) {
      updateSubscribeButton(true);
      dialog.dismiss();
      loadTeaser(null, false);
    }
    return null;
  }

  private Unit handleSubscriptionResult(SubscriptionDialog dialog, SubscriptionResult result) {
    // Sign-in goes back to the account dialog. An account result opens the MVPD account dialog and
    // reloads the teaser. A restriction opens the bottom sheet with its message.
    if (result instanceof SubscriptionResult.SignIn) {
      dialog.dismiss();
      showAccountDialog();
    } else if (result instanceof SubscriptionResult.Account) {
      dialog.dismiss();
      showSignInDialog(false);
      loadTeaser(null, false);
    } else if (result instanceof SubscriptionResult.Restricted) {
      dialog.dismiss();
      showRestrictionDialog(((SubscriptionResult.Restricted) result).getMessage());
    }
    return null;
  }

  private void showRestrictionDialog(RestrictionMessage message) {
    // Shows a sheet only when one can be built from the message and drawer items. The container is
    // shown when the sheet is added and hidden when it is removed, and closing the sheet reopens
    // the subscription dialog.
    BottomSheetFragment.Companion companion = BottomSheetFragment.Companion;
    SheetItem sheet = companion.createSheet(message, companion.mapMenuItems(drawerMenuItems));
    if (sheet != null) {
      FragmentTransaction t = getSupportFragmentManager().beginTransaction();
      BottomSheetFragment fragment = companion.newInstance(new BottomSheetContent(sheet));
      fragment.setOnCloseListener(() -> {
        getSupportFragmentManager()
            .beginTransaction()
              .remove(fragment)
              .runOnCommit(this::hideGuideContent)
            .commit();
        showSubscriptionDialog();
        return null;
      });
      t = applySlideTransition(t);
      t.replace(R.id.contentContainer, fragment);
      t.runOnCommit(this::showGuideContent);
      t.commit();
    }
  }

  private void hideGuideContent() {
    contentContainer.setVisibility(View.GONE);
  }

  private void showGuideContent() {
    contentContainer.setVisibility(View.VISIBLE);
  }

  private Unit handleSignInResult(ForgotPasswordDialog dialog, SignInResult result) {
    // Only the sign-in result is handled; it replaces this dialog with the account dialog.
    if (result == SignInResult.SIGN_IN) {
      dialog.dismiss();
      showAccountDialog();
    }
    return null;
  }

  private void showForgotPasswordDialog() {
    ForgotPasswordDialog dialog = ForgotPasswordDialog.Companion.newInstance();
    dialog.show(getSupportFragmentManager(), ForgotPasswordDialog.class.getCanonicalName());
    dialog.setResultListener(result -> handleSignInResult(dialog, result));
  }

  private void showWatchNextDialog() {
    WatchNextDialog dialog = WatchNextDialog.Companion.newInstance();
    dialog.show(getSupportFragmentManager(), WatchNextDialog.class.getCanonicalName());
    dialog.setResultListener(result -> handleWatchNextResult(dialog, result));
  }

  private Unit handleWatchNextResult(WatchNextDialog dialog, WatchNextResult result) {
    // My Account returns RESULT_OK and closes the player. Watch Now and close or back both reload
    // the document, which now has the new entitlement.
    if (result == WatchNextResult.MY_ACCOUNT) {
      dialog.dismiss();
      setResult(RESULT_OK);
      finish();
    } else if (result == WatchNextResult.WATCH_NOW || result == WatchNextResult.CLOSE_OR_BACK) {
      dialog.dismiss();
      reloadDocument();
    }
    return null;
  }

  private void showErrorDialog() {
    // Showing a dialog after state has been saved would throw in FragmentManager, so the error is
    // skipped in that case.
    if (!getSupportFragmentManager().isStateSaved()) {
      PurchaseErrorDialog.Companion.newInstance()
          .show(getSupportFragmentManager(), PurchaseErrorDialog.class.getCanonicalName());
    }
  }

  private void showMvpdSelectionDialog() {
    // Only one provider selection dialog is kept on screen at a time.
    MvpdProviderDialog visibleDialog = (MvpdProviderDialog) getSupportFragmentManager()
        .findFragmentByTag(MvpdProviderDialog.class.getCanonicalName());
    if (visibleDialog != null && visibleDialog.isVisible()) {
      return;
    }
    MvpdProviderDialog dialog = MvpdProviderDialog.Companion.newInstance();
    dialog.show(getSupportFragmentManager(), MvpdProviderDialog.class.getCanonicalName());
    dialog.setResultListener(result -> handleProviderResult(dialog, result));
  }

  private Unit handleMvpdDialogResult(MvpdAccountDialog dialog,
                                                         MvpdAccountResult result) {
    // Every result except DIALOG_IS_RESUMED and STARTED_PURCHASE clears purchaseFlowStarted.
    // Success hides subscribe and offers Watch Next, failure shows the error dialog, and sign-up
    // switches to the subscription dialog.
    if (result == MvpdAccountResult.SUCCESS) {
      purchaseFlowStarted = false;
      updateSubscribeButton(false);
      dialog.dismiss();
      showWatchNextDialog();
    } else if (result == MvpdAccountResult.FAIL) {
      purchaseFlowStarted = false;
      showErrorDialog();
    } else if (result == MvpdAccountResult.USER_CANCELLED) {
      purchaseFlowStarted = false;
    } else if (result == MvpdAccountResult.SIGN_UP) {
      purchaseFlowStarted = false;
      dialog.dismiss();
      showSubscriptionDialog();
    } else if (result == MvpdAccountResult.STARTED_PURCHASE) {
      purchaseFlowStarted = true;
    } else if (result == MvpdAccountResult.DIALOG_IS_RESUMED && active) {
      refreshMvpdDialog();
    }
    return null;
  }

  // Re-attaches the result listener and refreshes the purchase dialog after the activity was recreated mid-purchase.
  private void refreshMvpdDialog() {
    // The dialog is re-hooked only if a purchase had started, onStop has run since then, and the
    // dialog is still visible.
    MvpdAccountDialog dialog =
        (MvpdAccountDialog) getSupportFragmentManager().findFragmentByTag(MvpdAccountDialog.class.getCanonicalName());
    if (purchaseFlowStarted && activityWasDestroyed && dialog != null && dialog.isVisible()) {
      dialog.setResultListener(buildMvpdCallback(dialog));
      dialog.refresh();
    }
  }

  private void registerAutofillCallback() {
    // Registers a callback on the system autofill manager, and both overloads set autofillActive
    // when autofill input is shown; the callback is never unregistered here.
    AutofillManager autofillManager = getSystemService(AutofillManager.class);
    AutofillManager.AutofillCallback callback = new AutofillManager.AutofillCallback() {
      @Override
      public void onAutofillEvent(View view, int event) {
        super.onAutofillEvent(view, event);
        if (event == AutofillManager.AutofillCallback.EVENT_INPUT_SHOWN) {
          autofillActive = true;
        }
      }

      @Override
      public void onAutofillEvent(View view, int virtualId, int event) {
        super.onAutofillEvent(view, virtualId, event);
        if (event == AutofillManager.AutofillCallback.EVENT_INPUT_SHOWN) {
          autofillActive = true;
        }
      }
    };

    autofillManager.registerCallback(callback);

  }

  /**
   * Closing the account or subscription dialog lets onResume run its normal work again.
   */
  private void onAccountCancelled() {
    autofillActive = false;
  }

  private void onSubscriptionCancelled() {
    autofillActive = false;
  }

  private void onCloseClicked(View view) {
    onSubscribeClicked();
  }

  private Unit handleProviderResult(MvpdProviderDialog dialog, ProviderResult result) {
    // Any provider result dismisses the dialog and starts login, and marks sign-in as under way.
    dialog.dismiss();
    mvpdSignInInProgress = true;
    adobePassManager.startLogin();
    return null;
  }

  private void updateGuideEvent(EpgEvent epgEvent) {
    // Uses the given event or falls back to the current one. When guide, event and channel are all
    // present, the presenter shows event details; otherwise the teaser title is shown.
    if (guideFragment != null) {
      if (epgEvent == null) {
        epgEvent = currentGuideEvent();
      }
      if (epgEvent != null && epgChannel != null) {
        presenter.updateEventInfo(epgEvent, epgChannel.getImageUrl(),  epgChannel.getChannelNumber());
        return;
      }
    }
    if(teaserModel != null) {
      playbackView.setEventTitle(teaserModel.getTitle());
    }
  }

  private EpgEvent currentGuideEvent() {
    // Requires guideFragment whenever a channel or a teaser channel ident is set. The selected
    // channel takes priority over the teaser's channel ident.
    EpgEvent epgEvent = null;
    if (epgChannel != null) {
      epgEvent = guideFragment.getCurrentEventOf(epgChannel);
    } else if (teaserModel != null && teaserModel.getChannelIdent() != null) {
      epgEvent = guideFragment.getCurrentEventById(teaserModel.getChannelIdent());
    }
    return epgEvent;
  }

  private List<EpgEvent> currentChannelEvents() {
    // Returns an empty list before the guide exists, so buildLiveGuideInfo then sends no events.
    if (guideFragment != null) {
      return guideFragment.getEventsForChannel(epgChannel);
    }
    return Collections.emptyList();
  }

  private String currentChannelImageUrl() {
    // Falls back to the guide fragment's image URL when no channel is selected.
    if (epgChannel != null) {
      return epgChannel.getImageUrl();
    }
    return guideFragment
        .getChannelImageUrl();
  }

  @Override
  public boolean isCastingEnabled() {
    return getResources().getBoolean(R.bool.casting_enabled);
  }

  protected List<TeaserRestrictionModel> getRestrictions() {
    // An empty list stands in when there is no teaser, so updateStatusModel never passes null
    // restrictions.
    final List<TeaserRestrictionModel> restrictionModels = new ArrayList<>();
    return (teaserModel != null) ? teaserModel.getTeaserRestrictionModels() : restrictionModels;
  }

  private boolean hasDrmMetadata() {
    // DRM applies only when the teaser has both a DRM URL and DRM metadata.
    return
        teaserModel != null
            &&
            teaserModel.getDrmUrl() != null
            &&
            teaserModel.getDrmMetdata() != null;
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public ViewGroup getGuideContainer() {
    return guideLayout;
  }

  @Override
  public void onPlaybackStarted() {
  }

  @Override
  public void showProgress() {
    if (progressFragment != null) {
      progressFragment.showProgress();
    }
  }

  @Override
  public void hideProgress() {
    if (progressFragment != null) {
      progressFragment.hideProgress();
    }
  }

  private static void onAudioFocusChanged(int state) {
  }

  public void startCastFlow() {
    // Shows progress and hands the current item to SessionTracker. SessionTracker builds the rest
    // through upNextCallback and calls onItemsReady, which starts the queue.
    if (progressFragment != null) {
      progressFragment.showProgress();
    }

    SessionTracker.getInstance().start(upNextCallback, buildCastMediaItem());
  }

  public void startCastQueue(List<CastItem> models) {
    // Maps the cast items to media items, hides progress and plays the queue from the index
    // SessionTracker chose.
    ChromecastMediaHandler mediaHandler = chromecastPresenter.getMediaHandler();
    List<ChromecastMediaItem> items = CastItemMapper.toMediaItems(models);
    ChromecastMediaHandler.MediaQueue queue = mediaHandler.createMediaQueue();

    if (progressFragment != null) {
      progressFragment.hideProgress();
    }

    queue.play(items, SessionTracker.getInstance().getStartIndex());
  }

  private CastItem buildCastMediaItem() {
    // Packs everything the receiver needs for the current teaser. The start position is
    // castPosition truncated to whole seconds; for example, 90500 ms becomes 90.
    return new CastItem.Builder()
        .teaser(teaserModel)
        .drm(buildDrmModel())
        .dai(buildDaiModel(teaserModel))
        .liveGuide(buildLiveGuideInfo())
        .upNext(upNextModels)
        .playbackConfig(presenter.getPlaybackConfig())
        .startPosition(TimeUnit.MILLISECONDS.toSeconds(castPosition))
        .styles(buildCastStyles())
        .plus(deepLinkRouter.hasPlusAccess() && teaserModel.hasPlusLabel())
        .build();
  }

  private VideoCustomModel.DrmModel buildDrmModel() {
    // Without a DRM validation, cast items carry no DRM model.
    if (drmResponse != null) {
      return new VideoCustomModel.DrmModel(drmResponse.getWVserver(), drmResponse.getAuthXML());
    }
    return null;
  }

  private List<LiveGuideInfo.LiveGuideInfoModel> buildLiveGuideInfo() {
    // One entry per event of the current channel, with times turned from milliseconds into
    // seconds. Example: start 3600000 and end 5400000 give start 3600 and duration 1800.
    List<LiveGuideInfo.LiveGuideInfoModel> infos = new ArrayList<>();
    for (EpgEvent epgEvent : currentChannelEvents()) {
      LiveGuideInfo.LiveGuideInfoModel guideInfoModel = new LiveGuideInfo.LiveGuideInfoModel(
              epgEvent.getTitle(),
              epgEvent.getDescription(),
              TimeUnit.MILLISECONDS.toSeconds(epgEvent.getStartTime()),
              TimeUnit.MILLISECONDS.toSeconds(epgEvent.getEndTime() - epgEvent.getStartTime()),
              currentChannelImageUrl());
      infos.add(guideInfoModel);
    }
    return infos;
  }

  private VideoCustomModel.DaiModel buildDaiModel(ApiTeaserModel teaserModel) {
    String id = teaserModel.getVideoDaiUrl() != null
                ? teaserModel.getVideoDaiUrl().replace("dai://", "")
                : null;
    return new VideoCustomModel.DaiModel(id, presenter.getDaiApiKey());
  }

  private CastCustomData.CastStyles buildCastStyles() {
    // Colours longer than 7 characters keep their first character plus the six characters from
    // index 3 to 8; for example, "#FF12AB34" becomes "#12AB34". Any exception, such as an
    // 8-character value or a null colour, falls back to the accent colour.
    String color = getAppStylingModel().getPlayer().getScrubberBarColor();
    try {
      if (color.length() > 7) {
        color = color.charAt(0) + color.substring(3,9);
      }
    } catch ( Exception e) {
      color = ColorHelper.colorToString(ContextCompat.getColor(this, R.color.colorAccent));
    }
    return new CastCustomData.CastStyles(color);
  }

  @Override
  public void onUpNextCountdown(long position) {
    if (upNextFragment != null) {
      upNextFragment.reportPlaybackPosition(position);
    }
  }

  @Override
  public long getUpNextOffsetMillis() {
    // Converts the configured up-next seconds to milliseconds; for example, 10 seconds gives
    // 10000.
    return AppConfigHelper.upNextSeconds * 1000;
  }

  /**
   * Supplies SessionTracker with cast items for up-next teasers and receives the finished list. A
   * failure shows a casting error dialog and records it in analytics.
   */
  private SessionTracker.Listener upNextCallback = new SessionTracker.Listener() {
    @Override
    public CastItem createItem(ApiTeaserModel model) {
      // Prepares ads for each up-next model before its item is built, which reconfigures the
      // presenter's ads for that model.
      prepareAds(model);
      return new CastItem.Builder()
          .teaser(model)
          .drm(buildDrmModel())
          .dai(buildDaiModel(model))
          .upNext(model.getLocalStreamOfUpNextModels())
          .playbackConfig(presenter.getPlaybackConfig())
          .plus(deepLinkRouter.hasPlusAccess() && teaserModel.hasPlusLabel())
          .build();
    }

    @Override
    public void onItemsReady(List<CastItem> models) {
      startCastQueue(models);
    }

    @Override
    public void onError(Throwable throwable) {
      analytics.track(ApiConflictMapper.ErrorKind.from("We could not cast your video."));
      showDialog(VideoPlayerActivity.this, "Casting Error", "We could not cast your video.");
    }
  };
}
