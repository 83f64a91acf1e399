/*
 * Each method returns a Retrofit Call that sends nothing until executed or enqueued; a Call runs
 * only once, so retries need clone.
 */
package com.drabelix.sinclairapi.epg;

import com.drabelix.sinclairapi.data.response.epg.EpgResponse;
import com.drabelix.sinclairapi.data.response.show.TeaserResponse;

import retrofit2.Call;

/**
 * Channel and EPG facade over EpgService; callers pass the full endpoint URL.
 */
public interface Epg {

    Call<EpgResponse> getChannels(String url);

    Call<EpgResponse> getEpgForChannels(String url, String channelCallsign, int start);

    Call<TeaserResponse> getChannelStatus(String url);
}
