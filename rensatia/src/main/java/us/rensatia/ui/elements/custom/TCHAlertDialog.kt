/*
 * Shows a modal dialog with a title, a description and a row of up to two equal-width buttons. The
 * same onDismiss goes to the platform Dialog for back presses and outside taps, to the dismiss
 * button, and to the confirm button after onConfirm. The caller owns the open state and must stop
 * showing the dialog in onDismiss, since nothing here closes it.
 */
package us.rensatia.ui.elements.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

/**
 * A dialog with a title, a description and two buttons, drawn on a black background with white text
 * and orange buttons.
 */
@Composable
fun TCHAlertDialog(
    title: String,
    description: String,
    confirmButtonText: String,
    dismissButtonText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    hideDismissButton: Boolean = false
) {
    // onDismissRequest also fires on a back press or a tap outside, so hiding the dismiss button
    // does not stop the caller being asked to close.
    Dialog(onDismissRequest = onDismiss) {
        // The column fills the dialog's width and paints it black; with no shape given, the
        // background is a plain rectangle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundBlack),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top spacer and the matching bottom spacer give the content equal 16dp vertical
            // margins.
            Spacer(Modifier.height(16.dp))
            // Title and description share 16dp side and 8dp vertical padding, so they start at one
            // left edge, and long text wraps inside that width.
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = white,
                style = MaterialTheme.typography.titleMedium
            )
            // An empty description still keeps its padding and leaves 16dp of blank space.
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = white,
                style = MaterialTheme.typography.bodyMedium
            )
            // The row uses 10dp of side padding plus 8dp around each button, which sets the
            // buttons slightly wider than the 16dp text inset.
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Hiding the dismiss button leaves confirm as the only way to close from this
                // content, and confirm also closes it.
                if (!hideDismissButton) {
                    // weight(1f) from the Row sets the button's width, so fillMaxWidth only fills
                    // that share; padding(8dp) keeps a gap between the two buttons.
                    Button(
                        content = { Text(dismissButtonText) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                            .weight(1f),
                        shape = RoundedCornerShape(16.dp),
                        onClick = onDismiss,
                        colors = ButtonDefaults.buttonColors(backgroundColor = orange)
                    )
                }
                // Confirming also closes the dialog
                val onConfirmClick = remember(onConfirm, onDismiss) {
                    {
                        // onConfirm runs before onDismiss, so the confirm action happens while the
                        // dialog state is still open.
                        onConfirm()
                        // Dismissing after confirming means the dismiss callback fires on both
                        // buttons, so it must not be treated as a cancel.
                        onDismiss()
                    }
                }
                // Both buttons take weight(1f), so they split the row equally; when the dismiss
                // button is hidden the confirm button takes the full width.
                Button(
                    content = { Text(confirmButtonText) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .weight(1f),
                    onClick = onConfirmClick,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = orange)
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }

}
