/*
 * Observable holder for the drawer header. The logo image and title are read from the
 * application's full menu on every call, while the home item is stored here and announced to
 * observers when it is set.
 */
package com.welnovio.tceverywhere.menu.ui.viewmodel;

import com.welnovio.tceverywhere.global.BaseApplication;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.model.menu.ApiMenuModel;
import com.drabelix.dal.model.menu.FullMenuModel;

/**
 * What the drawer shows besides its rows: the app's logo from the menu, and the home item.
 */
public class MenuViewModel extends BasisObservable {

    private final BaseApplication application;
    private ApiMenuModel homeMenuModel;

    public MenuViewModel(BaseApplication application) {
        this.application = application;
    }

    public ApiMenuModel getHomeMenuModel() {
        return homeMenuModel;
    }

    public void setHomeMenuModel(ApiMenuModel homeMenuModel) {
        this.homeMenuModel = homeMenuModel;
        // Observers are told after the field is set, so they read the new home item.
        notifyChange();
    }

    /** The logo of the menu's toolbar entry, or null. */
    public String getLogoUrl() {
        // Nothing is cached, so a menu the application gets later shows up on the next call; a
        // missing menu or toolbar entry gives null rather than an exception.
        FullMenuModel menu = application.getFullMenu();
        if (menu == null || menu.getToolbarMenuModel() == null) {
            return null;
        }
        return menu.getToolbarMenuModel().getImage();
    }

    /**
     * Same null rule as getLogoUrl, but returns the toolbar entry's title.
     */
    public String getLogoTitle() {
        FullMenuModel menu = application.getFullMenu();
        if (menu == null || menu.getToolbarMenuModel() == null) {
            return null;
        }
        return menu.getToolbarMenuModel().getTitle();
    }
}
