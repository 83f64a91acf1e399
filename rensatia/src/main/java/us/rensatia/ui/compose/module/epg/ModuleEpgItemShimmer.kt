/*
 * Draws a loading placeholder for an EPG card: a bordered, rounded box sized from shared module
 * constants, whose top half and three text-like bars pulse with the shimmer modifier while real
 * content loads.
 */
package us.rensatia.ui.compose.module.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import us.rensatia.ui.TCHUiConstants
import us.rensatia.ui.util.shimmerEffect

@Composable
fun ModuleEpgItemShimmer() {
    // Height is fixed from the constant and aspectRatio then derives the width as height times
    // this ratio.
    val aspectRatio = TCHUiConstants.Module.EpgItemRatio
    // Padding comes after border, so the background and shimmer sit 2dp inside the border stroke
    // rather than under it.
    Column(
        Modifier
            .border(2.dp, Color(0xFF555D5F), RoundedCornerShape(8.dp))
            .padding(2.dp)
            .height(TCHUiConstants.Module.EpgItemHeight.dp)
            .aspectRatio(aspectRatio)
            .background(
                color = Color(0xFF253137),
                shape = RoundedCornerShape(8.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Takes half of the card's height, and only its top corners are rounded so it fits the
        // card's 8dp top corners.
        Spacer(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .shimmerEffect(shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
        )

        // The 18dp padding insets the three bars from the card edges.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                Modifier
                    .fillMaxWidth(0.6f)
                    .height(26.dp)
                    .shimmerEffect()
            )
            // Gap between the title bar and the two lines below it.
            Spacer(Modifier.height(12.dp))
            // Padding is applied before shimmerEffect, so the shimmer band is 24 − 2×5 = 14dp
            // tall, with 5dp of space above and below.
            Spacer(
                Modifier
                    .fillMaxWidth(0.5f)
                    .height(24.dp)
                    .padding(vertical = 5.dp)
                    .shimmerEffect()
            )
            // Same 14dp band as the line above, but wider, so the two lines differ in length.
            Spacer(
                Modifier
                    .fillMaxWidth(0.8f)
                    .height(24.dp)
                    .padding(vertical = 5.dp)
                    .shimmerEffect()
            )
        }
    }
}
