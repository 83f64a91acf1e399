/*
 * Calls SinclairDal for one attached GuideViewCallback. reload fetches the channels named by the
 * current theme; loadChannelEvents fetches programmes for a comma-joined id list from now, over
 * DAYS_AHEAD days. Results and failures reach the view only while one is attached.
 */
package com.welnovio.tceverywhere.guide.ui.presenter;

import com.welnovio.tceverywhere.global.utils.ThemeRepository;
import com.welnovio.tceverywhere.guide.ui.view.GuideViewCallback;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.utils.BasisObservable;
import com.drabelix.dal.ApiCallback;
import com.drabelix.dal.SinclairDal;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgNewApiRequest;

import java.util.List;

/**
 * The guide: loads the channels from the theme's channel list, then the programmes of the rows
 * shown, for the day ahead.
 */
public class GuidePresenter extends BasisObservable {

    private static final int DAYS_AHEAD = 1;

    private final SinclairDal dal;
    private final ThemeRepository themeRepository;
    private GuideViewCallback view;
    /**
     * Set by the first successful reload and never cleared; failures pass !loaded to the view, so
     * only failures before any success pass true.
     */
    private boolean loaded;

    public GuidePresenter(SinclairDal dal, ThemeRepository themeRepository) {
        this.dal = dal;
        this.themeRepository = themeRepository;
    }

    public void attachView(GuideViewCallback view) {
        this.view = view;
    }

    /** Loads the channels (again). */
    public void reload() {
        // Reads the theme on each call, so a theme change applies to the next reload; the theme
        // and its API block must already be present.
        dal.getChannels(themeRepository.getTheme().getThemeAPIModel().getChannelList(), new ApiCallback<EpgDataModel>() {
            @Override
            public void onResponse(EpgDataModel response) {
                loaded = true;
                if (view != null) {
                    view.onEpgDataLoaded(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (view != null) {
                    view.onApiConflict(throwable.getMessage(), !loaded);
                }
            }
        });
    }

    /** Loads the programmes of the given channels (at the given rows) from now on. */
    public void loadChannelEvents(List<EpgChannel> channels, List<Integer> positions) {
        StringBuilder ids = new StringBuilder();
        for (EpgChannel channel : channels) {
            // Commas go only between ids: channels 5, 7 and 9 give "5,7,9", and an empty list
            // gives an empty string.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(channel.getId());
        }
        // The start is in whole seconds since the epoch: milliseconds divided by 1000, with the
        // remainder dropped.
        long start = System.currentTimeMillis() / 1000;
        EpgNewApiRequest request = new EpgNewApiRequest(ids.toString(), String.valueOf(start), DAYS_AHEAD);
        dal.getEpgForChannels(themeRepository.getTheme().getThemeAPIModel().getChannelInfo(), request,
                new ApiCallback<EpgDataModel>() {
                    @Override
                    public void onResponse(EpgDataModel response) {
                        if (view != null) {
                            view.onEpgDataUpdated(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (view != null) {
                            // On failure, each requested position gets onChannelLoadingStopped;
                            // the positions are used as given, not matched to the channels.
                            for (Integer position : positions) {
                                view.onChannelLoadingStopped(position);
                            }
                        }
                    }
                });
    }
}
