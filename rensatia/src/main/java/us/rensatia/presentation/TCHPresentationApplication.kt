package us.rensatia.presentation

import us.rensatia.domain.TCHDomainApplication

/**
 * Interface definition that needs to be implemented by the
 * Application class of each portal.
 */
interface TCHPresentationApplication : TCHDomainApplication {
    /**
     * Gives screens one place to get the factory, navigator and action stream from the
     * application.
     */
    val presentation: TCHPresentation
}
