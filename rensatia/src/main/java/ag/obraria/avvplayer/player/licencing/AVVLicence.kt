/*
 * Checks the app's player licence with a licence server and records the answer for later reads.
 * Builder fixes the key, bundle and domain. initLicence runs requestLicence on the io scheduler,
 * which posts key and bundle as JSON, reads valid and message from the reply, writes them through
 * LicencePrefs.save and reads them back. Callers get the outcome from LicencePrefs, because
 * initLicence only logs it.
 */
package ag.obraria.avvplayer.player.licencing

import ag.obraria.avvplayer.task.http.AVVHttpRequest
import ag.obraria.avvplayer.task.http.AVVPostRequestData
import ag.obraria.avvplayer.task.http.AVVRequestDef
import ag.obraria.avvplayer.util.AVVLog
import ag.obraria.avvplayer.util.isJson

import android.content.Context

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException

import org.json.JSONObject

/**
 * The player licence of an app: its key, the app bundle it was issued for and the domain of the
 * licence server that checks it. Build it with [Builder] and hand it to
 * AVVSettings.checkLicence.
 */
class AVVLicence private constructor(
    private val context: Context,
    val key: String,
    val bundle: String,
    val domain: String
) {

    class Builder(private val context: Context, private val key: String) {
        /**
         * Defaults to the app's own package.
         */
        private var bundle: String = context.packageName
        private var domain: String = ""

        fun bundle(bundle: String) = apply { this.bundle = bundle }

        fun domain(domain: String) = apply { this.domain = domain }

        /**
         * Keeps the application context when there is one, so a licence held for a long time does
         * not keep an activity alive.
         */
        fun build() = AVVLicence(context.applicationContext ?: context, key, bundle, domain)
    }

    /**
     * Asks the licence server in the background and records its answer in [LicencePrefs]. Until
     * the answer is stored, the licence counts as not valid.
     */
    fun initLicence(): Disposable {
        // Exceptions other than IOException thrown by requestLicence reach the error lambda, and
        // in that case nothing is saved.
        return Single.fromCallable { requestLicence() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { licence -> AVVLog.d(TAG, "licence valid: ${licence.valid}, ${licence.message}") },
                { error -> AVVLog.e(TAG, "licence check failed: ${error.message}") }
            )
    }

    /**
     * Sends key and bundle to https://<domain>/licence and stores the answer. Only a 200 answer
     * whose body says "valid": true makes the licence valid; any other answer, or no answer, is a
     * refusal and its message is kept.
     */
    internal fun requestLicence(): LicencePrefs {
        val body = JSONObject()
            .put("key", key)
            .put("bundle", bundle)
        val requestDef = AVVRequestDef("https://$domain/licence", AVVPostRequestData(body = body))

        val (valid, message) = try {
            val response = AVVHttpRequest(requestDef).load()
            // A missing body, or one that isJson rejects, gives a null json, which makes valid
            // false and leads to the default message.
            val json = response.body?.takeIf { it.isJson() }?.let { JSONObject(it) }
            val valid = response.isStatusOk() && json?.optBoolean("valid") == true
            // Example: status 403 with no message gives "The licence server refused the licence
            // (403).", while a valid answer without a message stores an empty string.
            val message = json?.optString("message").orEmpty().ifEmpty {
                if (valid) "" else "The licence server refused the licence (${response.status})."
            }
            valid to message
        } catch (e: IOException) {
            false to "The licence server could not be reached: ${e.message}"
        }

        // Saved before it is read back, so the returned value is what later LicencePrefs.get calls
        // see.
        LicencePrefs.save(context, valid, message)
        return LicencePrefs.get(context)
    }

    private companion object {
        const val TAG = "AVVLicence"
    }
}
