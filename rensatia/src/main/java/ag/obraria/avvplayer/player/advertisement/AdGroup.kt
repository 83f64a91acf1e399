/*
 * Names the slot an ad plays in: before, during or after content.
 */
package ag.obraria.avvplayer.player.advertisement

enum class AdGroup {
    PRE_ROLL,
    MID_ROLL,
    POST_ROLL
}
