/*
 * Checks a show's page and a group of its teasers. openHarborLights starts the app, taps the show
 * on the first page and waits until its season tabs appear in the content area. The first test
 * checks that the latest season's episodes show first, that choosing another season swaps the
 * list, that the description opens as a fragment of its own, and that going back keeps the chosen
 * season. The second opens a teaser group and checks its grid and its title.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;
import com.welnovio.tceverywhere.showcategory.ui.view.ShowCategoryFragment;
import com.welnovio.tceverywhere.showdetail.ui.view.ShowDescriptionFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Jobs B6 and B7: a show's page with its seasons and description, and a group of its teasers in a grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShowsTest {

    private static MainActivity openHarborLights() {
        MainActivity main = ProgramB.startMain();
        Screens.tap("Harbor Lights");
        // Only the content container is read, so drawer and toolbar texts never count.
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains("Season 1"));
        return main;
    }

    @Test
    public void showPageHasItsSeasonsAndOpensItsDescription() {
        MainActivity main = openHarborLights();
        List<String> texts = ProgramB.texts(main.findViewById(R.id.content));
        assertTrue(texts.toString(), texts.contains("Season 2"));
        // An episode of season 2 shows and one of season 1 doesn't, so the latest season is the
        // one chosen at first.
        assertTrue("the latest season first: " + texts, texts.contains("Fog Bell"));
        assertFalse(texts.contains("The Lamp"));

        Screens.tap("Season 1");
        // Choosing season 1 swaps the episode list, and season 2's episode leaves it.
        ProgramB.settleUntil(5_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains("The Lamp"));
        assertFalse(ProgramB.texts(main.findViewById(R.id.content)).contains("Fog Bell"));

        // The description is tapped by its full text; tap climbs to the view that holds and
        // handles it.
        Screens.tap("A lighthouse keeper's family and the fishing town that depends on them.");
        ProgramB.settle(500);
        // findFragmentById on the content container gives the fragment last placed there.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShowDescriptionFragment);
        assertTrue(ProgramB.texts(main.findViewById(R.id.content))
                .contains("A lighthouse keeper's family and the fishing town that depends on them."));

        // Back on the show's page, it binds the show again and lists the chosen season's episodes.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The season chosen before the description is kept: its episodes show again, not the
        // latest season's.
        ProgramB.settleUntil(5_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains("The Lamp"));
    }

    @Test
    public void showGroupOpensAsAGrid() {
        MainActivity main = openHarborLights();
        Screens.tap("Episodes");
        ProgramB.settle(500);
        // The group opens in its own fragment in place of the show's page.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShowCategoryFragment);
        List<String> texts = ProgramB.texts(main.findViewById(R.id.content));
        assertTrue(texts.toString(), texts.contains("New Keeper") && texts.contains("Fog Bell"));
        // The group's title is the last text in layout order, after all the grid's items.
        assertEquals("Episodes", texts.get(texts.size() - 1));
    }
}
