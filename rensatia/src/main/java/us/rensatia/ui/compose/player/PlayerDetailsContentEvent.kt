package us.rensatia.ui.compose.player

import ott.api.entities.content.OTTContent
import ott.api.entities.epg.OTTEpgChannel

/**
 * Private, so these event types can only be used within this file.
 */
private sealed class PlayerDetailsContentEvent {
    data class CurrentPlaying(
        val event: OTTContent,
        val channel: OTTEpgChannel?
    ) : PlayerDetailsContentEvent()

    data class NextPlaying(
        val event: OTTEpgChannel,
    ) : PlayerDetailsContentEvent()

    /**
     * Carries its own click callback, unlike the other cases.
     */
    data class MoreEvent(
        val event: OTTContent,
        val onClick: () -> Unit
    ) : PlayerDetailsContentEvent()
}
