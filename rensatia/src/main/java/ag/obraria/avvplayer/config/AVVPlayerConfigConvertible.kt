/*
 * Common source of an AVVConfig, delivered asynchronously as a Single.
 */
package ag.obraria.avvplayer.config

import io.reactivex.rxjava3.core.Single

import java.io.Serializable

interface AVVPlayerConfigConvertible : Serializable {
    fun asPlayerConfig(): Single<AVVConfig>
}
