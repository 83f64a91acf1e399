/*
 * Extension functions on the Media3 MediaItem.Builder that turn the player's caption and DRM data
 * into Media3 subtitle and DRM configuration. Each function returns the same builder, so the calls
 * can be chained in any order before build().
 */
package ag.obraria.avvplayer.player.exoplayer

import ag.obraria.avvplayer.player.drm.AVVDrmData
import ag.obraria.avvplayer.player.drm.DrmType
import ag.obraria.avvplayer.player.tracks.captions.AVVCaptionType
import ag.obraria.avvplayer.player.tracks.captions.AVVCaptions
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes

internal fun MediaItem.Builder.setAVVSubtitles(captions: AVVCaptions): MediaItem.Builder {
    val subtitleList = mutableListOf<MediaItem.Subtitle>()

    // Maps the caption format to the Media3 MIME type used for every subtitle entry of this item.
    val mimeType = when (captions.type) {
        AVVCaptionType.VTT -> MimeTypes.TEXT_VTT
        AVVCaptionType.SRT -> MimeTypes.APPLICATION_SUBRIP
        AVVCaptionType.CEA_608 -> MimeTypes.APPLICATION_CEA608
        // Unknown caption types get no mime type, so no subtitles are added
        AVVCaptionType.UNKNOWN -> String()
    }

    // When captions are disabled or the type is unknown, the empty list is still passed below,
    // which replaces any subtitles set earlier on this builder.
    if (captions.enabled && mimeType.isNotEmpty()) {
        // Each caption URL becomes a separate autoselect subtitle track that carries the caption's
        // language and label.
        captions.captionList.forEach { caption ->
            val subTitle = MediaItem.Subtitle(
                Uri.parse(caption.url),
                mimeType,
                caption.language,
                C.SELECTION_FLAG_AUTOSELECT,
                C.ROLE_FLAG_SUBTITLE,
                caption.label
            )
            subtitleList.add(subTitle)
        }
    }
    setSubtitles(subtitleList)
    return this
}

internal fun MediaItem.Builder.setAVVDrmLicence(drmData: AVVDrmData): MediaItem.Builder {
    // With no licence, the builder is returned untouched, so any DRM configuration set earlier
    // stays in place.
    drmData.drmLicence?.let { theDrmLicence ->
        val drmType = when (theDrmLicence.drmType) {
            // Picks the Media3 scheme UUID that the DRM configuration is keyed by.
            DrmType.WIDEWINE -> C.WIDEVINE_UUID
            DrmType.PLAYREADY -> C.PLAYREADY_UUID
        }
        val multiSession = drmData.multiSession
        setDrmConfiguration(
            MediaItem.DrmConfiguration.Builder(drmType)
                .setLicenseUri(theDrmLicence.licenceAcquisitionUrl)
                .setLicenseRequestHeaders(theDrmLicence.requestHeaders)
                .setMultiSession(multiSession)
                .build()
        )
    }
    return this
}
