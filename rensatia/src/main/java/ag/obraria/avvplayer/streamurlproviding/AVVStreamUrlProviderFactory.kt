/*
 * Maps type names to provider classes and creates a fresh provider on each call, falling back to
 * AVVStreamUrlProviderBase for unregistered types.
 */
package ag.obraria.avvplayer.streamurlproviding

import ag.obraria.avvplayer.streamurlproviding.impl.AVVStreamUrlProviderBase

class AVVStreamUrlProviderFactory {

    private var map = HashMap<String, Class<out AVVStreamUrlProvider>>()

    /**
     * newInstance needs a public no-argument constructor on the registered class.
     */
    fun createStreamUrlProvider(type: String): AVVStreamUrlProvider =
        (map[type])?.newInstance() ?: AVVStreamUrlProviderBase()

    fun add(type: String, provider: Class<out AVVStreamUrlProvider>) {
        // Adding the same type again replaces the earlier class.
        map[type] = provider
    }
}
