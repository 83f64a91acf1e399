/*
 * Pairs one channel tag string with the list of push channels.
 */
package obraria.ott.api.domain.notification

data class OttPushNotifications(
    val channelTag: String, val channels: List<OttPushNotificationChannel>
)
