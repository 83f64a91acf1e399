/*
 * Three badge states: VOD progress always reports DISABLED, live progress switches between LIVE
 * and DVR.
 */
package ag.obraria.avvplayer.player.controls.progress

enum class LiveIndicatorState {
    DISABLED, LIVE, DVR
}
