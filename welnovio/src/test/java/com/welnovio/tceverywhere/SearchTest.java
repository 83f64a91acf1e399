/*
 * Checks search from the drawer's Search entry: typed letters bring suggestions, choosing one
 * shows its results, a query that matches nothing shows the empty view, and the close button
 * clears everything. A second test checks that submitting a setting's name asks before changing
 * the application's debug flag, and that another word turns it off again. The waits poll view
 * visibility through ProgramB.settleUntil, because suggestions and results arrive from the backend
 * on other threads.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job B5: search suggests as one types; a suggestion shows its results; a query may find nothing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    @Test
    public void suggestionsResultsNoResultAndEmptyField() {
        MainActivity main = ProgramB.startMain();
        Screens.openFromMenu(main, "Search");
        // Part of a title is enough for suggestions; both titles that contain it are expected.
        EditText field = Screens.type(main.getString(R.string.search_hint), "harb");
        // Looked up once; the same view object is polled while its visibility changes.
        View suggestions = main.findViewById(R.id.suggestions_overlay);
        ProgramB.settleUntil(20_000, () -> suggestions.getVisibility() == View.VISIBLE
                && ProgramB.texts(suggestions).contains("The Harbor Contract"));
        assertTrue(ProgramB.texts(suggestions).contains("Harbor Lights"));

        Screens.tap("Harbor Lights");
        View results = main.findViewById(R.id.search_result_block);
        // The results count only once their block is visible and holds the expected title, not
        // merely when it appears.
        ProgramB.settleUntil(20_000, () -> results.getVisibility() == View.VISIBLE
                && ProgramB.texts(results).contains("The Lamp"));
        // Choosing a suggestion hides the suggestion list.
        assertEquals(View.GONE, suggestions.getVisibility());

        // setText alone does not search; onEditorAction with IME_ACTION_SEARCH stands for the
        // keyboard's search key.
        field.setText("zzzq");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResult = main.findViewById(R.id.no_result_view);
        ProgramB.settleUntil(20_000, () -> noResult.getVisibility() == View.VISIBLE);
        // The empty view replaces the results block instead of showing next to it.
        assertEquals(View.GONE, results.getVisibility());

        Screens.tap(main.getString(R.string.close));
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        // Closing also hides the toolbar's hide-suggestions control.
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_hide_suggestions).getVisibility());
    }

    @Test
    public void settingTypedIntoTheSearchIsAppliedOnlyAfterAsking() {
        MainActivity main = ProgramB.startMain();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The flag starts from a known value; Robolectric makes a new application for each test.
        app.setDebugMode(false);
        Screens.openFromMenu(main, "Search");
        EditText field = Screens.type(main.getString(R.string.search_hint), "debug");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Gives the confirmation dialog time to show before one of its buttons is tapped.
        ProgramB.settle(300);
        Screens.tap("Cancel");
        assertFalse(app.isDebugMode());

        // The field still holds the same word, so submitting again asks again.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProgramB.settle(300);
        Screens.tap("Apply");
        assertTrue(app.isDebugMode());

        // Another word, applied, turns the flag off.
        field.setText("release");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ProgramB.settle(300);
        Screens.tap("Apply");
        assertFalse(app.isDebugMode());
    }
}
