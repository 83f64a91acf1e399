/*
 * Checks start-up as a whole: a deep link passed through the splash, then what the application has
 * loaded. The view intent reaches MainActivity because startSplash hands the splash's next intent
 * to it, and the main screen opens on the linked fragment instead of the first menu entry. The
 * rest reads the theme, the menu and the geo parameters that the splash stored in the application.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.settings.ui.view.SettingsFragment;
import com.drabelix.dal.model.menu.FullMenuModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Job B1: the splash loads the theme, the geo parameters and the menu from the backend, then opens
 * the main screen (on the screen that a deep link names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartUpTest {

    @Test
    public void splashLoadsThemeGeoParamsAndMenuThenOpensMain() {
        // Opened by a deep link, the main screen shows the menu entry that the link names.
        MainActivity main = ProgramB.startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("welnovio://settings")));
        // The content container holds the settings fragment that the link names.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingsFragment);

        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertNotNull("the theme's checksum", app.getThemeModel().getChecksum());
        // The theme's navigation value is the address the menu is loaded from.
        assertEquals("https://api.welnovio.example/v1/menu", app.getThemeModel().getThemeAPIModel().getNavigation());
        FullMenuModel menu = app.getFullMenu();
        // Menu items keep the backend's order; the first drawer item is Home.
        assertEquals("Home", menu.getDrawerMenuItems().get(0).getTitle());
        // At least one geo parameter was loaded.
        assertFalse("the geo parameters", app.getCustParams().getCustParams().isEmpty());
    }
}
