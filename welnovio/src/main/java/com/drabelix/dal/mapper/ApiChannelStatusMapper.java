/*
 * Builds a ChannelStatusModel from a channel status response, copying flags and URLs directly and
 * handing restrictions and status to ApiTeaserMapper; both restriction fields use the same
 * converter.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.epg.ChannelStatusModel;
import com.drabelix.sinclairapi.data.response.epg.ChannelStatusResponse;

public class ApiChannelStatusMapper {
    /**
     * The response must not be null, since the first getter call would throw.
     */
    public static ChannelStatusModel fromChannelStatusResponse(ChannelStatusResponse channelStatusModel) {
        ChannelStatusModel model=new ChannelStatusModel();
        model.setLive(channelStatusModel.isLive());
        model.setLiveProgram(channelStatusModel.isLiveProgram());
        model.setOverride(channelStatusModel.isOverride());
        model.setUrl(channelStatusModel.getUrl());
        model.setUrlDai(channelStatusModel.getUrlDai());
        model.setThumbURL(channelStatusModel.getThumbURL());
        model.setRestrictions(ApiTeaserMapper.fromRestrictions(channelStatusModel.getRestriction()));
        model.setSinclairRestrictions(ApiTeaserMapper.fromRestrictions(channelStatusModel.getSinclairRestriction()));
        model.setStatus(ApiTeaserMapper.fromStatus(channelStatusModel.getStatus()));
        return model;
    }
}
