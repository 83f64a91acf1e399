/*
 * Reduces a guide channel to its id, passing null through so a missing channel gives a null id.
 */
package com.welnovio.tceverywhere.video.ui.model;

import com.drabelix.androidcore.epg.model.EpgChannel;

/**
 * What the player loads of a channel chosen in the guide: the id its status is asked for.
 */
public final class ChannelMapper {

    private ChannelMapper() {
    }

    public static String map(EpgChannel channel) {
        return channel != null ? channel.getId() : null;
    }
}
