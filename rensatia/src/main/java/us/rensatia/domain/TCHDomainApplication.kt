package us.rensatia.domain

import us.rensatia.core.OTTCoreApplication

/**
 * Wrapped interface encapsulating the domain layer within the application.
 */
interface TCHDomainApplication: OTTCoreApplication {
    /**
     * The domain is reached through the application, which also exposes core via
     * OTTCoreApplication.
     */
    val domain: TCHDomain
}
