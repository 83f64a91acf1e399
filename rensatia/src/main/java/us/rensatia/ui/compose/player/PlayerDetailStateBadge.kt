package us.rensatia.ui.compose.player

/**
 * Private, so only code in this file can use these badge states.
 */
private enum class PlayerDetailStateBadge {
    LIVE,
    REPLAY,
    UPCOMING
}
