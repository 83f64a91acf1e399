/*
 * Holds no theme itself: each getTheme call asks the application, so later changes made there show
 * through to every caller.
 */
package com.welnovio.tceverywhere.global.utils;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.dal.model.theme.ThemeModel;

/**
 * The app's current theme, the one object that BaseApplication keeps and updates in place.
 */
public class ThemeRepository {

    private final BaseApplication application;

    public ThemeRepository(BaseApplication application) {
        this.application = application;
    }

    public ThemeModel getTheme() {
        return application.getThemeModel();
    }
}
