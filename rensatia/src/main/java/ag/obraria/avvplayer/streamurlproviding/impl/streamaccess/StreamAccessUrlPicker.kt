/*
 * Chooses which access URL to call from the input map, preferring "streamAccessUrlDash" over
 * "streamAccessUrl" and throwing IllegalArgumentException when neither is usable.
 */
package ag.obraria.avvplayer.streamurlproviding.impl.streamaccess

class StreamAccessUrlPicker(val data: HashMap<String, Any>) {

    val streamAccessUrlKey = "streamAccessUrl"
    val streamAccessUrlDashKey = "streamAccessUrlDash"
    private val exceptionPreFix = "Input Data: "

    fun get(): String {
        // With both keys present the dash entry wins, and a non-String value there throws instead
        // of falling back to the other key.
        return if (data.containsKey(streamAccessUrlDashKey)) {
            getStreamAccessUrlForKey(streamAccessUrlDashKey)
        } else if (data.containsKey(streamAccessUrlKey)) {
            getStreamAccessUrlForKey(streamAccessUrlKey)
        } else {
            if (data.isEmpty()) {
                throw IllegalArgumentException("$exceptionPreFix${data.javaClass.simpleName} is empty")
            } else {
                throw IllegalArgumentException("$exceptionPreFix${data.javaClass.simpleName} does not contain expected Keys")
            }
        }
    }

    private fun getStreamAccessUrlForKey(key: String): String {
        return data[key] as? String
            ?: throw IllegalArgumentException("$exceptionPreFix${data.javaClass.simpleName} does not include expected Type for key $key : String")
    }
}
