/*
 * Fetches DMA custom parameters from a base URL, either with no position or with a Location marked
 * non-null.
 */
package com.drabelix.sinclairapi.geo;

import com.drabelix.sinclairapi.data.response.geo.CustParamsResponse;
import com.drabelix.sinclairapi.location.Location;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;

public interface Customparams {
    Call<CustParamsResponse> getDma(String base);
    Call<CustParamsResponse> getDma(String base, @NotNull Location location);
}
