/*
 * Sets a text view's text and shows the view only when there is something to read.
 */
package com.welnovio.tceverywhere.widgets.livenow;

import android.view.View;
import android.widget.TextView;

/**
 * Puts a text into a view, hiding the view when the text is empty.
 */
public final class TextBinder {

    private TextBinder() {
    }

    public static void apply(TextView view, String text) {
        // A missing view is ignored.
        if (view == null) {
            return;
        }
        view.setText(text);
        // Null and empty both hide the view, so a blank text takes no space.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
