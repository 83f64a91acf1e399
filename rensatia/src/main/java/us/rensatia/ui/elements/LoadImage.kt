/*
 * Describes a stored image by its path plus the size keys that exist for it, and builds a media
 * URL for a requested size, falling back when that size is absent.
 */
package us.rensatia.ui.elements

import java.io.Serializable

data class LoadImage(
    val path : String,
    val manipulations : List<String>?
) : Serializable{

    /**
     * Each entry pairs the key matched against manipulations with its URL segment, where a sized
     * key's x becomes a slash, e.g. 800x450 gives 800/450.
     */
    enum class Size(val key : String, val path : String) {
        Original(key = "original", path = "original"),
        Thumbnail(key = "thumbnail", path = "thumbnail"),
        _120x120(key = "120x120", path = "120/120"),
        _300x450(key = "300x450", path = "300/450"),
        _375x218(key = "375x218", path = "375/218"),
        _400x225(key = "400x225", path = "400/225"),
        _480x270(key = "480x270", path = "480/270"),
        _580x450(key = "580x450", path = "580/450"),
        _800x450(key = "800x450", path = "800/450"),
        _800x800(key = "800x800", path = "800/800"),
        _600x900(key = "600x900", path = "600/900"),
        _1920x333(key = "1920x333", path = "1920/333"),
        _1920x630(key = "1920x630", path = "1920/630"),
        _1920x812(key = "1920x812", path = "1920/812"),
        _1920x883(key = "1920x883", path = "1920/883"),
        _1920x1080(key = "1920x1080", path = "1920/1080")
    }

    fun url(size: Size): String {
        // Tries the requested size, then thumbnail, then original; null manipulations always gives
        // original, and e.g. [thumbnail] with _800x450 gives image/thumbnail/<path>.
        val path = if (manipulations?.contains(size.key) == true) {
            size.path
        } else if (manipulations?.contains(Size.Thumbnail.key) == true) {
            Size.Thumbnail.path
        } else {
            Size.Original.path
        }
        // The stored path is appended after the size segment unchanged.
        return "https://www.media-host.example/image/$path/${this.path}"
    }
}
