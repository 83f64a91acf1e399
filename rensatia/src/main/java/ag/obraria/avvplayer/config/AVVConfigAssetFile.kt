/*
 * Reads a named app asset as JSON when subscribed, parses it into an AVVConfig and emits it
 * through a Single.
 */
package ag.obraria.avvplayer.config

import ag.obraria.avvplayer.util.AVVLog

import android.content.Context

import io.reactivex.rxjava3.core.Single

import java.io.InputStream

class AVVConfigAssetFile(@Transient private val context: Context, private val fileName: String) :
    AVVPlayerConfigConvertible {
    override fun asPlayerConfig(): Single<AVVConfig> {
        return Single.create {
            // Skips reading the file if the subscriber has already disposed.
            if (it.isDisposed) {
                return@create
            }
            val tag = this::class.java.simpleName
            AVVLog.d(tag, "loading ConfigAsset: $fileName")

            val config = AVVConfigParser().parse(jsonString)
            // Checked again because the subscriber may dispose while the file is read and parsed.
            if (!it.isDisposed) {
                it.onSuccess(config)
            }
        }
    }

    private val jsonString: String
        get() {
            val inputStream: InputStream = context.assets.open(fileName)

            // The buffer is sized from available(), filled by one read and decoded with the
            // default charset.
            val data = ByteArray(inputStream.available())

            inputStream.read(data)

            inputStream.close()

            return String(data)
        }

}
