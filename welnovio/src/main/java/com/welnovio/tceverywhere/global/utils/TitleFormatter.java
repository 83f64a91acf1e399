/*
 * Parses the string as legacy-mode HTML, keeps only its plain text and trims it, so "  A &amp; B "
 * becomes "A & B".
 */
package com.welnovio.tceverywhere.global.utils;

import android.text.Html;

/**
 * Titles from the backend as the toolbars show them: HTML entities resolved, spaces trimmed;
 * null gives an empty title.
 */
public final class TitleFormatter {

    private TitleFormatter() {
    }

    public static CharSequence format(String title) {
        if (title == null) {
            return "";
        }
        return Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
