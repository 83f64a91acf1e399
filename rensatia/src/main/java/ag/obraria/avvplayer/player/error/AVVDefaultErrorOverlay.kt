/*
 * Default error overlay. It picks a mini, normal or large error layout from the parent's width and
 * shows a tinted error icon and a reload button that calls restoreData.restore(). It also shows a
 * short technical text built from the internal code, which can be expanded to add the external
 * code and technical description. The icon and its tint come from open methods, so subclasses can
 * change them without touching layout selection. The normal and large layouts toggle the text in
 * place, while the mini layout shows the long text in a toast.
 */
package ag.obraria.avvplayer.player.error

import ag.obraria.avvplayer.R
import ag.obraria.avvplayer.player.skin.Skin
import ag.obraria.avvplayer.player.ui.PxTpDpConverter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

@Suppress("MemberVisibilityCanBePrivate")
open class AVVDefaultErrorOverlay : AVVErrorOverlayDelegate {

    /**
     * Open so a subclass can swap the icon; both inflate paths read it.
     */
    @DrawableRes
    open fun getErrorIconRes() = R.drawable.ic_avv_error

    /**
     * Defaults to the skin's label graphical color, applied as a color filter over the icon.
     */
    @ColorInt
    open fun getErrorIconColor(skin: Skin): Int = skin.colors.label.graphicalColor

    override fun onCreateErrorView(parent: ViewGroup, error: AVVError, skin: Skin, restoreData: AVVRestorePlayer): View {
        // parent.width is converted with PxTpDpConverter before the comparison, so the thresholds
        // apply to the converted value: 299 gives the mini layout, 300 to 900 inclusive give the
        // normal layout and 901 gives the large one.
        val parentWidth = PxTpDpConverter.convert(parent.width)

        return when {
            parentWidth < 300 -> inflateMiniError(parent, error, skin, restoreData)
            parentWidth > 900 -> inflateErrorViewWithAllFunctionality(R.layout.avv_error_large, parent, error, skin, restoreData)
            else -> inflateErrorViewWithAllFunctionality(R.layout.avv_error_normal, parent, error, skin, restoreData)
        }
    }

    /**
     * Shared by the normal and large layouts, which must both contain the errorIcon, userMessage,
     * technicalMessage and reloadButton ids.
     */
    private fun inflateErrorViewWithAllFunctionality(layout: Int, parent: ViewGroup, error: AVVError, skin: Skin, restoreData: AVVRestorePlayer): View {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)

        val errorIcon = view.findViewById<ImageView>(R.id.errorIcon)
        val userMessage = view.findViewById<TextView>(R.id.userMessage)
        val technicalMessage = view.findViewById<TextView>(R.id.technicalMessage)

        view.findViewById<TextView>(R.id.reloadButton).setOnClickListener { restoreData.restore() }

        errorIcon.setImageResource(getErrorIconRes())
        errorIcon.setColorFilter(getErrorIconColor(skin))

        userMessage.text = error.localizedDescription

        val technicalDescriptionShort = parent.resources.getString(R.string.avv_error_technical_text_short, error.internalErrorCode.toString())
        val technicalDescriptionLong = parent.resources.getString(R.string.avv_error_technical_text, error.internalErrorCode.toString(), error.externalErrorCode.toString(), error.technicalDescription)

        technicalMessage.text = technicalDescriptionShort
        technicalMessage.setOnClickListener {
            if (it is TextView) {
                // Each tap compares the shown text with the short form: a match switches to the
                // long form, anything else switches back to the short form.
                if (it.text == technicalDescriptionShort) {
                    it.text = technicalDescriptionLong
                } else {
                    it.text = technicalDescriptionShort
                }
            }
        }
        return view
    }

    private fun inflateMiniError(parent: ViewGroup, error: AVVError, skin: Skin, restoreData: AVVRestorePlayer): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avv_error_mini, parent, false)

        val errorIcon = view.findViewById<ImageView>(R.id.errorIcon)
        val technicalMessage = view.findViewById<TextView>(R.id.technicalMessage)

        view.findViewById<TextView>(R.id.reloadButton).setOnClickListener { restoreData.restore() }

        errorIcon.setImageResource(getErrorIconRes())
        errorIcon.setColorFilter(getErrorIconColor(skin))

        val technicalDescriptionShort = parent.resources.getString(R.string.avv_error_technical_text_short, error.internalErrorCode.toString())
        val technicalDescriptionLong = parent.resources.getString(R.string.avv_error_technical_text, error.internalErrorCode.toString(), error.externalErrorCode.toString(), error.technicalDescription)

        technicalMessage.text = technicalDescriptionShort
        technicalMessage.setOnClickListener {
            Toast.makeText(it.context, technicalDescriptionLong, Toast.LENGTH_SHORT).show()
        }

        return view
    }
}
