/*
 * The base of the player's choice dialogs: subclasses supply the title, the message and
 * button-to-answer pairs, and onCreateView builds a vertical layout from them. Each button goes
 * through onChoice to report, while cancelling reaches only the close listener.
 */
package com.welnovio.tceverywhere.video.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.welnovio.tceverywhere.R

/**
 * A dialog of the player's sign-in and purchase flows: a title, a message and one button per
 * answer; the result listener hears the answer chosen, the close listener a dialog cancelled.
 */
abstract class ChoiceDialog<R> : DialogFragment() {

    fun interface OnCloseListener {
        fun onClose()
    }

    /**
     * Both listeners live only in fields, so a recreated fragment has none until they are set
     * again.
     */
    private var resultListener: ((R) -> Unit)? = null
    private var closeListener: OnCloseListener? = null

    fun setResultListener(listener: (R) -> Unit) {
        resultListener = listener
    }

    fun setOnCloseListener(listener: OnCloseListener) {
        closeListener = listener
    }

    protected abstract fun titleRes(): Int

    protected abstract fun messageRes(): Int

    /** The buttons: each one's text and the answer it gives. */
    protected abstract fun choices(): List<Pair<Int, R>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding, padding, padding)
        root.addView(TextView(requireContext()).apply { setText(titleRes()) })
        root.addView(TextView(requireContext()).apply { setText(messageRes()) })
        // Buttons follow the order of choices(), which is called again each time the view is made.
        for ((text, result) in choices()) {
            root.addView(Button(requireContext()).apply {
                setText(text)
                setOnClickListener { onChoice(result) }
            })
        }
        return root
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        closeListener?.onClose()
    }

    /** A button was pressed. */
    protected open fun onChoice(result: R) {
        // Subclasses that override this must call super, or the result listener hears nothing.
        report(result)
    }

    /**
     * Protected so subclasses can report answers no button gives, such as on start or on cancel.
     */
    protected fun report(result: R) {
        resultListener?.invoke(result)
    }
}
