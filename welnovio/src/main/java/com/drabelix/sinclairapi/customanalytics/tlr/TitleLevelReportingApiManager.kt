/*
 * Owns one Retrofit-built TitleLevelReportingService and posts each TitleLevelReportingRequest to
 * the given URL with the shared API key; the base class sends it without reading any result.
 */
package com.drabelix.sinclairapi.customanalytics.tlr

import com.drabelix.sinclairapi.customanalytics.CustomAnalyticsApiManager
import com.drabelix.sinclairapi.data.request.customanalytics.tlr.TitleLevelReportingRequest

class TitleLevelReportingApiManager(isDebugMode: Boolean) : CustomAnalyticsApiManager<TitleLevelReportingService>(isDebugMode) {
    override var apiService: TitleLevelReportingService = provideRetrofit(TitleLevelReportingService::class.java)

    fun sendEvent(url: String, data: TitleLevelReportingRequest) {
        sendEvent(apiService.sendEvent(url, API_KEY, data))

    }
}
