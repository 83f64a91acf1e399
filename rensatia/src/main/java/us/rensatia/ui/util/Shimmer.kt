/*
 * Provides a fixed, unanimated dark gradient fill for loading placeholders, as a modifier that can
 * be switched on and off.
 */
package us.rensatia.ui.util

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * The first and last colors are equal, so both ends of the gradient match.
 */
private val shimmerColors = listOf(Color(0xFF2A2A2A), Color(0xFF3C3C3C), Color(0xFF2A2A2A))

/**
 * Placeholder fill drawn while content loads.
 */
fun Modifier.shimmerEffect(shape: Shape = RectangleShape): Modifier =
    background(Brush.linearGradient(shimmerColors), shape)

/**
 * The placeholder fill while isLoading; the modifier unchanged otherwise.
 */
fun Modifier.shimmerBackground(isLoading: Boolean = true): Modifier =
    if (isLoading) shimmerEffect() else this
