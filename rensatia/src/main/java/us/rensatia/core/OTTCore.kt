/*
 * Bundles the API client and key-value store that domain use cases are built from.
 */
package us.rensatia.core

import ott.api.OTTApi
import us.rensatia.core.storage.OTTKeyValueStore

interface OTTCore {
    val ottApi: OTTApi
    val keyValueStore: OTTKeyValueStore
}
