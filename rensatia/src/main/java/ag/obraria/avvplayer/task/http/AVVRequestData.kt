/*
 * Base for request descriptions, holding the headers and leaving method, content type and body to
 * subclasses. toString lays all of these out as readable text.
 */
package ag.obraria.avvplayer.task.http

import okhttp3.RequestBody

abstract class AVVRequestData
@JvmOverloads constructor(
    headers: Map<String, String> = mutableMapOf()) {

    // A copy the request may add headers to, e.g. the token headers, without changing the
    // caller's map.
    val headers: MutableMap<String, String> = headers.toMutableMap()

    abstract val method: String
    abstract val contentType: String
    abstract val requestBody: RequestBody?

    override fun toString(): String =
        StringBuilder()
            .append(method + "\n")
            .append("content-type " + contentType + "\n")
            .append("\n--------\n")
            .append("Request Header \n" + printParams(headers) + "\n--------\n")
            .append(if (requestBody==null) "" else "Request Body\n" + printBody() + "\n--------\n").toString()

    // Subclasses override this to show their body, and toString calls it only when requestBody is
    // not null.
    protected open fun printBody(): String = ""

    // Writes one "key: value" line for each entry.
    protected fun printParams(params: Map<String, String>): String {
        val builder = StringBuilder()
        for (entry in params.entries) {
            builder.append(entry.key + ": " + entry.value + "\n")
        }
        return builder.toString()
    }

}
