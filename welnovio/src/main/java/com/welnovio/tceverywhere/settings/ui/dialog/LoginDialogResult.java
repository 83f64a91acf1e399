package com.welnovio.tceverywhere.settings.ui.dialog;

/**
 * How the sign-in dialog ended.
 */
public enum LoginDialogResult {
    LOGGED_IN,
    CANCELLED
}
