/*
 * Sends a LiveRamp request using an API token and an x-api-key value, returning a call with no
 * body.
 */
package com.drabelix.sinclairapi.liveramp;

import com.drabelix.sinclairapi.data.request.liveramp.LiveRampRequest;

import retrofit2.Call;

public interface LiveRamp {
    Call<Void> sendDataToLiveRamp(String liveRampApiToken, String liveRampXApiKey, LiveRampRequest request);
}
