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
		behaviour.U(BottomSheetBehavior.STATE_EXPANDED)
		behaviour.T(true)
	}
}

fun BottomSheetDialogFragment.expandToFullHeightWithOffset(offset : Int) {
	(dialog as? BottomSheetDialog)?.behavior?.let { behaviour ->
		behaviour.U(BottomSheetBehavior.STATE_EXPANDED)
		// Called before the offset is passed to K, and only in this variant.
		behaviour.L(false)
		behaviour.K(offset)
		behaviour.T(true)

		behaviour.O(true)
		// A tiny positive value is passed here, just above zero.
		behaviour.N(0.0000001F)
	}
}
