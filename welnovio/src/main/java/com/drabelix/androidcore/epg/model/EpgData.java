/*
 * Keeps EPG rows in parallel lists, where channels.get(i) is paired with events.get(i) and, in the
 * channel-list, map and category constructors, with a loading flag at the same index. Each
 * constructor fills these lists in its own way: one pairs channels with empty event lists, one
 * takes a map's keys and values, one uses a classifier to put channels under group header rows
 * sorted by order key, and one flattens channels by category and records where each category
 * starts. addData later merges batches by channel id. Readers then use the row index through the
 * EpgDataType methods.
 */
package com.drabelix.androidcore.epg.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the EPG channels and their events
 *
 */
public class EpgData implements EpgDataType {

    /**
     * Maps a channel to its group; groups with equal orderId are merged, so the instance returned
     * here may be dropped for one already held.
     */
    public interface EpgChannelGroupClasifier {

        EpgChannelGroup createEpgChannelGroupOfTheChannel(EpgChannel channel);
    }

    private List<EpgChannelGroup> channelGroups;

    private EpgChannelGroupClasifier clasifier;

    private List<EpgChannel> channels;

    public List<EpgCategory> getCategories() {
        return categories;
    }

    private List<EpgCategory> categories;
    /**
     * Category uuid mapped to the channel count at which that category starts; set only by the
     * category constructor, and LinkedHashMap keeps insertion order.
     */
    private Map<String, Integer> channelsCategoriesPositions;

    /**
     * A row's event list may be null when a map value was null; getEvent and getEvents guard
     * against that.
     */
    private List<List<EpgEvent>> events;
    private List<Boolean> loadingProgreses;

    public EpgData() {
    }

    public void setCategories(List<EpgCategory> categories) {
        this.categories = categories;
    }

    /**
     * @param channels List of channels to show in this EPG
     */
    public EpgData(ArrayList<EpgChannel> channels) {
        // Copied into a new ArrayList, so later changes to the caller's list do not add or remove
        // rows.
        this.channels = new ArrayList<>(channels);

        events = new ArrayList<>();
        // One empty event list per channel keeps the events list the same length as the channels
        // list.
        for (EpgChannel channel : channels) {
            events.add(new ArrayList<>());
        }

        Boolean[] progreses = new Boolean[channels.size()];
        Arrays.fill(progreses, false);
        loadingProgreses = new ArrayList<>(Arrays.asList(progreses));
    }

    public EpgData(Map<EpgChannel, List<EpgEvent>> data) {
        channels = new ArrayList<>(data.keySet());
        // keySet and values of the same map iterate in the same order, so row i is paired with
        // that channel's events.
        events = new ArrayList<>(data.values());

        Boolean[] progreses = new Boolean[data.size()];
        Arrays.fill(progreses, false);
        loadingProgreses = new ArrayList<>(Arrays.asList(progreses));
    }

    public EpgData(Map<EpgChannel, List<EpgEvent>> data, EpgChannelGroupClasifier clasifier) {
        this();
        this.clasifier = clasifier;
        this.channels = new ArrayList<>();
        this.events = new ArrayList<>();
        // All three lists must exist before mapCategoriesToChannels, which appends to them.
        this.channelGroups = new ArrayList<>();
        mapCategoriesToChannels(data);
    }

    /**
     * Linear search by orderId that returns the first stored group with that key; the passed group
     * is stored only if none matches. Example: if the classifier returns a new group with orderId
     * 2 for channels A and B, A's group is stored and B's call returns that same instance.
     */
    private EpgChannelGroup getOrAddExistingCategory(EpgChannelGroup category) {
        for (EpgChannelGroup nextCategory : this.channelGroups) {
            if (nextCategory.orderId == category.orderId) {
                return nextCategory;
            }
        }
        this.channelGroups.add(category);
        return category;
    }

    private void mapCategoriesToChannels(Map<EpgChannel, List<EpgEvent>> data) {
        for (EpgChannel keyChannel : data.keySet()) {
            EpgChannelGroup category = this.clasifier.createEpgChannelGroupOfTheChannel(keyChannel);
            category = getOrAddExistingCategory(category);
            category.getChannelList().add(keyChannel);
        }
        // Rows are laid out by ascending orderId. Example: a named group with orderId 3 and an
        // unnamed one with orderId 1 give the channels of group 1 first, with no header, then
        // group 3's header and its channels.
        Collections.sort(this.channelGroups, (o1, o2) -> Integer.compare(o1.orderId, o2.orderId));

        for (EpgChannelGroup category : this.channelGroups) {
            if (category.shallBeVisible()) {
                this.channels.add(category);
                // A header row gets an empty event list so indices stay aligned.
                this.events.add(new ArrayList<>());
            }
            for (EpgChannel channel : category.getChannelList()) {
                this.channels.add(channel);
                this.events.add(data.get(channel));
            }
        }
    }

    /**
     * Returns the first row with an equal id, or null when none matches.
     */
    private EpgChannel getExistingChannel(EpgChannel channel) {
        for (EpgChannel nextChannel : this.channels) {
            // group rows have no id
            if (Objects.equals(nextChannel.getId(), channel.getId())) {
                return nextChannel;
            }
        }
        return null;
    }

