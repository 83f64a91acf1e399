/*
 * A toggle switch built from a Material3 Switch with a transparent track, centered in a fixed
 * 55×32 dp box with a rounded border, plus "ON" and "OFF" labels at either end. The local switchOn
 * state drives four things: the border color, the switch's checked value, and which label is
 * visible. A tap writes the new value into switchOn first, so the UI flips at once, and then
 * passes the value to onClick.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

@Composable
fun TCHSwitch(
    selected: Boolean,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The state is seeded from selected, and re-seeded whenever selected changes, because remember is keyed on it.
    // Between such changes, taps update it locally.
    var switchOn by remember(selected) { mutableStateOf(selected) }
    // The track and the switch's own border are set transparent below, so this outer border is the
    // only outline, and its color shows the current state.
    val borderColor = if (switchOn) orange else dividerGray

    ConstraintLayout(
        modifier = modifier
            .background(Color.Transparent)
            .width(55.dp)
            .height(32.dp)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(32.dp)
            )
    ) {
        val (switchRef, onRef, offRef) = createRefs()
        // Only the thumb color changes with state, and the transparent track lets the labels show
        // through behind the switch.
        val colors = SwitchDefaults.colors(
            checkedThumbColor = orange,
            checkedTrackColor = Color.Transparent,
            checkedBorderColor = Color.Transparent,
            uncheckedThumbColor = dividerGray,
            uncheckedTrackColor = Color.Transparent,
            uncheckedBorderColor = Color.Transparent,
        )
        // Linking to all four parent sides centers the switch in the 55×32 box; onCheckedChange
        // sets switchOn before calling onClick, so the toggle shows even if the parent keeps
        // passing the same selected.
        Switch(
            modifier = Modifier.constrainAs(switchRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            },
            thumbContent = null,
            checked = switchOn,
            onCheckedChange = {
                switchOn = it
                onClick(it)
            },
            colors = colors,
        )
        val onStyle = MaterialTheme.typography.h3.copy(color = white, fontSize = 10.sp)
        // Alpha 0 hides the label but keeps it laid out, so toggling never shifts the layout.
        Text(
            modifier = Modifier
                .constrainAs(onRef) {
                    top.linkTo(parent.top)
                    // The "ON" label sits 8 dp in from the start edge.
                    start.linkTo(parent.start, 8.dp)
                    bottom.linkTo(parent.bottom)
                }
                .alpha(if (switchOn) 1f else 0f),
            text = "ON",
            style = onStyle
        )
        val offStyle = MaterialTheme.typography.h3.copy(color = white, fontSize = 10.sp)
        Text(
            modifier = Modifier
                .constrainAs(offRef) {
                    top.linkTo(parent.top)
                    // The "OFF" label mirrors "ON", 8 dp in from the end edge.
                    end.linkTo(parent.end, 8.dp)
                    bottom.linkTo(parent.bottom)
                }
                .alpha(if (!switchOn) 1f else 0f),
            text = "OFF",
            style = offStyle
        )
    }
}
