/*
 * Builds a state-list icon from Glide-loaded images: either one URL for every state, or a
 * selected-state image checked before the wildcard fallback.
 */
package com.drabelix.androidcore.utils.drawable

import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateIcon : StateListDrawable {

    constructor(default: String, listener: () -> Unit) {
        addState(StateSet.WILD_CARD, GlideDrawable(default, listener))
    }

    constructor(default: String, focused: String, listener: () -> Unit) {
        // States match in the order they were added, so the selected entry has to come before the
        // wildcard.
        addState(intArrayOf(android.R.attr.state_selected), GlideDrawable(focused, listener))
        addState(StateSet.WILD_CARD, GlideDrawable(default, listener))
    }
}
