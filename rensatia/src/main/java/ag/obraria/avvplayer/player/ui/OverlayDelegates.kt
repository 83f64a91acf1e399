/*
 * Holds one delegate per overlay so all of them can be reached from one place; each field is
 * assigned after construction.
 */
package ag.obraria.avvplayer.player.ui

import ag.obraria.avvplayer.player.advertisement.AVVAdvertisementOverlayDelegate
import ag.obraria.avvplayer.player.chromecast.AVVRemoteDeviceInfoDelegate
import ag.obraria.avvplayer.player.controls.AVVControlOverlayDelegate
import ag.obraria.avvplayer.player.debug.AVVDebugOverlayDelegate
import ag.obraria.avvplayer.player.endscreen.AVVEndScreenOverlayDelegate
import ag.obraria.avvplayer.player.error.AVVErrorOverlayDelegate
import ag.obraria.avvplayer.player.feature.AVVFeatureOverlayDelegate
import ag.obraria.avvplayer.player.loadingindicator.AVVLoadingIndicatorOverlayDelegate
import ag.obraria.avvplayer.player.preview.AVVPreviewOverlayDelegate
import ag.obraria.avvplayer.player.resume.AVVResumeOverlayDelegate
import ag.obraria.avvplayer.player.tracks.captions.SubtitleOverlayDelegate
import ag.obraria.avvplayer.player.watermark.AVVWatermarkOverlayDelegate

internal class OverlayDelegates {
    /**
     * Each lateinit delegate throws UninitializedPropertyAccessException if it is read before
     * being assigned, so assign all of them before any use.
     */
    lateinit var ads: AVVAdvertisementOverlayDelegate
    lateinit var watermark: AVVWatermarkOverlayDelegate
    lateinit var remoteDeviceInfo: AVVRemoteDeviceInfoDelegate
    lateinit var debug: AVVDebugOverlayDelegate
    lateinit var subtitles: SubtitleOverlayDelegate
    lateinit var controls: AVVControlOverlayDelegate
    lateinit var loadingIndicator: AVVLoadingIndicatorOverlayDelegate
    lateinit var preview: AVVPreviewOverlayDelegate
    lateinit var resume: AVVResumeOverlayDelegate
    lateinit var features: AVVFeatureOverlayDelegate
    lateinit var endScreen: AVVEndScreenOverlayDelegate
    /**
     * Unlike the others, this one is nullable and starts as null, so callers must handle the case
     * where it is missing.
     */
    var error: AVVErrorOverlayDelegate? = null
}
