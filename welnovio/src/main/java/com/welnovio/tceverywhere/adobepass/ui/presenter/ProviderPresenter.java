/*
 * Fetches the provider list through SinclairDal and forwards the outcome to a
 * ProviderCallbacks.Listener. Each load call issues one request, and its answer, success or
 * failure, goes only to that listener.
 */
package com.welnovio.tceverywhere.adobepass.ui.presenter;

import android.view.View;

import com.welnovio.tceverywhere.adobepass.ui.model.ProviderItem;
import com.welnovio.tceverywhere.global.BaseApplication;
import com.welnovio.tceverywhere.global.utils.ContextInitializer;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.sinclairapi.data.response.firebase.MvpdProviderResponse;

/**
 * Loads the TV providers' list (their logos) from the URL the theme names.
 */
public class ProviderPresenter {

    public interface ItemClickListener {
        void onItemClick(View view, ProviderItem providerItem);
    }

    private final ProviderCallbacks.Listener listener;
    private final SinclairDal dal;

    public ProviderPresenter(ProviderCallbacks.Listener listener, SinclairDal dal) {
        this.listener = listener;
        this.dal = dal;
    }

    public void load() {
        // The application comes from ContextInitializer, which must hold the BaseApplication by
        // the time load runs, or the cast fails.
        BaseApplication application = (BaseApplication) ContextInitializer.get();
        String url = application.getThemeModel().getThemeAPIModel().getMvpd_url();
        dal.mvpdProviderList(url, new ApiCallback<MvpdProviderResponse>() {
            @Override
            public void onResponse(MvpdProviderResponse response) {
                listener.onProviderResponse(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Only the message is passed on, and it may be null for a throwable created
                // without one.
                listener.onError(throwable.getMessage());
            }
        });
    }
}
