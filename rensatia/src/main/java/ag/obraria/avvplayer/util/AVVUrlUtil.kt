/*
 * Small URL helpers: adds a scheme to protocol-relative URLs and checks that URL strings parse as
 * both java.net.URL and URI.
 */
package ag.obraria.avvplayer.util

import java.net.URI
import java.net.URL

internal class AVVUrlUtil {
    companion object {
        fun addHttpToUrl(url : String) : String {
            if(url.startsWith("https")) return url

            if(url.startsWith("//")) {
                return "https:$url"
            }

            return url
        }

        fun isValidUrl(url : String?) : Boolean {
            try {
                URL(url)
                URI(url)
            } catch (e : Exception) {
                return false
            }

            return true
        }

        /**
         * Returns the invalid entries rather than a flag, so an empty list means every URL passed;
         * null entries fail the check but are left out.
         */
        fun areAllUrlsValid(urls : Array<String?>) : List<String> {
            val invalidUrls = arrayListOf<String>()

            urls.forEach {
                if(!isValidUrl(it) && it != null) {
                    invalidUrls.add(it)
                }
            }

            return invalidUrls
        }

    }   
}
