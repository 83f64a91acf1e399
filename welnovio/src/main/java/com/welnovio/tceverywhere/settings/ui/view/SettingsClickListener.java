/*
 * Callbacks the account section of the settings screen sends to its host: the two sign-in buttons,
 * a provider page's chosen path, a finished sign-in and a placeholder tap.
 */
package com.welnovio.tceverywhere.settings.ui.view;

import android.view.View;

/**
 * The clicks of the settings screen's account section.
 */
public interface SettingsClickListener {

    /** The TV-provider button: sign in with a provider, or sign out. */
    void onLoginToggleClicked(View view);

    /** A provider page answered with this path (an empty one: the provider is blocked). */
    void onPathSelected(String path);

    void onLoginCompleted();

    void onPlaceholderClick(View view);

    /** The account button: sign in to the account, or sign out. */
    void onAccountClicked(View view);
}
