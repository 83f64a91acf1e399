package us.rensatia.ui.compose.topBar

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.rensatia.ui.appearance.colors.dividerGray

// Grid item with an inset divider followed by a vertical gap.
internal val lambda1: @Composable LazyGridItemScope.() -> Unit = {
    val modifier = Modifier.fillMaxWidth()
    Divider(
        modifier = modifier.padding(horizontal = 16.dp).height(1.dp),
        color = dividerGray
    )
    Spacer(modifier = Modifier.height(16.dp))
}
