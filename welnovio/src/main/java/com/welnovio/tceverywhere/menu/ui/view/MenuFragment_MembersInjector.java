/*
 * Static helper that assigns the menu view model and the application straight to MenuFragment's
 * fields; its private constructor means it is only ever used through injectMembers.
 */
package com.welnovio.tceverywhere.menu.ui.view;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.menu.ui.viewmodel.MenuViewModel;

/**
 * Sets the fields that MenuFragment takes from the application component.
 */
public final class MenuFragment_MembersInjector {

    private MenuFragment_MembersInjector() {
    }

    public static void injectMembers(MenuFragment instance, MenuViewModel menuViewModel, BaseApplication baseApplication) {
        instance.menuViewModel = menuViewModel;
        instance.baseApplication = baseApplication;
    }
}
