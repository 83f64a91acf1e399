/*
 * Starts MainActivity through ProgramB and walks one path: open Settings from the menu, check that
 * the text-page links read Terms of Use, Privacy Policy and Help in that order, open Privacy
 * Policy, then go back to the settings.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job B11: the settings link to the text pages, each shown from the backend's plain text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class TextPagesTest {

    @Test
    public void settingsLinkOpensTheTextPageAndBackReturns() {
        MainActivity main = ProgramB.startMain();
        Screens.openFromMenu(main, "Settings");
        List<String> links = ProgramB.texts(main.findViewById(R.id.settings_text_pages));
        assertEquals(List.of("Terms of Use", "Privacy Policy", "Help"), links);

        Screens.tap("Privacy Policy");
        // The page counts as loaded when a text in the content starts with "WNV Privacy"; the page
        // title is checked separately after the wait.
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(main.findViewById(R.id.content)).stream()
                .anyMatch(t -> t.startsWith("WNV Privacy")));
        assertTrue(ProgramB.texts(main.findViewById(R.id.content)).contains("Privacy Policy"));

        // Back goes through the activity's dispatcher, and Terms of Use showing again means the
        // text page has closed and the settings are back.
        main.getOnBackPressedDispatcher().onBackPressed();
        ProgramB.settle(500);
        assertTrue(ProgramB.texts(main.findViewById(R.id.content)).contains("Terms of Use"));
    }
}
