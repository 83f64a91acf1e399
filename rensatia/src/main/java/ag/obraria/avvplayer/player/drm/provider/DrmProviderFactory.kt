package ag.obraria.avvplayer.player.drm.provider

/**
 * Factory for creating DRM providers, they could be added
 * via @add method
 */
class DrmProviderFactory {
    private val map: HashMap<String, Class<out DrmProvider>> = HashMap()

    /**
     * Create new instance of Drm Provider
     * @param type stands for type of the required DrmProvider @see DrmProvider.type
     * @return new instance of required Drm Provider or DrmProviderBase if it's
     * not found
     */
    fun createDrmProvider(type: String): DrmProvider {
        map[type]?.let {
            // newInstance needs a public no-argument constructor on the registered class and
            // throws otherwise.
            return it.newInstance()
        }
        return DrmProviderBase()
    }

    fun add(type: String, provider: Class<out DrmProvider>) {
        // Registering the same type again replaces the earlier class.
        map[type] = provider
    }
}
