package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.video.ui.presenter.VideoPlayerPresenter;
import com.welnovio.tceverywhere.video.ui.view.PlaybackListener;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import stubs.sinclair.SinclairBackend;

/**
 * Job B8, the player's presenter in the program as it started: a video's VOD document, a live
 * channel's status, DRM validation, and when the up-next panel counts down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerTest {

    /** Signs the viewer in as the settings' sign-in does, through the program's data layer. */
    static void signIn(String user, String password) {
        BaseApplication app = (BaseApplication) org.robolectric.RuntimeEnvironment.getApplication();
        com.drabelix.dal.SinclairDal dal = app.getAppComponent().sinclairDal();
        com.drabelix.dal.model.firebase.FireBaseResponseModel[] answer = new com.drabelix.dal.model.firebase.FireBaseResponseModel[1];
        dal.fireBaseLogin(app.getThemeModel().getThemeAPIModel().getFirebaseAuthUser(), user, password,
                new com.drabelix.dal.ApiCallback<com.drabelix.dal.model.firebase.FireBaseResponseModel>() {
                    @Override
                    public void onResponse(com.drabelix.dal.model.firebase.FireBaseResponseModel response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        throw new AssertionError(throwable);
                    }
                });
        ProgramB.settleUntil(20_000, () -> answer[0] != null);
        dal.setFireBaseToken(answer[0].getAccessToken());
        dal.setFireBaseRefreshToken(answer[0].getRefreshToken());
    }

    /** Taps the view that shows the text, or the nearest of its parents that takes taps. */
    static void tapText(android.view.View root, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        android.view.View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void choosingAVideoPlaysItWithItsDetailPanel() {
        MainActivity main = ProgramB.startMain();
        // Signed out, the choice asks for the sign-in first, then plays.
        Screens.tap("Storm Watch: The Coast Tonight");
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        Screens.type(main.getString(R.string.email), "viewer@welnovio.example");
        Screens.type(main.getString(R.string.password), "harbor-lights-42");
        Screens.tap(main.getString(R.string.sign_in));
        android.content.Intent[] started = new android.content.Intent[1];
        ProgramB.settleUntil(20_000, () -> (started[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null);
        android.content.Intent next = started[0];
        assertEquals(com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity.class.getName(), next.getComponent().getClassName());

        com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity player =
                org.robolectric.Robolectric.buildActivity(com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity.class, next).setup().get();
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(player.findViewById(R.id.content_frame))
                .contains("Our weather team on the storm coming in from the west."));
        assertTrue(ProgramB.texts(player.findViewById(R.id.content_frame)).toString(),
                ProgramB.texts(player.findViewById(R.id.content_frame)).contains("Storm Watch: The Coast Tonight"));
    }

    /** Starts the program, signs in and opens the video from the home page. */
    private static com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity openVideo(String title) {
        MainActivity main = ProgramB.startMain();
        signIn("viewer@welnovio.example", "harbor-lights-42");
        tapText(main.findViewById(R.id.content), title);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("choosing the video opened no screen", next);
        return org.robolectric.Robolectric.buildActivity(com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity.class, next)
                .setup().get();
    }

    private static ApiTeaserModel playing(com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity player) throws Exception {
        java.lang.reflect.Field field = player.getClass().getDeclaredField("teaserModel");
        field.setAccessible(true);
        return (ApiTeaserModel) field.get(player);
    }

    private static DrmValidateResponse drmAnswer(String dash, String drmfail, String drmfailMp4) {
        DrmValidateResponse response = new DrmValidateResponse();
        response.setDashUrl(dash);
        response.setDrmfail(drmfail);
        response.setDrmfailMP4(drmfailMp4);
        return response;
    }

    @Test
    public void drmAnswersPickTheStreamAndAVideosEndPlaysTheNextEpisodeOnly() throws Exception {
        com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity player = openVideo("Storm Watch: The Coast Tonight");
        ProgramB.settleUntil(20_000, () -> !ProgramB.texts(player.findViewById(R.id.content_frame)).isEmpty());
        assertFalse("a video is no live content", player.isFeedContent());

        // The DASH stream first, then the slate stream, then the slate MP4.
        player.onDrmValidated(drmAnswer("https://cdn.example/a.mpd", "https://cdn.example/slate.m3u8", "https://cdn.example/slate.mp4"));
        assertEquals("https://cdn.example/a.mpd", playing(player).getVideoUrl());
        player.onDrmValidated(drmAnswer(null, "https://cdn.example/slate.m3u8", "https://cdn.example/slate.mp4"));
        assertEquals("https://cdn.example/slate.m3u8", playing(player).getVideoUrl());
        player.onDrmValidated(drmAnswer(null, null, "https://cdn.example/slate.mp4"));
        assertEquals("https://cdn.example/slate.mp4", playing(player).getVideoUrl());

        // At the end an episode that follows plays; a clip that follows does not, and the screen closes.
        ApiTeaserModel clip = playing(player);
        ApiTeaserModel nextClip = new ApiTeaserModel();
        nextClip.setContentType("OTTClip");
        nextClip.setTitle("Market Day Returns");
        player.onNextTeaserLoaded(nextClip);
        player.onPlaybackCompleted();
        assertEquals(clip, playing(player));
        assertTrue("the video's end closes the player", player.isFinishing());

        // A DRM validation that failed closes the player.
        com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity again = openVideo("Market Day Returns");
        ApiTeaserModel episode = new ApiTeaserModel();
        episode.setContentType("OTTEpisode");
        episode.setTitle("The Kitchen Table, episode 2");
        episode.setContentMedium("video");
        episode.setFinalDocument(true);
        episode.setVideoUrl(SinclairBackend.BASE_URL + "/streams/vod/kt-s1e2/master.m3u8");
        again.onNextTeaserLoaded(episode);
        again.onPlaybackCompleted();
        assertEquals(episode, playing(again));
        assertFalse(again.isFinishing());
        again.onDrmValidated(null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void presenterLoadsDocumentsChannelStatusAndDrm() {
        Screen screen = new Screen(ProgramB.startMain());
        VideoPlayerPresenter presenter = screen.presenter();

        presenter.loadDocument(SinclairBackend.BASE_URL + "/v1/documents/kt-s1e1", null, true);
        ProgramB.settleUntil(20_000, () -> !screen.loaded.isEmpty());
        ApiTeaserModel episode = screen.loaded.remove(0);
        assertNotNull("the document came back", episode);
        assertEquals("allow", episode.getStatus().getState());
        assertNotNull(episode.getVideoUrl());
        assertTrue(screen.activated);

        presenter.loadChannel("wnv-news", null, false);
        ProgramB.settleUntil(20_000, () -> !screen.loaded.isEmpty());
        ApiTeaserModel news = screen.loaded.remove(0);
        assertEquals("allow", news.getStatus().getState());
        assertTrue(news.getVideoUrl().endsWith(".m3u8"));

        presenter.loadChannel("wnv-sports", null, false);
        ProgramB.settleUntil(20_000, () -> !screen.loaded.isEmpty());
        ApiTeaserModel sports = screen.loaded.remove(0);
        assertEquals("blocked", sports.getStatus().getState());
        assertTrue(sports.getStatus().getReason().startsWith("mvpd://"));

        presenter.loadChannel("wnv-nowhere", null, false);
        ProgramB.settleUntil(20_000, () -> !screen.loaded.isEmpty());
        assertNull("an unknown channel answers no teaser", screen.loaded.remove(0));

        // DRM content that the viewer may not watch: the validation answers the slate streams only.
        presenter.loadDocument(SinclairBackend.BASE_URL + "/v1/documents/nd-s1e1", null, false);
        ProgramB.settleUntil(20_000, () -> !screen.loaded.isEmpty());
        ApiTeaserModel drmEpisode = screen.loaded.remove(0);
        assertNotNull(drmEpisode.getDrmMetdata());
        presenter.validateDrm("nd-s1e1", drmEpisode.getDrmMetdata(), drmEpisode.getDrmUrl());
        ProgramB.settleUntil(20_000, () -> !screen.drm.isEmpty());
        DrmValidateResponse refused = screen.drm.remove(0);
        assertNull(refused.getDashUrl());
        assertNotNull(refused.getDrmfail());
    }

    @Test
    public void upNextCountsDownOnlyAtTheEndOfAVideo() {
        Screen screen = new Screen(null);
        VideoPlayerPresenter presenter = screen.presenter();

        presenter.setMediaInfo(false, "Episode", "kt-s1e1", false);
        presenter.onPlayerTimeUpdate(60_000, 600_000);
        assertEquals(0, screen.upNextShown);
        presenter.onPlayerTimeUpdate(595_000, 600_000);
        presenter.onPlayerTimeUpdate(596_000, 600_000);
        assertEquals("the panel shows once", 1, screen.upNextShown);
        assertEquals(List.of(5_000L, 4_000L), screen.countdown);
        assertEquals(VideoPlayerPresenter.PLAYBACK_MODE_VOD, presenter.getPlaybackMode());

        presenter.setMediaInfo(true, "WNV News 24", "wnv-news", false);
        presenter.onPlayerTimeUpdate(599_000, 600_000);
        assertEquals("live channels have no up next", 1, screen.upNextShown);
        assertEquals(VideoPlayerPresenter.PLAYBACK_MODE_LIVE, presenter.getPlaybackMode());

        presenter.onPlayerEnded();
        presenter.onPlayerEnded();
        assertEquals("the end is told once", 1, screen.completed);
    }

    /** The player screen as the presenter sees it: records what it is told. */
    private static final class Screen implements PlaybackListener {
        final MainActivity activity;
        final List<ApiTeaserModel> loaded = new ArrayList<>();
        final List<DrmValidateResponse> drm = new ArrayList<>();
        final List<Long> countdown = new ArrayList<>();
        boolean activated;
        int upNextShown;
        int completed;

        Screen(MainActivity activity) {
            this.activity = activity;
        }

        VideoPlayerPresenter presenter() {
            BaseApplication app = (BaseApplication) org.robolectric.RuntimeEnvironment.getApplication();
            VideoPlayerPresenter presenter = activity == null
                    ? new VideoPlayerPresenter(null, null)
                    : new VideoPlayerPresenter(app.getAppComponent().sinclairDal(), app.getAppComponent().themeRepository());
            presenter.init(this, "#FFFFFF");
            return presenter;
        }

        @Override public Context getContext() { return activity; }
        @Override public ViewGroup getGuideContainer() { return null; }
        @Override public void onTeaserLoaded(ApiTeaserModel teaser, String error, boolean requested) {
            loaded.add(teaser);
            activated = requested;
        }
        @Override public void onTeaserReloaded(ApiTeaserModel teaser, String error, boolean requested) { }
        @Override public void onDrmValidated(DrmValidateResponse response) { drm.add(response); }
        @Override public void onNextTeaserLoaded(ApiTeaserModel teaser) { }
        @Override public void setTeaser(ApiTeaserModel teaser) { }
        @Override public void onApiConflict(String message) { }
        @Override public void onStreamUrlMissing() { }
        @Override public void onPlayerSetup() { }
        @Override public void onPlayerInitialized() { }
        @Override public void onPlaybackStarted() { }
        @Override public void onPlaybackCompleted() { completed++; }
        @Override public void onError(String error) { }
        @Override public void showDialog(Context context, String title, String message) { }
        @Override public boolean isPlayerActive() { return true; }
        @Override public boolean isCastingEnabled() { return false; }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showGuide() { }
        @Override public void hideGuide() { }
        @Override public void onLiveContentShown() { }
        @Override public void toggleOrientation() { }
        @Override public void onSubscribeClicked() { }
        @Override public void onSignInClicked() { }
        @Override public void onRestrictionButtonClicked() { }
        @Override public void showIxleLor() { }
        @Override public void hideIxleLor() { }
        @Override public void showUpNext() { upNextShown++; }
        @Override public void hideUpNextIfVisible() { }
        @Override public void onUpNextCountdown(long position) { countdown.add(position); }
        @Override public long getUpNextOffsetMillis() { return 10_000; }
    }
}
