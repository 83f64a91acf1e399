/*
 * Describes one stream: its title, optional date, images, stream and distribution types, a
 * lifecycle status and an optional request for polling status. Instances come only from the nested
 * Builder. The Builder collects live and delivered flags and turns them into a StreamStatus in
 * build(), so the status is always derived from the flag pair.
 */
package ag.obraria.avvplayer.player.metadata

import ag.obraria.avvplayer.config.AVVConfigItem
import ag.obraria.avvplayer.player.mediasession.AVVStreamType
import ag.obraria.avvplayer.task.http.AVVRequestDef

/**
 * Only streamType and distributionType are fixed after construction; the other fields stay
 * mutable.
 */
class AVVStreamMetaData private constructor (
    var title: String,
    var date: AVVDate?,
    var image: String,
    var backgroundImage: String,
    val  streamType: AVVStreamType,
    val distributionType: AVVStreamType,
    var status: StreamStatus,
    var streamStatusRequest: AVVRequestDef?
): AVVConfigItem<AVVStreamMetaData> {

    class Builder(val streamType: AVVStreamType) {
        private var title: String = ""
        private var date: AVVDate? = null
        private var image: String = ""
        private var backgroundImage: String = ""
        /**
         * With these defaults an untouched builder produces LIVE, because isLive is true and
         * isDelivered is false.
         */
        private var isLive: Boolean = true
        private var isDelivered: Boolean = false
        /**
         * distributionType matches streamType unless distributionType() overrides it.
         */
        private var distributionType: AVVStreamType = streamType
        private var streamStatusRequest: AVVRequestDef? = null

        fun title(title: String) = apply {
            this.title = title
        }

        /**
         * Uses AVVDate's default ISO-like pattern; an unparseable string still keeps its raw text.
         */
        fun date(date: String) = apply {
            this.date = AVVDate(date)
        }

        fun date(date: String, pattern: String) = apply {
            this.date = AVVDate(date, pattern)
        }

        fun image(image: String) = apply {
            this.image = image
        }

        fun backgroundImage(image: String) = apply {
            this.backgroundImage = image
        }

        fun isLive(isLive: Boolean) = apply {
            this.isLive = isLive
        }


        fun isDelivered(isDelivered: Boolean) = apply {
            this.isDelivered = isDelivered
        }

        fun distributionType(distributionType: AVVStreamType) = apply {
            this.distributionType = distributionType
        }

        /**
         * A plain URL string is wrapped as the request definition that the status poller later
         * uses.
         */
        fun streamStatusRequest(url: String) = apply {
            streamStatusRequest = AVVRequestDef(url)
        }

        /**
         * For example, isLive(false) with isDelivered(true) yields POST, and isLive(true) with
         * isDelivered(true) yields RELIVE.
         */
        fun build() = AVVStreamMetaData(
            title,
            date,
            image,
            backgroundImage,
            streamType,
            distributionType,
            StreamStatus.get(isLive, isDelivered),
            streamStatusRequest
        )
    }
}
