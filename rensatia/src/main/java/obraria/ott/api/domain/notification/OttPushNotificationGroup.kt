/*
 * Immutable value holding a push notification group's id, title and icon.
 */
package obraria.ott.api.domain.notification

data class OttPushNotificationGroup(
    val id: Int,
    val title: String,
    val icon: String
)
