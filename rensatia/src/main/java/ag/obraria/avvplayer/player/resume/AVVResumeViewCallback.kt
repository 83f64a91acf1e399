/*
 * A single callback carrying the ResumeOption the user picked.
 */
package ag.obraria.avvplayer.player.resume

/**
 * Handed to the resume overlay to report the start point the user chose.
 */
interface AVVResumeViewCallback {
    fun onResumeOptionSelected(resumeOption: ResumeOption)
}
