/*
 * Draws a loading placeholder for an EPG module, stacking a shimmering title bar above a
 * horizontal row of two shimmering item placeholders in a full-width column.
 */
package us.rensatia.ui.compose.module.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import us.rensatia.ui.TCHUiConstants
import us.rensatia.ui.util.shimmerBackground

@Composable
fun ModuleEpgContainerShimmer() {
  Column(
    modifier = Modifier.fillMaxWidth(),
  ) {
    // Padding comes before width and the shimmer background, so the bar starts 12dp in and only
    // its inner 235dp shimmers, lining up with the row's 12dp content padding below.
    Spacer(
      modifier = Modifier
          .height(18.dp)
          .padding(start = 12.dp)
          .width(235.dp)
          .shimmerBackground(),
    )
    Spacer(
      modifier = Modifier.height(18.dp),
    )
    // The row's height is fixed to the shared EPG item height constant, and its two placeholder
    // items sit 24dp apart.
    LazyRow(
      modifier = Modifier
          .fillMaxWidth()
          .height(TCHUiConstants.Module.EpgItemHeight.dp),
      contentPadding = PaddingValues(
        horizontal = 12.dp,
      ),
      horizontalArrangement = Arrangement.spacedBy(24.dp),
      content = {
        item(
          content = {
            ModuleEpgItemShimmer()
          },
        )
        item(
          content = {
            ModuleEpgItemShimmer()
          }
        )
      }
    )
  }
}
