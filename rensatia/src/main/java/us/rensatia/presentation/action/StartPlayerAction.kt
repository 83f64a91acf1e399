/*
 * Action naming the video to start; channelId and pageId aren't stored.
 */
package us.rensatia.presentation.action

import us.rensatia.core.Action

class StartPlayerAction(
    val videoId: Int,
    channelId: Int? = null,
    pageId: Int? = null,
) : Action
