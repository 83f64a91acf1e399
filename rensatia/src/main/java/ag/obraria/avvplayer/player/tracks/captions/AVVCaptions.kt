/*
 * Holds caption settings: an on/off flag, a caption format and a list of caption tracks. The
 * constructor is private, so instances come only from the nested builder.
 */
package ag.obraria.avvplayer.player.tracks.captions

import ag.obraria.avvplayer.config.AVVConfigItem

class AVVCaptions private constructor(
    var enabled: Boolean,
    var type: AVVCaptionType,
    var captionList: List<Caption>
) : AVVConfigItem<AVVCaptions> {

    class Builder {

        /**
         * Captions stay disabled and of UNKNOWN type unless the builder is told otherwise.
         */
        private var enabled: Boolean = false
        private var type: AVVCaptionType = AVVCaptionType.UNKNOWN
        /**
         * build passes this same list, not a copy, so captions added after build also show up in
         * the built object.
         */
        private var captionList: MutableList<Caption> = mutableListOf()

        fun enabled(enabled: Boolean) = apply {
            this.enabled = enabled
        }

        fun type(type: AVVCaptionType) = apply {
            this.type = type
        }

        fun type(typeString: String) = apply {
            this.type = AVVCaptionType.fromString(typeString)
        }

        fun addCaption(language: String, label: String, url: String) = apply {
            captionList.add(Caption(language, label, url))
        }

        fun build() = AVVCaptions(enabled, type, captionList)
    }
}
