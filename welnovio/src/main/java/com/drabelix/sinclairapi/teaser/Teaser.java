/*
 * Declares loading a teaser list, parsed into ParsedTeaserResponse, and a single VOD document,
 * each fetched from a full URL.
 */
package com.drabelix.sinclairapi.teaser;

import com.drabelix.sinclairapi.data.response.show.TeaserResponse;
import com.drabelix.sinclairapi.data.response.teaser.ParsedTeaserResponse;

import retrofit2.Call;

public interface Teaser {

    Call<ParsedTeaserResponse> getTeaserList(String teaserUrl);

    Call<TeaserResponse> getVodDocument(String vodDocumentUrl);

}
