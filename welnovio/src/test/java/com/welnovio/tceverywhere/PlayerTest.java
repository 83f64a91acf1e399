/*
 * Drives the video player from the program's start. signIn logs in through the data layer and
 * stores the tokens it gets. openVideo taps through to a video, passing the sign-in prompt when it
 * appears, and builds the player from the intent that was started. playing reads the player's
 * current teaser by reflection. The first test follows an episode to up next and the next episode.
 * The second checks which stream each DRM answer selects, that a clip's end finishes the player,
 * and that a null DRM answer finishes it too.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;
import com.drabelix.dal.model.teaser.ApiTeaserModel;
import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job B8, from the program's start: a chosen episode plays with its detail panel and its position
 * on screen, up next comes near its end, and its end plays the next episode. Then the player's
 * rules: which stream a DRM answer picks, what a clip's end does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerTest {

    /** Signs the viewer in as the settings' sign-in does, through the program's data layer. */
    static void signIn(String user, String password) {
        BaseApplication app = (BaseApplication) org.robolectric.RuntimeEnvironment.getApplication();
        com.drabelix.dal.SinclairDal dal = app.getAppComponent().sinclairDal();
        // A one-element array lets the callback hand its answer to the waiting code below.
        com.drabelix.dal.model.firebase.FireBaseResponseModel[] answer = new com.drabelix.dal.model.firebase.FireBaseResponseModel[1];
        dal.fireBaseLogin(app.getThemeModel().getThemeAPIModel().getFirebaseAuthUser(), user, password,
                new com.drabelix.dal.ApiCallback<com.drabelix.dal.model.firebase.FireBaseResponseModel>() {
                    @Override
                    public void onResponse(com.drabelix.dal.model.firebase.FireBaseResponseModel response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failed login fails the test at once, instead of letting the wait below
                        // run out.
                        throw new AssertionError(throwable);
                    }
                });
        // Waits up to 20,000 ms for the login answer.
        ProgramB.settleUntil(20_000, () -> answer[0] != null);
        // Both tokens are stored in the data layer, which is what counts as signed in for the
        // later taps.
        dal.setFireBaseToken(answer[0].getAccessToken());
        dal.setFireBaseRefreshToken(answer[0].getRefreshToken());
    }

    /**
     * Starts the program and chooses the video, on the show's page if one is named. Signed out, the
     * choice asks for the sign-in first (its link opens the account creation, closed here), then plays.
     */
    private static VideoPlayerActivity openVideo(String show, String title) {
        MainActivity main = ProgramB.startMain();
        if (show != null) {
            Screens.tap(show);
            ProgramB.settleUntil(20_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains(title));
        }
        Screens.tap(title);
        // No started activity means the tap opened the sign-in prompt and not the player.
        if (org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() == null) {
            // The prompt's create-account link is opened and then closed before signing in.
            Screens.tap(main.getString(R.string.create_account));
            Screens.tap(main.getString(R.string.close));
            // After the account screen is closed, the title is tapped again to bring the prompt
            // back.
            Screens.tap(title);
            Screens.type(main.getString(R.string.email), "viewer@welnovio.example");
            Screens.type(main.getString(R.string.password), "harbor-lights-42");
            Screens.tap(main.getString(R.string.sign_in));
        }
        android.content.Intent[] next = new android.content.Intent[1];
        // The assignment inside the condition keeps the intent found once the wait succeeds.
        ProgramB.settleUntil(20_000, () -> (next[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null);
        return org.robolectric.Robolectric.buildActivity(VideoPlayerActivity.class, next[0]).setup().get();
    }

    private static ApiTeaserModel playing(VideoPlayerActivity player) throws Exception {
        // teaserModel is read through reflection, since the player offers no getter for it.
        java.lang.reflect.Field field = player.getClass().getDeclaredField("teaserModel");
        field.setAccessible(true);
        return (ApiTeaserModel) field.get(player);
    }

    /**
     * Builds a DRM answer with the three stream URLs the player chooses among; any of them may be
     * null.
     */
    private static DrmValidateResponse drmAnswer(String dash, String drmfail, String drmfailMp4) {
        DrmValidateResponse response = new DrmValidateResponse();
        response.setDashUrl(dash);
        response.setDrmfail(drmfail);
        response.setDrmfailMP4(drmfailMp4);
        return response;
    }

    @Test
    public void anEpisodePlaysWithItsPositionOnScreenThenUpNextAndTheNextEpisode() {
        VideoPlayerActivity player = openVideo("The Kitchen Table", "Bread Day");
        View panel = player.findViewById(R.id.content_frame);
        TextView position = player.findViewById(R.id.left_time);
        // Waits until the position label is shown and reads 1 to 5 seconds ("00:01" to "00:05"),
        // so playback has started.
        ProgramB.settleUntil(20_000, () -> {
            if (!position.isShown()) {
                // A touch on the picture shows the controls.
                player.findViewById(R.id.smart_exo_player).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            }
            return position.isShown() && position.getText().toString().matches("00:0[1-5]");
        });
        // The episode's description in the detail panel confirms that the chosen episode is the
        // one playing.
        assertTrue(ProgramB.texts(panel).contains("Four loaves, one oven, no recipe."));
        // Early in playback there must be no "Up next" anywhere in the window.
        assertFalse("up next comes at the end", ProgramB.texts(player.getWindow().getDecorView()).contains("Up next"));

        ProgramB.settleUntil(20_000, () -> ProgramB.texts(player.getWindow().getDecorView()).contains("Up next"));
        // The next episode's description appearing shows that the end of the first one started it.
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(panel).contains("Marco learns to choose a fish before he learns to cook it."));
        assertFalse(player.isFinishing());
    }

    @Test
    public void drmAnswersPickTheStreamAndAClipsEndClosesThePlayer() throws Exception {
        // A null show means the video is tapped on the main screen itself.
        VideoPlayerActivity player = openVideo(null, "Storm Watch: The Coast Tonight");
        ProgramB.settleUntil(20_000, () -> !ProgramB.texts(player.findViewById(R.id.content_frame)).isEmpty());
        assertFalse("a video is no live content", player.isFeedContent());

        // The DASH stream first, then the slate stream, then the slate MP4.
        player.onDrmValidated(drmAnswer("https://cdn.example/a.mpd", "https://cdn.example/slate.m3u8", "https://cdn.example/slate.mp4"));
        // With all three URLs given, the DASH URL is used.
        assertEquals("https://cdn.example/a.mpd", playing(player).getVideoUrl());
        player.onDrmValidated(drmAnswer(null, "https://cdn.example/slate.m3u8", "https://cdn.example/slate.mp4"));
        // Without a DASH URL, drmfail is used.
        assertEquals("https://cdn.example/slate.m3u8", playing(player).getVideoUrl());
        player.onDrmValidated(drmAnswer(null, null, "https://cdn.example/slate.mp4"));
        // With only drmfailMP4 left, that URL is used.
        assertEquals("https://cdn.example/slate.mp4", playing(player).getVideoUrl());

        // A clip that follows does not play: the screen closes.
        ApiTeaserModel clip = playing(player);
        ApiTeaserModel nextClip = new ApiTeaserModel();
        // Content type "OTTClip" marks the next teaser as a clip.
        nextClip.setContentType("OTTClip");
        nextClip.setTitle("Market Day Returns");
        player.onNextTeaserLoaded(nextClip);
        player.onPlaybackCompleted();
        // Completion keeps the same teaser instead of switching to the loaded clip, and finishes
        // the activity.
        assertEquals(clip, playing(player));
        assertTrue("the video's end closes the player", player.isFinishing());

        // A DRM validation that failed closes the player.
        VideoPlayerActivity again = openVideo(null, "Market Day Returns");
        assertFalse(again.isFinishing());
        // A null DRM answer finishes the player.
        again.onDrmValidated(null);
        assertTrue(again.isFinishing());
    }
}
