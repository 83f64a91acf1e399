/*
 * Drives the start as a chain of callbacks, each starting the next: theme, then the location's
 * parameters, then the menu. loading and failed, set by loadConfig and finish, tell observers and
 * refresh where the chain stands; only the theme and menu calls can fail the start, while a failed
 * parameters call still moves on to the menu. continueStartup is separate and must be called by
 * the screen; this presenter then becomes AdobePassManager's listener so its result reaches the
 * view.
 */
package com.welnovio.tceverywhere.splash.ui.presenter;

import com.welnovio.tceverywhere.adobepass.AdobePassManager;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.utils.AppConfigHelper;
import com.welnovio.tceverywhere.global.utils.ThemeLoader;
import com.welnovio.tceverywhere.splash.ui.view.SplashView;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.menu.FullMenuModel;
import com.drabelix.dal.model.theme.ThemeAPIModel;
import com.drabelix.dal.model.theme.ThemeResponseModel;
import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;

/**
 * The start: loads the theme from the theme URL, then the location's parameters and the menu that
 * the theme names, and tells the splash screen each result. continueStartup then sets up the
 * TV-provider sign-in, whose result reaches the screen as onMvpdInitResult. A start that failed is
 * tried again by refresh.
 */
public class SplashPresenter extends BasisObservable implements AdobePassManager.Listener {

    private final SinclairDal dal;
    private final BaseApplication application;
    private final AdobePassManager adobePassManager;

    private SplashView view;
    private String appName;
    /**
     * After finish these two are never both true; before the first load both are false, so refresh
     * does nothing then.
     */
    private boolean loading;
    private boolean failed;
    private boolean cityAutoSelect;

    public SplashPresenter(SinclairDal dal, BaseApplication application, AdobePassManager adobePassManager) {
        this.dal = dal;
        this.application = application;
        this.adobePassManager = adobePassManager;
    }

    public void attachView(SplashView view) {
        this.view = view;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isCityAutoSelect() {
        return cityAutoSelect;
    }

    public void setCityAutoSelect(boolean cityAutoSelect) {
        this.cityAutoSelect = cityAutoSelect;
    }

    public void loadConfig(String appName) {
        this.appName = appName;
        // Sets loading before the request and notifies, so a refresh during the load is ignored.
        loading = true;
        failed = false;
        notifyChange();
        dal.getTheme(AppConfigHelper.themeUrl, new ApiCallback<ThemeResponseModel>() {
            @Override
            public void onResponse(ThemeResponseModel response) {
                onThemeLoaded(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // finish runs before the view is told, so the view already sees failed set and a
                // refresh from it reloads.
                finish(false);
                if (view != null) {
                    view.onConfigApiConflict();
                }
            }
        });
    }

    /** Loads again when the last start failed; a start loading or done is left alone. */
    public void refresh() {
        // A null appName means loadConfig never ran, so there is nothing to retry.
        if (failed && !loading && appName != null) {
            loadConfig(appName);
        }
    }

    /** After the menu: sets up the TV-provider sign-in. */
    public void continueStartup() {
        // The listener is set before initialize, so the result has a listener however soon it
        // comes.
        adobePassManager.setListener(this);
        adobePassManager.initialize(application);
    }

    @Override
    public void onSetRequestorComplete(boolean success) {
        if (view != null) {
            view.onMvpdInitResult(success);
        }
    }

    private void onThemeLoaded(ThemeResponseModel response) {
        // The theme is applied first; the api model is then read back from the application, not
        // from the response.
        application.applyTheme(response.getThemeModel());
        ThemeAPIModel api = application.getThemeModel().getThemeAPIModel();
        // Done before the view check, so the dal is set up even if the screen has gone.
        dal.setThemeCheckSum(response.getThemeModel().getChecksum());
        if (api.getPostURLprefix() != null) {
            dal.setPostToGetIgnorePrefixes(api.getPostURLprefix());
        }
        // Without a view the chain stops here and loading stays true, so refresh won't restart it.
        if (view == null) {
            return;
        }
        view.checkCityAutoSelect();
        dal.getCustomParamsExtra(api.getCustparamsextras(), new ApiCallback<CustParamsResponse>() {
            @Override
            public void onResponse(CustParamsResponse params) {
                if (view != null) {
                    view.onCustParamsLoaded(params);
                }
                loadMenu(api);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Without the location's parameters the content is the one for no location.
                loadMenu(api);
            }
        });
    }

    private void loadMenu(ThemeAPIModel api) {
        dal.getMenu(api.getNavigation(), new ApiCallback<FullMenuModel>() {
            @Override
            public void onResponse(FullMenuModel menu) {
                // finish runs before the view callbacks, so isLoading is already false when
                // onLoadingFinished runs.
                finish(true);
                if (view != null) {
                    view.onMenuLoaded(menu);
                    view.onLoadingFinished();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                finish(false);
                if (view != null) {
                    view.onApiConflict(throwable.getMessage());
                }
            }
        });
    }

    private void finish(boolean success) {
        loading = false;
        failed = !success;
        notifyChange();
    }
}
