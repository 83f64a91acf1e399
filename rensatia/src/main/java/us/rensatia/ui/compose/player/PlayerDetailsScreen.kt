package us.rensatia.ui.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import us.rensatia.presentation.viewmodels.player.TCHPlayerDetailsViewModel

// Shows the current metadata for the player, choosing between the channel and the content.
@Composable
fun CurrentMetadata(viewModel: TCHPlayerDetailsViewModel) {
    val currentContent by viewModel.currentContent.collectAsState()
    val currentChannel by viewModel.currentChannel.collectAsState()

    // If neither a channel item nor content is present, nothing is drawn.
    val currentlyPlayingItem = currentChannel?.currentlyPlaying

    // The channel's currently playing item takes precedence over the content
    if (currentlyPlayingItem != null) {
        CurrentChannelMetadata(item = currentlyPlayingItem, model = viewModel)
    } else if (currentContent != null) {
        CurrentContentMetadata(
            content = currentContent!!,
            model = viewModel
        )
    }
}
