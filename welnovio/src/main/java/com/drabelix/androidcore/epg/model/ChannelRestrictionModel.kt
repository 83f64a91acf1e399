/*
 * Holds a channel id with an optional list of restrictions, each carrying a content type, plus two
 * shared string prefix constants.
 */
package com.drabelix.androidcore.epg.model

data class ChannelRestrictionModel(
    val channelId: String?,
    val restrictions: List<Restriction>?
) {
    data class Restriction(
        val contentType: String?
    ) {
        companion object {
            const val REASON_PREFIX_MVPD = "mvpd://"
            const val REASON_PREFIX_CLEENG = "cleeng+"
        }
    }
}