    /**
     * A channel with an unknown id joins its group's list but is appended at the end of the rows,
     * not next to its header; a known id gets its new events merged in. In both cases the
     * channel's loading state is cleared.
     */
    public void addData(Map<EpgChannel, List<EpgEvent>> data) {
        for (EpgChannel keyChannel : data.keySet()) {
            EpgChannel existingChannel = getExistingChannel(keyChannel);
            if (null == existingChannel) {
                EpgChannelGroup category = this.clasifier.createEpgChannelGroupOfTheChannel(keyChannel);
                category = getOrAddExistingCategory(category);
                category.getChannelList().add(keyChannel);
                keyChannel.setLoading(false);
                this.channels.add(keyChannel);
                this.events.add(data.get(keyChannel));
            } else {
                int channelIdx = this.channels.indexOf(existingChannel);
                channels.get(channelIdx).setLoading(false);
                this.events.get(channelIdx).addAll(data.get(keyChannel));
                // Collections.sort is stable and keeps duplicates. Example: existing start times
                // 10 and 30 merged with 20 give 10, 20, 30.
                Collections.sort(this.events.get(channelIdx), new Comparator<EpgEvent>() {
                    public int compare(EpgEvent epgEvent1, EpgEvent epgEvent2) {
                        return Long.valueOf(epgEvent1.getStartTime()).compareTo(epgEvent2.getStartTime());
                    }
                });
            }
        }

    }

    /**
     * The events are used as passed, so they must already follow the flattened channel order.
     */
    public EpgData(Map<String, List<EpgChannel>> channels, List<EpgCategory> categories, List<List<EpgEvent>> events) {
        this.channels = new ArrayList<>();
        this.events = events;
        int channelCount = 0;
        channelsCategoriesPositions = new LinkedHashMap<String, Integer>();
        Iterator<Map.Entry<String, List<EpgChannel>>> channelsIt = channels.entrySet().iterator();

        while (channelsIt.hasNext()) {
            Map.Entry<String, List<EpgChannel>> entry = channelsIt.next();
            if ((!entry.getValue().isEmpty())) {
                // channelCount advances only for categorized channels. Example: with A (3
                // channels), ChannelsWithoutCategory (2) and B (4) in that order, A maps to 0 and
                // B to 3.
                if (!entry.getKey().equals("ChannelsWithoutCategory")) {
                    channelsCategoriesPositions.put(entry.getKey(), channelCount);
                    channelCount += entry.getValue().size();
                }
            } else {
                // Empty categories are removed from the caller's categories list, first uuid match
                // only, and from the caller's map through its iterator, so both arguments change.
                ListIterator<EpgCategory> iterator = categories.listIterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getCategoryUuid().equals(entry.getKey())) {
                        iterator.remove();
                        break;
                    }
                }
                channelsIt.remove();
            }
        }
        List<List<EpgChannel>> listChannels = new ArrayList<>(channels.values());

        for (List<EpgChannel> channelList : listChannels) {
            this.channels.addAll(channelList);
        }

        this.categories = categories;

        Boolean[] progreses = new Boolean[this.channels.size()];
        Arrays.fill(progreses, false);
        loadingProgreses = new ArrayList<>(Arrays.asList(progreses));
    }


    public Map<String, Integer> getChannelsCategoriesPositions() {
        return channelsCategoriesPositions;

    }

    /**
     * Finds the row with this id and returns its category's recorded position; returns 0 when no
     * row or no position matches.
     */
    public int getChannelDownNextCategoryId(String channelID) {

        for (EpgChannel channelList : channels) {
            if (Objects.equals(channelList.id, channelID)) {
                for (Map.Entry<String, Integer> itemMap : getChannelsCategoriesPositions().entrySet()) {
                    if (Objects.equals(channelList.channelCategory.getCategoryUuid(), itemMap.getKey())) {
                        return itemMap.getValue();
                    }
                }
            }
        }
        return 0;
    }

    public boolean hasData() {
        return !channels.isEmpty();
    }


    public EpgChannel getChannel(int position) {
        return channels.get(position);
    }


    public int getChannelCount() {
        return channels.size();
    }


    public EpgEvent getEvent(int channelPosition, int eventPosition) {
        // A null list gives null; otherwise eventPosition must be within range.
        if (events.get(channelPosition) == null) {
            return null;
        }
        return events.get(channelPosition).get(eventPosition);
    }

    public List<EpgEvent> getEvents(int position) {
        if (events.get(position) == null) {
            // Returns a new empty list when the row's list is null, so anything added to it is not
            // kept.
            return new ArrayList<>();
        }
        return events.get(position);
    }

    public List<EpgChannel> getChannels() {
        return channels;
    }

    public boolean isChannelEmpty(EpgChannel channel) {
        // The channel must be a row; indexOf matches through equals.
        int channelPos = channels.indexOf(channel);
        return events.get(channelPos).isEmpty();
    }

    public boolean isInProgress(int position) {
        return loadingProgreses.get(position);
    }

    public void setProgressOfChannel(int channelPosition, boolean loading) {
        loadingProgreses.set(channelPosition, new Boolean(loading));
    }

    public void setEventsForChannel(int position, List<EpgEvent> events) {
        // Uses set rather than add, so channel and event indices stay aligned.
        this.events.set(position, events);
    }

}
