/*
 * Immutable value for one push channel, whose group may be null.
 */
package obraria.ott.api.domain.notification

data class OttPushNotificationChannel(
    val id: Int,
    val title: String,
    val icon: String,
    val group: OttPushNotificationGroup?,
    val channelValue: String
)
