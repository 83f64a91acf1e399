package com.drabelix.androidcore.utils

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Expand a bottom sheet to [BottomSheetBehavior.STATE_EXPANDED].
 *
 * This method does nothing if the fragment's dialog is not a [BottomSheetDialog].
 */
fun BottomSheetDialogFragment.expandToFullHeight() {
	(dialog as? BottomSheetDialog)?.behavior?.let { behaviour ->
		behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
		behaviour.setSkipCollapsed(true)
	}
}

fun BottomSheetDialogFragment.expandToFullHeightWithOffset(offset : Int) {
	(dialog as? BottomSheetDialog)?.behavior?.let { behaviour ->
		behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
		// Called before the offset is passed to setExpandedOffset, and only in this variant.
		behaviour.setFitToContents(false)
		behaviour.setExpandedOffset(offset)
		behaviour.setSkipCollapsed(true)

		behaviour.setHideable(true)
		// A tiny positive value is passed here, just above zero.
		behaviour.setHalfExpandedRatio(0.0000001F)
	}
}
