package com.welnovio.tceverywhere.video.ui.dialog

/** Why the viewer may not buy here, as the bottom sheet shows it. */
class RestrictionMessage(val title: String, val message: String)
