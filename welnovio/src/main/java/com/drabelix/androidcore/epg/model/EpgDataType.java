package com.drabelix.androidcore.epg.model;

import java.util.List;

/**
 * Interface for epg data
 */
public interface EpgDataType {


    /**
     * Has the EPGDATA some data (channel list is not empty)
     * @return true, if there is some data
     */
    boolean hasData();


    /**
     * Return the EpgChannel on exact position
     * @param position
     */
    EpgChannel getChannel(int position);


    /**
     * @return number of channels
     */
    int getChannelCount();


    /**
     * Return the EpgEvent on specific position, on specific channel
     * @param channelPosition
     * @param eventPosition
     */
    EpgEvent getEvent(int channelPosition, int eventPosition);

    /**
     * Return List of events in the channel of given position
     * @param position
     * @return list of events
     */
    List<EpgEvent> getEvents( int position );
}
