/*
 * Decides which resume options to offer from the distribution type and whether a position was
 * saved.
 */
package ag.obraria.avvplayer.player.resume

import ag.obraria.avvplayer.player.mediasession.AVVStreamType

class ResumeOptionAvailability(val streamType: AVVStreamType, val distributionType: AVVStreamType, val playPositionSaved: Boolean) {
    fun getResumeOptions(): Array<ResumeOption> {
        val availableOptions = when (distributionType) {
            AVVStreamType.LIVE -> mutableListOf(ResumeOption.FROM_START, ResumeOption.FROM_SAVED_POSITION, ResumeOption.LIVE)
            AVVStreamType.VOD -> mutableListOf(ResumeOption.FROM_START, ResumeOption.FROM_SAVED_POSITION)
        }
        // Example: a VOD distribution with no saved position yields only FROM_START, while a LIVE
        // distribution with one yields all three.
        if (!playPositionSaved)
            availableOptions.remove(ResumeOption.FROM_SAVED_POSITION)

        return availableOptions.toTypedArray()
    }

}
