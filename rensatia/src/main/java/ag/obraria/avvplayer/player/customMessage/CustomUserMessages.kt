/*
 * Holds a mutable map from key to message text, built through Builder. It offers lookups with or
 * without a fallback, in-place changes, and lookup of error messages by numeric code.
 */
package ag.obraria.avvplayer.player.customMessage

import ag.obraria.avvplayer.config.AVVConfigItem

class CustomUserMessages private constructor(
    private val messageMap: MutableMap<String, String>
) : AVVConfigItem<CustomUserMessages> {

    fun getMessageByKey(key: String): String? {
        return messageMap[key]
    }

    fun getMessageByKey(key: String, fallback: String): String {
        return messageMap[key] ?: fallback
    }

    fun addOrChangeMessage(key: String, value: String): CustomUserMessages {
        messageMap[key] = value

        return this
    }

    fun getErrorMessageByErrorCode(errorCode: Int): String? {
        // Pads the code to three digits: 7 becomes "007" and 42 becomes "042", while longer codes
        // stay as they are.
        val normalizedString = when(errorCode.toString().length) {
            1 -> "00$errorCode"

            2 -> "0$errorCode"

            else -> errorCode.toString()
        }

        // Takes the first key in insertion order that contains the text, so "error007" would match
        // a key such as "player_error007".
        val errorKey = messageMap.keys.find {
            it.contains("error$normalizedString")
        }

        return if (errorKey != null) getMessageByKey(errorKey) else null
    }

    class Builder {
        private val messageMap: MutableMap<String, String> = mutableMapOf()

        fun addMessage(key: String, value: String) = this.also { messageMap[key] = value }

        fun build() = CustomUserMessages(messageMap)
    }
}
