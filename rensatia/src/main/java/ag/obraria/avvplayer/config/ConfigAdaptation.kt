/*
 * Applies caller-supplied changes and feature access rights to an AVVConfig in place, always
 * returning the same instance.
 */
package ag.obraria.avvplayer.config

internal class ConfigAdaptation(val config: AVVConfig) {

    val tag: String = "ConfigValidation"

    fun adaptTo(configAdaptationCallback: AVVConfigAdaptationCallback): AVVConfig {
        configAdaptationCallback.adaptConfig(config)
        configAdaptationCallback.changeFeatureAccess(config.featureConfig)
        return config
    }

    fun adaptConfigFeatureItemsToAccessRights(): AVVConfig {
        // Each item is adapted once for every feature sharing its type; items without a matching
        // feature stay unchanged.
        for (configItem in config.featureItems) {
            config.featureConfig.features.forEach {
                if (configItem.featureType == it.type) {
                    configItem.adaptToAccessType(it.accessGranted)
                }
            }
        }
        return config
    }
}
