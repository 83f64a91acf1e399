/*
 * Checks signing in and out with a TV provider from the settings, and that the device id stays the
 * same. The first test opens the settings, builds the provider list itself from the intent the
 * settings asked for, taps a provider and hands the list's result back to MainActivity by hand,
 * since Robolectric does not pass results between activities on its own. The second reads the id
 * twice from the application and once through its DAL interface.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welnovio.tceverywhere.adobepass.ui.view.MvpdProviderSelectionActivity;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job B9: signing in with a TV provider from the settings, through the provider list, and out again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProviderSignInTest {

    @Test
    public void providerChosenFromTheListSignsInAndOut() {
        MainActivity main = ProgramB.startMain();
        Screens.openFromMenu(main, "Settings");
        Screens.tap(main.getString(R.string.tv_provider_sign_in));
        // The settings start the list for a result; this takes the intent Robolectric recorded,
        // which it never starts.
        Intent selection = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MvpdProviderSelectionActivity.class.getName(), selection.getComponent().getClassName());

        ActivityController<MvpdProviderSelectionActivity> list =
                Robolectric.buildActivity(MvpdProviderSelectionActivity.class, selection).setup();
        // The providers that Adobe Pass offers and the backend's list names (the others are left out).
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(list.get().getWindow().getDecorView()).contains("Skyline TV"));
        // Only the list's recycler view is read, so toolbar or header texts stay out, and the
        // asserted order is the order on screen.
        List<String> providers = ProgramB.texts(list.get().findViewById(R.id.recycler_view));
        assertEquals(List.of("Northwave Cable", "Skyline TV", "Harbor Fiber"), providers);

        Screens.tap("Northwave Cable");
        // Choosing a provider finishes the list at once, inside tap's own settle, so its result
        // intent is already set.
        assertTrue(list.get().isFinishing());
        // Delivers the list's result to main with the same intent it was started with, as a
        // returning activity would.
        shadowOf(main).receiveResult(selection, Activity.RESULT_OK, shadowOf(list.get()).getResultIntent());
        // The list is torn down only after its result intent has been read.
        list.pause().stop().destroy();
        // The settings redraw from the returned result, showing the provider's name and the
        // sign-out label.
        ProgramB.settleUntil(5_000, () -> Screens.shown().contains("Northwave Cable"));
        assertTrue(Screens.shown().contains(main.getString(R.string.tv_provider_sign_out)));

        Screens.tap(main.getString(R.string.tv_provider_sign_out));
        ProgramB.settleUntil(5_000, () -> Screens.shown().contains(main.getString(R.string.tv_provider_sign_in)));
        // After signing out the provider's name is gone and the sign-in label is back.
        assertTrue(!Screens.shown().contains("Northwave Cable"));
    }

    @Test
    public void deviceKeepsOneId() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        String id = app.generateDeviceId();
        // Posted work gets to run between the two calls, so the id must still match after it.
        ProgramB.settle(20);
        assertEquals(id, app.generateDeviceId());
        // The DAL reports the same id the application generated.
        assertEquals(id, app.getDalToAppInterface().getDeviceId());
    }
}
