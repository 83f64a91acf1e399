/*
 * Declares the calls through which the guide reports selections, loaded categories and
 * restrictions, programme starts and scrolling to whatever hosts it.
 */
package com.welnovio.tceverywhere.guide.ui.view;

import android.app.Activity;

import com.drabelix.androidcore.epg.model.ChannelRestrictionModel;
import com.drabelix.androidcore.epg.model.EpgCategory;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgEvent;

import java.util.List;

/**
 * The guide's host: hears the channels and programmes chosen in the guide, and how far it scrolls.
 * Each does nothing unless overridden.
 */
public interface GuideListener {

    /**
     * Gets the activity that raised the call along with the chosen channel.
     */
    default void onChannelSelected(Activity sender, EpgChannel channel) {
    }

    /**
     * Unlike onEventSelectedOnLoad, this carries the activity and the channel as well as the
     * programme.
     */
    default void onEventSelected(Activity sender, EpgChannel channel, EpgEvent event) {
    }

    default void onEventSelectedOnLoad(EpgEvent event) {
    }

    default void onEventStarted(EpgEvent event) {
    }

    default void updateRemainingTimeOnInfoBar() {
    }

    default void onCategoriesLoaded(List<EpgCategory> categories) {
    }

    default void onRestrictionsLoaded(List<ChannelRestrictionModel> restrictions) {
    }

    default void onCategoryReached(String categoryKey) {
    }

    default void onScrolling() {
    }

    /**
     * Passes the lowest and highest scroll values as a pair.
     */
    default void setScrollRange(int minScroll, int maxScroll) {
    }
}
