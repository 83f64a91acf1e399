@file:JvmName("AVVEndScreenKt")

package ag.obraria.avvplayer.player.endscreen

import ag.obraria.avvplayer.player.endscreen.relatedvideo.AVVRelatedVideo

/**
 * The first related video is the one the countdown plays next.
 */
fun AVVEndScreen.getNextVideo(): AVVRelatedVideo? =
    if (relatedVideos.isNotEmpty()) relatedVideos[0] else null

fun AVVEndScreen.getRelatedVideos(): List<AVVRelatedVideo> = relatedVideos

/**
 * subList is a view backed by relatedVideos, not a copy; one entry or none yields an empty list.
 */
fun AVVEndScreen.getRelatedVideosWithoutNextVideo(): List<AVVRelatedVideo> =
    if (relatedVideos.size > 1) relatedVideos.subList(1, relatedVideos.size) else emptyList()
