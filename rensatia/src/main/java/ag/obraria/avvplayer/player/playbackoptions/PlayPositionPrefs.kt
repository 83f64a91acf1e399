/*
 * Stores resume positions per media id in a package-specific SharedPreferences file, written with
 * PlayPosition.toSettings and read back with fromSettings. LIVE and UNSET positions are never
 * written, and saving one of them leaves any earlier entry for that media in place.
 */
package ag.obraria.avvplayer.player.playbackoptions

import android.content.Context
import androidx.core.content.edit

class PlayPositionPrefs {
    companion object {

        private fun getPrefName(context: Context): String {
            return "${context.packageName}.settings.AVVPlayPosition"
        }

        fun save(context: Context, mediaId: Int, playPosition: PlayPosition) {

            if(playPosition.type == PlayPositionType.LIVE || playPosition.type == PlayPositionType.UNSET) return

            // The androidx edit helper applies the change asynchronously by default.
            context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE).edit {
                putString(key(mediaId), playPosition.toSettings())
            }
        }

        fun get(context: Context,mediaId: Int): PlayPosition? {

            val sharedPref = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE)
            // Returns null when nothing is stored. A malformed entry makes fromSettings throw.
            val value = sharedPref.getString(key(mediaId),null)
            return value?.let {
                PlayPosition.fromSettings(it)
            }

        }

        fun delete(context: Context,mediaId: Int) {
            context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE).edit {
                // Writing null through the editor removes the key, just as remove would.
                putString(key(mediaId),null)
            }
        }

        /**
         * Clears the stored positions of every media id in this file.
         */
        fun deleteAll(context: Context) {
            context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE)
                .edit().clear().apply()

        }


        private fun key(mediaId: Int) = "mediaId_$mediaId"
    }
}
