/*
 * Default mapping that reads straight from the config and sends no extras; a subclass can override
 * single methods to change one field.
 */
package ag.obraria.avvplayer.player.chromecast

import ag.obraria.avvplayer.config.AVVConfig

/**
 * Title and image from the stream metadata, the competition as subtitle, no extras.
 */
open class AVVDefaultConfigToCastMetaDataMappingDelegate : AVVConfigToCastMetaDataMappingDelegate {
    override fun getTitle(config: AVVConfig): String? = config.streamMetaData.title

    override fun getSubTitle(config: AVVConfig): String? = config.contentInformation.competition

    /**
     * An empty image string becomes null, so "" sends no poster instead of an empty url.
     */
    override fun getWebImageUrl(config: AVVConfig): String? =
        config.streamMetaData.image.ifEmpty { null }

    override fun getExtras(config: AVVConfig): Map<String, String> = mapOf()
}
