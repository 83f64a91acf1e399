/*
 * Builds a player configuration URL by appending query parameters to a parsed base URL. Each
 * setter appends one parameter to the shared Uri.Builder and returns this builder for chaining,
 * and build() turns the result into a string. Parameters keep the order of the calls, and calling
 * a setter twice appends a duplicate instead of replacing the first.
 */
package us.rensatia.ui

import android.net.Uri

class TCHPlayerConfigUrlBuilder(url: String) {

    /**
     * Holds every parameter appended so far, and build() does not reset it, so setters called
     * after build() also appear in later build() results.
     */
    private var uriBuilder = Uri.parse(url).buildUpon()


    fun portal(name: String) = apply {
        uriBuilder.appendQueryParameter("portal", name)
    }

    fun language(name: String) = apply {
        uriBuilder.appendQueryParameter("language", name)
    }

    fun autoplay(enabled: Boolean) = apply {
        uriBuilder.appendQueryParameter("autoplay", enabled.toString())
    }

    fun enableProgressBar(enabled: Boolean) = apply {
        uriBuilder.appendQueryParameter("enableProgressBar", enabled.toString())
    }

    fun enableTime(enabled: Boolean) = apply {
        uriBuilder.appendQueryParameter("enableTime", enabled.toString())
    }

    fun enableSeekForward(enabled: Boolean) = apply {
        uriBuilder.appendQueryParameter("enableSeekForward", enabled.toString())
    }

    fun enableSeekBehind(enabled: Boolean) = apply {
        uriBuilder.appendQueryParameter("enableSeekBehind", enabled.toString())
    }

    fun user(id: String) = apply {
        // Blank ids are skipped so no empty parameter is sent, and the two MVPD setters below
        // follow the same rule.
        if(id.isNotBlank()) {
            uriBuilder.appendQueryParameter("userId", id)
        }
    }

    fun mvpdUserId(id: String) = apply {
        if(id.isNotBlank()) {
            uriBuilder.appendQueryParameter("customDimension11", id)
        }
    }

    fun mvpdProviderId(id: String) = apply {
        if(id.isNotBlank()) {
            uriBuilder.appendQueryParameter("customDimension12", id)
        }
    }

    fun label(label: String) = apply {
        uriBuilder.appendQueryParameter("label", label)
    }

    fun idType(idType: String) = apply {
        uriBuilder.appendQueryParameter("idtype", idType)
    }

    fun isLAT(isLAT: Boolean) = apply {
        // The other Boolean setters send "true" or "false", but this one encodes the flag as "1"
        // or "0".
        uriBuilder.appendQueryParameter("is_lat", if (isLAT) "1" else "0")
    }

    fun gdprConsent(gdprConsent: String) = apply {
        uriBuilder.appendQueryParameter("gdpr_consent", gdprConsent)
    }

    fun build() = uriBuilder.build().toString()

}
