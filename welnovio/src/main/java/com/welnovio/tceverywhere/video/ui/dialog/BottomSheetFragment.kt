/*
 * Builds a restriction sheet in code. newInstance stores a serializable BottomSheetContent in the
 * arguments, and onCreateView reads it back and stacks the title, the message, one text per menu
 * title and a back button in a vertical layout. createSheet and mapMenuItems prepare the inputs
 * from a RestrictionMessage and the menu models.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnovio.tceverywhere.R
import com.drabelix.dal.model.menu.ApiMenuModel
import java.io.Serializable

/** A sheet's texts: why, and the menu pages where the viewer can go on. */
class SheetItem(val title: String, val message: String, val menuTitles: List<String>) : Serializable

/** What a bottom sheet shows. */
class BottomSheetContent(val sheet: SheetItem) : Serializable

/** A sheet over the player's content that explains a restriction; closing it tells the listener. */
class BottomSheetFragment : Fragment() {

    /**
     * Called only by the back button.
     */
    private var closeListener: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Fails when the fragment was not made through newInstance: requireArguments throws
        // without arguments, and a missing key gives null, which the cast rejects.
        val content = requireArguments().getSerializable(KEY_CONTENT) as BottomSheetContent
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        root.setBackgroundColor(resources.getColor(R.color.white, null))
        root.addView(TextView(requireContext()).apply { text = content.sheet.title })
        root.addView(TextView(requireContext()).apply { text = content.sheet.message })
        // Menu titles become plain texts without click listeners, in the order given.
        for (title in content.sheet.menuTitles) {
            root.addView(TextView(requireContext()).apply { text = title })
        }
        root.addView(Button(requireContext()).apply {
            setText(R.string.back)
            setOnClickListener { closeListener?.invoke() }
        })
        return root
    }

    companion object {
        private const val KEY_CONTENT = "KEY_CONTENT"

        /** The sheet for a restriction; none when it has no message. */
        fun createSheet(message: RestrictionMessage?, menuTitles: List<String>): SheetItem? =
            if (message == null || message.message.isEmpty()) null else SheetItem(message.title, message.message, menuTitles)

        /**
         * A null list gives an empty list and entries with a null title are dropped, so titles [A,
         * null, B] give [A, B].
         */
        fun mapMenuItems(menuItems: List<ApiMenuModel>?): List<String> =
            menuItems?.mapNotNull { it.title } ?: emptyList()

        fun newInstance(content: BottomSheetContent) = BottomSheetFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_CONTENT, content) }
        }
    }
}
