/*
 * Maps an AVVError to one carrying user-facing texts; customUserMessages may be null.
 */
package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.player.customMessage.CustomUserMessages

import android.content.Context

/**
 * Turns an error into the texts shown to the user.
 */
interface ErrorTranslator {
    fun translate(context: Context, error: AVVError, customUserMessages: CustomUserMessages?): AVVError
}
