package obraria.ott.api.dto.toDomain

import obraria.ott.api.domain.notification.OttPushNotificationChannel
import obraria.ott.api.domain.notification.OttPushNotificationGroup
import obraria.ott.api.domain.notification.OttPushNotifications
import obraria.ott.api.dto.notification.DtoPushChannel
import obraria.ott.api.dto.notification.DtoPushChannelsResponse
import obraria.ott.api.dto.notification.DtoPushGroup

/**
 * Maps the channel list for one language; a missing tag becomes an empty string and a missing list
 * an empty list, so callers never see null.
 */
fun DtoPushChannelsResponse.toDomain(language: String): OttPushNotifications =
    OttPushNotifications(
        channelTag = channelTag ?: "",
        channels = data?.map { it.toDomain(language) } ?: emptyList()
    )

/**
 * Title falls back from the requested language to "en", then to any translation, then to an empty
 * string.
 */
private fun DtoPushChannel.toDomain(language: String): OttPushNotificationChannel =
    OttPushNotificationChannel(
        id = id ?: 0,
        title = translations?.get(language)
            ?: translations?.get("en")
            ?: translations?.values?.firstOrNull()
            ?: "",
        icon = icon ?: "",
        group = group?.toDomain(language),
        channelValue = channelValue
    )

/**
 * Uses the same title fallback as channels: requested language, "en", first available, then empty.
 */
private fun DtoPushGroup.toDomain(language: String): OttPushNotificationGroup =
    OttPushNotificationGroup(
        id = id ?: 0,
        title = translations?.get(language)
            ?: translations?.get("en")
            ?: translations?.values?.firstOrNull()
            ?: "",
        icon = icon ?: ""
    )
