/*
 * A mutable result that the stream access XML handler fills field by field; every field starts
 * null except status.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess.akamai

/**
 * The token an Akamai stream access answer carries: the stream url, the token to append to it
 * and the status of the request.
 */
class AVVAkamaiStreamAccess {
    var authentication: String? = null
    var streamUrl: String? = null
    /**
     * Stays UNKNOWN until the parsed answer sets a status.
     */
    var status: AVVAkamaiStreamAccessStatus = AVVAkamaiStreamAccessStatus.UNKNOWN
    var statusText: String? = null
    var comment: String? = null
}
