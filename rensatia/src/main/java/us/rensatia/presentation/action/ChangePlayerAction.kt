/*
 * Action naming the video to switch to; channelId and pageId aren't stored.
 */
package us.rensatia.presentation.action

import us.rensatia.core.Action

class ChangePlayerAction(
    val videoId: Int,
    channelId: Int? = null,
    pageId: Int? = null
) : Action
