package ag.obraria.avvplayer.player.feature

/**
 * A premium feature the config lists. It is locked until the app grants access.
 */
class AVVFeature(val type: AVVFeatureType, var accessGranted: Boolean = false)
