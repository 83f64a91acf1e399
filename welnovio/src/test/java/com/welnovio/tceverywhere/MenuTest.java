/*
 * Opens the drawer through the toolbar button found by its content description and reads the row
 * titles. It then taps Live, checks that its page shows and the drawer closes, and checks that
 * Back first returns to Home and then finishes the activity.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job B3: the drawer lists the menu from the backend, a menu item opens its page, and Back goes Home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MenuTest {

    @Test
    public void drawerShowsTheMenuAndOpensAnItemsPage() {
        MainActivity main = ProgramB.startMain();
        View toolbar = main.findViewById(R.id.toolbar);
        ArrayList<View> menuButton = new ArrayList<>();
        // The menu button has no text, so it is found by the content description from
        // R.string.menu.
        toolbar.findViewsWithText(menuButton, main.getString(R.string.menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        // Gives the drawer time to open before its state is checked.
        ProgramB.settle(500);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue("the drawer is open", drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = main.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Only the rows laid out as children are read; the assertion expects all six titles among
        // them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.menu_item_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "Live", "Shows", "Guide", "Search", "Settings"), titles);

        // The row index is taken from the titles list, which was read in child order.
        rows.getChildAt(titles.indexOf("Live")).performClick();
        // "On now" appearing marks that the Live page has loaded.
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains("On now"));
        assertTrue(ProgramB.texts(main.findViewById(R.id.content)).contains("Live"));
        // The drawer is given time to close once the page has changed.
        ProgramB.settle(500);
        assertTrue("the drawer closed", !drawer.isDrawerOpen(GravityCompat.START));

        // Back shows Home again, and leaves from there.
        main.getOnBackPressedDispatcher().onBackPressed();
        // The first Back must show Home again, not finish the activity.
        ProgramB.settleUntil(20_000, () -> ProgramB.texts(main.findViewById(R.id.content)).contains("Latest Episodes"));
        assertFalse(main.isFinishing());
        main.getOnBackPressedDispatcher().onBackPressed();
        // A second Back, now on Home, finishes the activity.
        assertTrue("Back on Home leaves", main.isFinishing());
    }
}
