/*
 * Contract the cast code calls to turn one AVVConfig into what the receiver shows; every method
 * reads the same config and returns its own piece.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.AVVConfig

/**
 * Picks from the config what the cast device shows about the media.
 */
interface AVVConfigToCastMetaDataMappingDelegate {
    fun getTitle(config: AVVConfig): String?

    fun getSubTitle(config: AVVConfig): String?

    /**
     * The poster image url; null sends no image.
     */
    fun getWebImageUrl(config: AVVConfig): String?

    /**
     * Further metadata, sent as strings under their keys.
     */
    fun getExtras(config: AVVConfig): Map<String, String>
}
