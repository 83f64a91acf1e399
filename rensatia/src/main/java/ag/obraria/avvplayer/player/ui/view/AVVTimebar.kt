/*
 * A Media3 DefaultTimeBar subclass with no behavior of its own, built from XML attributes.
 */
package ag.obraria.avvplayer.player.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.media3.ui.DefaultTimeBar

class AVVTimebar(context: Context, attr: AttributeSet): DefaultTimeBar(context, attr) {

}
