/*
 * build walks every bundle's channels and adds one empty event list per channel in reading order.
 * It groups the channels by the UUID of their first category, sorts the categories, and lays out
 * the rows with categorised groups first and the uncategorised group last. update matches each
 * programme to a row by channel id, replaces that row's events with a copy plus the new event, and
 * calls setProgressOfChannel with false.
 */
package com.welnovio.tceverywhere.guide.ui.epg;

import android.content.Context;

import com.drabelix.androidcore.epg.model.EpgCategory;
import com.drabelix.androidcore.epg.model.EpgChannel;
import com.drabelix.androidcore.epg.model.EpgData;
import com.drabelix.androidcore.epg.model.EpgEvent;
import com.drabelix.dal.model.epg.EpgChannelBundleModel;
import com.drabelix.dal.model.epg.EpgChannelModel;
import com.drabelix.dal.model.epg.EpgDataModel;
import com.drabelix.dal.model.epg.EpgProgramModel;
import com.drabelix.dal.model.theme.StylingModel;
import com.drabelix.sinclairapi.data.response.epg.EpgCategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the backend's guide into the grid's data: build makes a row per channel, grouped by the
 * channels' categories, without programmes; update puts the programmes it gets into their
 * channels' rows.
 */
public final class EpgDataBuilder {

    private static final String WITHOUT_CATEGORY = "ChannelsWithoutCategory";

    private EpgDataBuilder() {
    }

    public static EpgData build(Context context, EpgDataModel model, StylingModel stylingModel, EpgLayoutConfig layoutConfig) {
        // Each channel goes in the row group of its (first) category, the groups in the categories'
        // order; channels without one come last.
        List<EpgCategory> categories = new ArrayList<>();
        // Keyed by category UUID; a UUID's list is created the first time a channel with that UUID
        // appears.
        Map<String, List<EpgChannel>> byCategory = new HashMap<>();
        List<EpgChannel> withoutCategory = new ArrayList<>();
        List<List<EpgEvent>> events = new ArrayList<>();
        if (model != null && model.getEpgChannelBundleModels() != null) {
            for (EpgChannelBundleModel bundle : model.getEpgChannelBundleModels()) {
                if (bundle.getEpgChannelModels() == null) {
                    continue;
                }
                for (EpgChannelModel channel : bundle.getEpgChannelModels()) {
                    EpgChannel row = new EpgChannel(channel.getImageUrl(), channel.getTitle(), channel.getChannelId(),
                            new ArrayList<>());
                    events.add(new ArrayList<>());
                    if (channel.getChannelCategories() == null || channel.getChannelCategories().isEmpty()) {
                        withoutCategory.add(row);
                        continue;
                    }
                    // Only the first category counts, so a channel listed under several categories
                    // appears in one group.
                    EpgCategoryModel first = channel.getChannelCategories().get(0);
                    EpgCategory category = new EpgCategory(first.getOrder(), first.getCategoryName(), first.getCategoryUuid());
                    row.setChannelCategory(category);
                    // Each UUID enters the sort list once, keeping the first instance seen; later
                    // channels with the same UUID but another name or order join that group.
                    if (!byCategory.containsKey(category.getCategoryUuid())) {
                        categories.add(category);
                        byCategory.put(category.getCategoryUuid(), new ArrayList<>());
                    }
                    byCategory.get(category.getCategoryUuid()).add(row);
                }
            }
        }
        // Uses EpgCategory's own compareTo, so the groups follow that ordering rather than the
        // order the channels arrived in.
        Collections.sort(categories);
        // LinkedHashMap keeps the sorted insertion order when iterated, where a HashMap would
        // scramble the groups.
        Map<String, List<EpgChannel>> rows = new LinkedHashMap<>();
        for (EpgCategory category : categories) {
            rows.put(category.getCategoryUuid(), byCategory.get(category.getCategoryUuid()));
        }
        // Added even when empty, so this key is always present and always the last group.
        rows.put(WITHOUT_CATEGORY, withoutCategory);
        return new EpgData(rows, categories, events);
    }

    public static void update(Context context, EpgData data, EpgDataModel model, StylingModel stylingModel) {
        if (data == null || model == null || model.getEpgChannelBundleModels() == null) {
            return;
        }
        for (EpgChannelBundleModel bundle : model.getEpgChannelBundleModels()) {
            if (bundle.getEpgProgramModels() == null) {
                continue;
            }
            for (EpgProgramModel program : bundle.getEpgProgramModels()) {
                // Programmes for channels that have no row are skipped.
                int row = rowOf(data, program.getChannelId());
                if (row < 0) {
                    continue;
                }
                // Builds a new list from the current events, or from nothing when the row has
                // none, so the list EpgData handed out is not modified.
                List<EpgEvent> rowEvents = new ArrayList<>(data.getEvents(row) == null ? new ArrayList<>() : data.getEvents(row));
                // Events are appended in the order received, not sorted; times are epoch
                // milliseconds, and a null start or end time throws NullPointerException.
                rowEvents.add(new EpgEvent(program.getEpisodeId(), program.getStartTime().getTime(),
                        program.getEndTime().getTime(), program.getTitle()));
                data.setEventsForChannel(row, rowEvents);
                data.setProgressOfChannel(row, false);
            }
        }
    }

    private static int rowOf(EpgData data, String channelId) {
        for (int i = 0; i < data.getChannelCount(); i++) {
            // A null channelId matches no row; each lookup scans the channels linearly.
            if (channelId != null && channelId.equals(data.getChannel(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
