/*
 * Calls from the guide presenter to its screen: a first load of channels, later partial updates of
 * programmes, and events about single channels.
 */
package com.welnovio.tceverywhere.guide.ui.view;

import com.drabelix.dal.model.epg.EpgDataModel;

/**
 * What the guide presenter tells the guide screen.
 */
public interface GuideViewCallback {

    /** The channels (their programmes come later, as the rows show). */
    void onEpgDataLoaded(EpgDataModel model);

    /** Programmes of some channels. */
    void onEpgDataUpdated(EpgDataModel model);

    /** The programmes of the channel at this row could not be loaded. */
    void onChannelLoadingStopped(int channelId);

    void onApiConflict(String error, boolean refreshNeeded);

    /** A new programme began on the channel. */
    void newEventStarted(String channelId);

    /**
     * Takes no data, like GuideListener.updateRemainingTimeOnInfoBar of the same name.
     */
    void updateRemainingTimeOnInfoBar();
}
