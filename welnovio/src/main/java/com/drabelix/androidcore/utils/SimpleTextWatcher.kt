/*
 * Stubs two TextWatcher callbacks as no-ops, leaving subclasses to implement only onTextChanged.
 */
package com.drabelix.androidcore.utils

import android.text.Editable
import android.text.TextWatcher

abstract class SimpleTextWatcher: TextWatcher {
    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
