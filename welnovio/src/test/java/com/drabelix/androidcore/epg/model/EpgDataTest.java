/*
 * Checks how EpgData lays out channels: group header rows come sorted by group order, and events
 * added later are merged into the channel already known.
 */
package com.drabelix.androidcore.epg.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EpgDataTest {

    /**
     * The id also goes into the name, so the test channels differ only by id.
     */
    private static EpgChannel channel(String id) {
        return new EpgChannel(null, "Channel " + id, id, new ArrayList<>());
    }

    private static EpgEvent event(String id, long start, long end) {
        return new EpgEvent(id, start, end, id);
    }

    /**
     * A LinkedHashMap keeps channels in insertion order, so any other order in the result must
     * come from EpgData.
     */
    private static Map<EpgChannel, List<EpgEvent>> data(EpgChannel channel, EpgEvent... events) {
        Map<EpgChannel, List<EpgEvent>> data = new LinkedHashMap<>();
        data.put(channel, new ArrayList<>(Arrays.asList(events)));
        return data;
    }

    @Test
    public void groupsAreOrderedByOrderIdWithAHeaderRowBeforeTheirChannels() {
        EpgChannel news = channel("news");
        EpgChannel sport = channel("sport");
        // Sport is put in first, so the expected order can only come from the order ids 1 and 2.
        Map<EpgChannel, List<EpgEvent>> data = new LinkedHashMap<>();
        data.put(sport, new ArrayList<>());
        data.put(news, new ArrayList<>());

        EpgData epgData = new EpgData(data, channel -> channel.getId().equals("news")
                ? new EpgChannelGroup("News", 1) : new EpgChannelGroup("Sport", 2));

        // Two channels plus one header row for each of the two groups gives 4.
        assertEquals(4, epgData.getChannelCount());
        assertTrue(epgData.getChannel(0).isChannelGroup());
        assertEquals("News", epgData.getChannel(0).getName());
        assertEquals("news", epgData.getChannel(1).getId());
        assertEquals("Sport", epgData.getChannel(2).getName());
        assertEquals("sport", epgData.getChannel(3).getId());
    }

    @Test
    public void addedEventsOfAKnownChannelAreMergedInStartTimeOrder() {
        EpgChannel news = channel("news");
        // Every channel gets a group with a null name and order 0. The expected count of 1 shows
        // that no header row is added for such a group.
        EpgData epgData = new EpgData(data(news, event("b", 2_000L, 3_000L)), channel -> new EpgChannelGroup(null, 0));

        // A new channel object with the same id must be treated as the known channel, and the
        // unsorted events c and a must land around b by start time.
        epgData.addData(data(channel("news"), event("c", 3_000L, 4_000L), event("a", 1_000L, 2_000L)));

        List<EpgEvent> events = epgData.getEvents(0);
        assertEquals(1, epgData.getChannelCount());
        assertEquals("a", events.get(0).getId());
        assertEquals("b", events.get(1).getId());
        assertEquals("c", events.get(2).getId());
    }
}
