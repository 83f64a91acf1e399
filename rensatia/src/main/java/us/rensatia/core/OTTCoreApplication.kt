/*
 * Lets an application object expose its OTTCore through the core property.
 */
package us.rensatia.core

interface OTTCoreApplication {
    val core: OTTCore
}
