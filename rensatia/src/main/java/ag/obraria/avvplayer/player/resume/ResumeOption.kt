/*
 * Lists the start points a user can choose when playback resumes.
 */
package ag.obraria.avvplayer.player.resume

enum class ResumeOption {
    FROM_START,
    FROM_SAVED_POSITION,
    LIVE
}
