/*
 * The four ways the sign-in dialog can end, passed to its result listener.
 */
package com.welnovio.tceverywhere.settings.ui.dialog;

/**
 * How the sign-in dialog ended.
 */
public enum LoginDialogResult {
    LOGGED_IN,
    NEED_ACCOUNT,
    FORGOT_PASSWORD,
    CANCELLED
}
