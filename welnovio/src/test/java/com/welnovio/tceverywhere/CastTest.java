/*
 * Starts the program and reads the Cast options provider named in the manifest's meta-data,
 * creating it through its no-argument constructor. It then checks the receiver id and that both
 * the expanded controller and the notification open ExpandedControlsActivity. Next it signs in,
 * opens a video, and checks that the player holds the custom mini controller and shows the media
 * route button.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.drabelix.androidcore.chromecast.ExpandedControlsActivity;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.video.ui.view.VideoPlayerActivity;
import com.welnovio.tceverywhere.widgets.CustomMiniControllerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job B12, casting's setup: once the program has started, the options provider that the manifest
 * names to the Cast framework gives the theme's receiver and the expanded controls; the player
 * offers the cast button and holds the mini controller (no CastContext here: no casting, no crash).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CastTest {

    @Test
    public void castOptionsNameTheThemesReceiverAndThePlayerOffersCasting() throws Exception {
        // The program is started first, as the class comment requires, before the provider is
        // read.
        MainActivity main = ProgramB.startMain();
        Application app = RuntimeEnvironment.getApplication();
        // Without GET_META_DATA the application info carries no metaData bundle, and the lookup
        // below would fail.
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        String providerName = info.metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // The provider is created from its class name through its no-argument constructor, the
        // same way the Cast framework creates it.
        OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();

        CastOptions options = provider.getCastOptions(app);
        assertEquals("5E1A4C0D", options.getReceiverApplicationId());
        // The expanded controller and the notification's target must both be the same
        // ExpandedControlsActivity.
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getExpandedControllerActivityClassName());
        assertEquals(ExpandedControlsActivity.class.getName(),
                options.getCastMediaOptions().getNotificationOptions().getTargetActivityClassName());

        // Signing in first lets the tap start the player directly rather than open the sign-in
        // prompt.
        PlayerTest.signIn("viewer@welnovio.example", "harbor-lights-42");
        Screens.tap("Storm Watch: The Coast Tonight");
        // The intent the main activity started is used to build and set up the player activity.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // The player is only checked once its content frame shows some text.
        ProgramB.settleUntil(20_000, () -> !ProgramB.texts(player.findViewById(R.id.content_frame)).isEmpty());
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.castMiniController) instanceof CustomMiniControllerFragment);
        assertEquals(View.VISIBLE, player.findViewById(R.id.cast_button).findViewById(R.id.media_route_button).getVisibility());
    }
}
