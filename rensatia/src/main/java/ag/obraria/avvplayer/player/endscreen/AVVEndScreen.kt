/*
 * Holds the end-screen settings, built through a Builder that supplies defaults. The extension
 * functions split the related videos into the first entry, which is played as the "next" video,
 * and the entries after it.
 */
package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo

class AVVEndScreen private constructor(
    var enabled: Boolean,
    var countdown: Boolean,
    var countdownSeconds: Int,
    var template: Int,
    var relatedVideos: List<AVVRelatedVideo>
) : AVVConfigItem<AVVEndScreen> {

    /**
     * Defaults: end screen disabled, countdown on, 10 seconds, template 1; each setter returns the
     * builder so calls can be chained.
     */
    class Builder {
        private var enabled = false
        private var countdown = true
        private var countdownSeconds = 10
        private var template = 1
        private val relatedVideos = mutableListOf<AVVRelatedVideo>()

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun countdown(countdown: Boolean) = apply { this.countdown = countdown }
        fun countdownSeconds(countdownSeconds: Int) = apply { this.countdownSeconds = countdownSeconds }
        fun template(template: Int) = apply { this.template = template }
        fun addRelatedVideo(relatedVideo: AVVRelatedVideo) = apply { relatedVideos.add(relatedVideo) }
        fun build() = AVVEndScreen(enabled, countdown, countdownSeconds, template, relatedVideos)
    }
}

/**
 * The next video is always index 0, or null when the list is empty.
 */
fun AVVEndScreen.getNextVideo(): AVVRelatedVideo? =
    if (relatedVideos.isNotEmpty()) relatedVideos[0] else null

fun AVVEndScreen.getRelatedVideos(): List<AVVRelatedVideo> = relatedVideos

/**
 * With 3 videos this returns indices 1 and 2; a list of 0 or 1 videos gives an empty list, and
 * subList is a view over the same list.
 */
fun AVVEndScreen.getRelatedVideosWithoutNextVideo(): List<AVVRelatedVideo> =
    if (relatedVideos.size > 1) relatedVideos.subList(1, relatedVideos.size) else emptyList()
