package ott.api.entities.module

import kotlinx.serialization.Serializable

/**
 * Base type of the items a module holds. Decoding is polymorphic: each subclass is registered under
 * its serial name, and an unregistered type becomes OTTUnknownModuleContent.
 */
@Serializable
abstract class OTTModuleContent
