/*
 * Declares the calls a splash screen answers while start-up runs: the presenter reaches Android
 * contexts through the two getters and reports each step's outcome through the rest, covering the
 * theme, the location's parameters, the menu, provider setup, sign-in state, token and provider
 * choice.
 */
package com.welnovio.tceverywhere.splash.ui.view;

import android.content.Context;

import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;

import java.util.ArrayList;

/**
 * What the splash presenter tells the splash screen while the start loads the theme, the
 * location's parameters and the menu, and sets up the TV-provider sign-in.
 */
public interface SplashView {

    Context getContext();

    Context getAppContext();

    boolean isReady();

    void onRefreshRequested();

    void onLoadingFinished();

    void onRetry();

    /** The theme is loaded: the screen decides whether the city is chosen automatically. */
    void checkCityAutoSelect();

    void onCustParamsLoaded(CustParamsResponse params);

    void onMenuLoaded(FullMenuModel data);

    /** The theme could not be loaded. */
    void onConfigApiConflict();

    /** A later start-up call failed with this message. */
    void onApiConflict(String errorMessage);

    void onMvpdInitResult(boolean mvpdInitSuccessfully);

    void onLoginStateChanged2(boolean isLoggedIn);

    void onPathChanged(String path);

    void onMvpdToken(String mvpdToken);

    void openMvpdWebView(String mvpdId);

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    void showMvpdProviderSelection(ArrayList<String> validMvpdIds);

    void onMvpdAuthFailed(String resultMessage);
}
