package us.rensatia.ui.elements.custom

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import us.rensatia.R
import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

/**
 * A reusable custom text field composable with rounded corners.
 *
 * This composable provides a styled text field with support for passwords, various keyboard types,
 * custom actions, and error handling. It features a hint, can show password masking,
 * and displays an error message below the field.
 *
 * @param modifier The modifier to be applied to the RoundedTextField.
 * @param value The current value of the text field.
 * @param onValueChange A lambda to be called when the text changes.
 * @param hint The hint to display when the text field is empty.
 * @param keyboardType The type of keyboard to display (e.g., Text, Password).
 * @param keyboardActions The actions to be performed when the IME action is triggered.
 * @param isPassword If true, the text field will be styled for password input.
 * @param error An error message to display below the text field.
 */
@Composable
fun RoundedTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardActions: KeyboardActions = KeyboardActions(),
    isPassword: Boolean = false,
    error: String? = null,
) {
    // Visibility is remembered per call site and starts masked. It is not saved across
    // configuration changes, so a rotation masks the password again.
    var passwordVisible by remember { mutableStateOf(false) }

    // Masking applies only when isPassword is true and the user has not toggled it off.
    // Non-password fields always show plain text.
    val visualTransformation = if (isPassword && !passwordVisible) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }

    // The caller's modifier is applied to the outer Column, so width and spacing set by the caller
    // cover the field and its error line together.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Styled Box wrapper
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(white)
                .fillMaxWidth()
                .height(50.dp)
                .padding(10.dp),
            contentAlignment = Alignment.TopStart
        ) {

            // The end padding keeps typed text out from under the toggle icon: 48.dp when the
            // toggle is shown, 16.dp otherwise. The Box's 50.dp height minus 10.dp padding on each
            // side leaves 30.dp for this single line.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = if (isPassword) 48.dp else 16.dp),
                textStyle = MaterialTheme.typography.labelLarge.copy(color = Color.Black),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = keyboardType,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = keyboardActions,
                singleLine = true,
                maxLines = 1,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(orange)
            )

            // The hint is drawn only while the value is empty, so a single space already hides it.
            // It sits in the same Box and draws over the field without taking its touches.
            if (value.isEmpty())
                // Hint text
                Text(
                    text = hint,
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .align(alignment = Alignment.CenterStart)
                    ,
                    color = dividerGray,
                    style = MaterialTheme.typography.bodyMedium
                )

            // Password visibility toggle
            if (isPassword) {
                // The icon shows the current state, while the description names the action a tap
                // will take. A tap flips passwordVisible, which recomputes visualTransformation on
                // the next recomposition.
                Icon(
                    painter = if (passwordVisible) painterResource(R.drawable.ic_show_password)
                    else painterResource(R.drawable.ic_hide_password),

                    contentDescription = if (passwordVisible) "Hide Password" else "Show Password",
                    modifier = Modifier
                        .clickable { passwordVisible = !passwordVisible }
                        .padding(end = 8.dp)
                        .align(Alignment.CenterEnd)
                )
            }
        }

        // Error message below
        Text(
            text = error ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
                .alpha(if (!error.isNullOrBlank()) 1f else 0f),
            color = Color.Red,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
