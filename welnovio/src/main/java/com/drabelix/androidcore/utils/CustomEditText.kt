/*
 * An edit text that notifies a listener when Back is pressed before the IME handles it, letting
 * callers react as the keyboard closes.
 */
package com.drabelix.androidcore.utils

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

class CustomEditText(context: Context, attr: AttributeSet) : androidx.appcompat.widget.AppCompatEditText(context, attr) {

    interface EditTextHideKeyboardListener {
        fun onKeyboadHidden()
    }

    private var listener: EditTextHideKeyboardListener? = null

    /**
     * Only the key code is checked, so both the down and up events of Back trigger the callback.
     * Returning false lets normal handling continue; without a listener the event is dispatched
     * normally.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            listener?.let {
                listener?.onKeyboadHidden()
                return false
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun setOnKeyboardHiddenListener(listener: EditTextHideKeyboardListener) {
        this.listener = listener
    }

}
