/*
 * Description of one end screen video built through Builder; configLink is the only field that can
 * change after building.
 */
package ag.obraria.avvplayer.player.endscreen.relatedvideo

/**
 * A video offered on the end screen. configLink is the config url to play it with; it is set when
 * the config was loaded from a url.
 */
class AVVRelatedVideo private constructor(
    val id: Int,
    val title: String,
    val startDate: String?,
    val image: String
) {
    /**
     * Builder does not set it, so it stays null until assigned after building.
     */
    var configLink: String? = null

    /**
     * Unset fields default to id 0, an empty title and image, and a null startDate.
     */
    class Builder {
        private var id: Int = 0
        private var title: String = ""
        private var startDate: String? = null
        private var image: String = ""

        fun id(id: Int) = apply { this.id = id }
        fun title(title: String) = apply { this.title = title }
        fun startDate(startDate: String) = apply { this.startDate = startDate }
        fun image(image: String) = apply { this.image = image }

        fun build() = AVVRelatedVideo(id, title, startDate, image)
    }
}
