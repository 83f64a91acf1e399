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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the backend's guide into the grid's data: build makes a row per channel, without
 * programmes; update puts the programmes it gets into their channels' rows.
 */
public final class EpgDataBuilder {

    private static final String WITHOUT_CATEGORY = "ChannelsWithoutCategory";

    private EpgDataBuilder() {
    }

    public static EpgData build(Context context, EpgDataModel model, StylingModel stylingModel, EpgLayoutConfig layoutConfig) {
        List<EpgChannel> channels = new ArrayList<>();
        List<List<EpgEvent>> events = new ArrayList<>();
        if (model != null && model.getEpgChannelBundleModels() != null) {
            for (EpgChannelBundleModel bundle : model.getEpgChannelBundleModels()) {
                if (bundle.getEpgChannelModels() == null) {
                    continue;
                }
                for (EpgChannelModel channel : bundle.getEpgChannelModels()) {
                    channels.add(new EpgChannel(channel.getImageUrl(), channel.getTitle(), channel.getChannelId(),
                            new ArrayList<>()));
                    events.add(new ArrayList<>());
                }
            }
        }
        Map<String, List<EpgChannel>> rows = new LinkedHashMap<>();
        rows.put(WITHOUT_CATEGORY, channels);
        return new EpgData(rows, new ArrayList<EpgCategory>(), events);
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
                int row = rowOf(data, program.getChannelId());
                if (row < 0) {
                    continue;
                }
                List<EpgEvent> rowEvents = new ArrayList<>(data.getEvents(row) == null ? new ArrayList<>() : data.getEvents(row));
                rowEvents.add(new EpgEvent(program.getEpisodeId(), program.getStartTime().getTime(),
                        program.getEndTime().getTime(), program.getTitle()));
                data.setEventsForChannel(row, rowEvents);
                data.setProgressOfChannel(row, false);
            }
        }
    }

    private static int rowOf(EpgData data, String channelId) {
        for (int i = 0; i < data.getChannelCount(); i++) {
            if (channelId != null && channelId.equals(data.getChannel(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}
