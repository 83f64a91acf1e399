/*
 * Checks a Google Play purchase with Cleeng's production payment endpoint and returns the outcome
 * as a Result. The JSON body is built once, when the object is made. execute moves to the IO
 * dispatcher and calls connect. connect POSTs the body with the publisher token header and returns
 * the first line of the reply. execute parses that line and checks its message field.
 */
package us.rensatia.presentation.cleeng

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

class CleengValidatePurchase(
    email: String,
    offerId: String,
    p: Purchase,
) {

    /**
     * Uses the production endpoint and, below, the production token; the sandbox constants are not
     * used in this code.
     */
    private val url = paymentUrlProduction

    private val publisherToken = publisherTokenProduction

    private val body = JSONObject().apply {
        put("customerEmail", email)
        put("offerId", offerId)
        // The receipt is the purchase's original JSON, nested as an object rather than as a
        // string.
        put("receipt", JSONObject(p.originalJson))
    }.toString()

    private suspend fun connect(): String {
        val url = URL(url)
        val conn = url.openConnection() as HttpURLConnection
        conn.apply {
            doInput = true
            doOutput = true
            requestMethod = "POST"
            useCaches = false
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("X-Publisher-Token", publisherToken)
        }


        val outputStream = conn.outputStream
        val writer = BufferedWriter(
            OutputStreamWriter(outputStream, "UTF-8")
        )

        writer.write(body)
        writer.flush()
        writer.close()
        outputStream.close()

        // A non-200 reply is read from the error stream, so Cleeng's failure message still reaches
        // execute.
        return if (conn.responseCode == 200) {
            // Only the first line is read, so the JSON reply must be on one line to parse.
            conn.inputStream.bufferedReader().readLine()
                .also { conn.inputStream.close() }
        } else {
            conn.errorStream.bufferedReader().readLine()
                .also { conn.errorStream.close() }
        }
    }


    // Succeeds only when the server answers with message "OK"; otherwise fails with that message
    suspend fun execute() = withContext(Dispatchers.IO) {
        val result = connect()

        // A reply that isn't JSON throws JSONException out of execute instead of giving a failure
        // Result.
        val json = JSONObject(result)
        // A missing message gives an empty string, which leads to a failure with an empty message.
        val message = json.optString("message")

        if (message == "OK")
            Result.success(true)
        else Result.failure(CleengException(message))
    }

    class CleengException(message: String) : Exception(message)

    companion object {
        private const val publisherTokenSandbox = "YOUR_SANDBOX_PUBLISHER_TOKEN"
        private const val publisherTokenProduction =
            "YOUR_PUBLISHER_TOKEN"

        private const val paymentUrlSandbox = "https://sandbox.cleeng.com/android/payment"
        private const val paymentUrlProduction = "https://cleeng.com/android/payment"

    }
}
