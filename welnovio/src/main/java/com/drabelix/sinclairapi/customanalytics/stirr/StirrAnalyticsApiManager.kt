/*
 * Owns one Retrofit-built StirrAnalyticsService and posts each StirrAnalyticsRequest to the given
 * URL with the shared API key, through the base class's sendEvent, which returns nothing to the
 * caller.
 */
package com.drabelix.sinclairapi.customanalytics.stirr

import com.drabelix.sinclairapi.customanalytics.CustomAnalyticsApiManager
import com.drabelix.sinclairapi.data.request.customanalytics.stirr.StirrAnalyticsRequest

class StirrAnalyticsApiManager(isDebugMode: Boolean) : CustomAnalyticsApiManager<StirrAnalyticsService>(isDebugMode) {
    override var apiService: StirrAnalyticsService = provideRetrofit(StirrAnalyticsService::class.java)

    fun sendEvent(url: String, data: StirrAnalyticsRequest) {
        sendEvent(apiService.sendEvent(url, API_KEY, data))

    }
}
