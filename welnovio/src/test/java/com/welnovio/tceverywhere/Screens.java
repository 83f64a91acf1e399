/*
 * Acts on the screens as a user would, finding views by what they show instead of by id wherever
 * it can. find searches the windows topmost first and, within each, children from last to first,
 * so the view drawn on top wins when several show the same text. tap, type and openFromMenu act
 * and then call ProgramB.settle, so the action's effects have run before the caller looks again.
 * shown lists the visible texts of all windows in the same topmost-first order.
 */
package com.welnovio.tceverywhere;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnovio.tceverywhere.global.ui.view.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What a user does on program B's screens: open a menu item, touch a text, type. */
final class Screens {

    private Screens() {
    }

    /** Opens the drawer with the toolbar's menu button and chooses the item with this title. */
    static void openFromMenu(MainActivity main, String title) {
        ArrayList<View> menuButton = new ArrayList<>();
        // The menu button is found by its content description, only under the content area; get(0)
        // throws if nothing matches.
        main.findViewById(R.id.content).findViewsWithText(menuButton, main.getString(R.string.menu),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        // 500 ms lets the drawer slide open and lay out its rows; only laid-out rows are children
        // of the RecyclerView, so an item past the visible rows is not found.
        ProgramB.settle(500);
        RecyclerView rows = main.findViewById(R.id.fragment_navigation_drawer).findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.menu_item_title);
            // contentEquals compares against any CharSequence, styled text included.
            if (title.contentEquals(row.getText())) {
                rows.getChildAt(i).performClick();
                ProgramB.settle(500);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Touches the topmost shown view with this text (or content description), or what holds it. */
    static void tap(String text) {
        View view = find(text);
        assertNotNull("nothing shows " + text + ": " + shown(), view);
        // Climbs to the nearest clickable ancestor, such as the row holding a plain label; at the
        // root it stops and clicks that root even if it isn't clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ProgramB.settle(300);
    }

    /** Types into the text field of the topmost window that shows this hint. */
    static EditText type(String hint, String text) {
        // find also matches texts and content descriptions, so the first match for the hint must
        // be the field itself, or the cast throws.
        EditText field = (EditText) find(hint);
        assertNotNull("no field " + hint, field);
        // Focus first, as a user's touch would give it; the whole text is then replaced in one
        // step, not typed key by key.
        field.requestFocus();
        field.setText(text);
        ProgramB.settle(300);
        return field;
    }

    /** The texts shown in every window, topmost first. */
    static List<String> shown() {
        List<String> texts = new ArrayList<>();
        List<View> windows = ProgramB.windows();
        // windows() lists the newest last; reversed, the newest window, such as an open dialog,
        // comes first.
        Collections.reverse(windows);
        for (View window : windows) {
            texts.addAll(ProgramB.texts(window));
        }
        return texts;
    }

    static View find(String text) {
        List<View> windows = ProgramB.windows();
        // Same topmost-first order as shown, so tap acts on a dialog before the screen beneath it.
        Collections.reverse(windows);
        for (View window : windows) {
            View found = find(window, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches a content description, a TextView's text or an EditText's hint; String.valueOf
        // turns a null description or hint into the text null, so only that word could match it.
        if (text.contentEquals(String.valueOf(view.getContentDescription()))
                || (view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || (view instanceof EditText && text.contentEquals(String.valueOf(((EditText) view).getHint())))))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, since later children draw over earlier ones; a parent that matches
            // wins before its children are searched.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
