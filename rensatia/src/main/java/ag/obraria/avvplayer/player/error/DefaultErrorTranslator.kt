/*
 * Builds a fresh AVVError from an incoming one, filling the technical text and the user-facing
 * text from string resources looked up at runtime by the internal error code. Custom user messages
 * can override the user-facing text. A negative external code falls back to the internal code. The
 * incoming error is only read, never changed.
 */
package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.player.customMessage.CustomUserMessages

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources

class DefaultErrorTranslator : ErrorTranslator {
    override fun translate(context: Context, error: AVVError, customUserMessages: CustomUserMessages?): AVVError {
        val resources = context.resources
        val packageName = context.packageName

        //test whether the incoming error is a configuration error that has an more technical description in the strings.xml

        val technicalDescription = if (error.technicalDescription.isEmpty()) {
            val technicalResId = getTechnicalResId(resources, error.internalErrorCode, packageName)
            when {
                // getIdentifier returns 0 when no resource of that name exists, so only a positive
                // id is read; otherwise the technical text stays empty.
                technicalResId > 0 -> resources.getString(technicalResId)
                else -> String()
            }
        } else error.technicalDescription

        //test whether the internal error has a more end user suitable message in the strings.xml
        //or honor any override from customUserMessages

        val localizedResId = getLocalizedResId(resources, error.internalErrorCode, packageName)

        val localizedDescriptionFromCustomUserMessages = customUserMessages?.getErrorMessageByErrorCode(error.internalErrorCode)

        // Priority: a non-empty custom message wins even over text already on the error, then the
        // error's own text, then the avv_error_<code> resource, else the error's empty text.
        val localizedDescription = if (customUserMessages != null && localizedDescriptionFromCustomUserMessages?.isNotEmpty() == true) {
            localizedDescriptionFromCustomUserMessages
        } else if (error.localizedDescription.isNotEmpty()) {
            error.localizedDescription
        } else if (localizedResId > 0) {
            resources.getString(localizedResId)
        } else {
            error.localizedDescription
        }

        val internalErrorCode = error.internalErrorCode
        // A negative external code counts as unset, e.g. external -1 with internal 2001 gives
        // 2001, while external 0 is kept.
        val externalErrorCode = with(error.externalErrorCode) { if (this >= 0) this else internalErrorCode }

        return AVVError.create(internalErrorCode, localizedDescription, technicalDescription, externalErrorCode)
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getLocalizedResId(resources: Resources, errorCode: Int, packageName: String): Int {
        // For code 2001 this looks up "avv_error_2001" in the app package; the result is 0 if the
        // resource is absent.
        return resources.getIdentifier("avv_error_$errorCode", "string", packageName)
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun getTechnicalResId(resources: Resources, errorCode: Int, packageName: String): Int {
        return resources.getIdentifier("avv_error_technical_$errorCode", "string", packageName)
    }
}
