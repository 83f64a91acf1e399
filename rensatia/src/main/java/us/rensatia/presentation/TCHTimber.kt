/*
 * Tags Timber log calls with the app tag plus an optional suffix.
 */
package us.rensatia.presentation

import timber.log.Timber

internal object TCHTimber {
    private const val appTag = "TCHxpApplication"
    fun log(tag: String? = null) = Timber.tag("$appTag ${tag ?: ""}")
}
