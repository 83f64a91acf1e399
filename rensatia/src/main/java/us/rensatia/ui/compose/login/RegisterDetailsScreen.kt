/*
 * Lays out the registration details form as one centred lazy column over a radial gradient,
 * reading every label, field value and error from the view model. Each keystroke is written
 * straight back into the view model's fields. The two bottom actions return control to it: one
 * calls the profile update and the other moves on to the subscription step. A loading overlay in
 * the same box covers the form while the view model reports that it is busy.
 */
package us.rensatia.ui.compose.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.register.TCHRegistrationDetailsViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField
import us.rensatia.ui.elements.custom.TCHBackButton

/**
 * The registration details: first name, last name and zip code; continue saves them to the profile,
 * skip goes on to the subscription without them.
 */
@Composable
fun RegisterDetailsScreen(viewModel: TCHRegistrationDetailsViewModel) {
    // The context is read here so the column can be narrowed on tablets.
    val context = LocalContext.current
    // The focus manager is used by the tap detector below to drop focus when the user taps outside
    // a field.
    val focusManager = LocalFocusManager.current

    // The gradient uses a 2000 radius with repeat tiling. The tap detector on the outer box clears
    // focus, so tapping empty background removes focus from whichever field had it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    colors = listOf(gradientStartColor, gradientEndColor),
                    radius = 2_000f,
                    tileMode = TileMode.Repeated
                )
            )
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
    ) {
        // Tablets get half the screen width and phones the full width. Centring the column keeps
        // the narrowed form in the middle of the box.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center)
        ) {
            item {
                Spacer(modifier = Modifier.height(32.dp))
                // The back button only forwards to the view model, which decides where back leads.
                TCHBackButton(
                    text = viewModel.backButtonLabel,
                    onClick = { viewModel.onBackClick() },
                    modifier = Modifier.padding(start = 16.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
            item {
                Text(
                    text = viewModel.registerHeaderTitle,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = white,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = viewModel.registerPersonalizeDescription,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = white,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = viewModel.registerPersonalizeDescription2,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = fontsGray,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(16.dp))
                // isNotBlank keeps an empty or whitespace-only error from adding an empty padded
                // row. The per-field errors are passed to each text field separately below.
                if (viewModel.error.isNotBlank()) {
                    Text(
                        text = viewModel.error,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        color = Color.Red,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            item {
                // Each field is controlled. Its value comes from the view model, and the change
                // callback writes the new text back, so the field shows whatever the view model
                // property holds.
                RoundedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    value = viewModel.firstName,
                    onValueChange = { viewModel.firstName = it },
                    hint = viewModel.firstNameLabelPlaceholder,
                    error = viewModel.errorFirstName
                )
                RoundedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    value = viewModel.lastName,
                    onValueChange = { viewModel.lastName = it },
                    hint = viewModel.lastNameLabelPlaceholder,
                    error = viewModel.errorLastName
                )
                // Only the zip code field asks for a numeric keyboard. A keyboard type does not
                // restrict what can be entered, so any checking shows up through errorZipCode.
                RoundedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    value = viewModel.zipCode,
                    onValueChange = { viewModel.zipCode = it },
                    hint = viewModel.zipCodeLabelPlaceholder,
                    keyboardType = KeyboardType.Number,
                    error = viewModel.errorZipCode
                )
            }
            item {
                Spacer(modifier = Modifier.height(24.dp))
                // Continue only calls updateUserProfile. The screen does no checking of its own
                // before that call.
                RoundedButton(
                    text = viewModel.continueButtonLabel,
                    backgroundColor = orange,
                    textColor = black,
                    onClick = { viewModel.updateUserProfile() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The skip link is plain clickable text. It calls goToSubscriptionDetailsScreen
                // rather than updateUserProfile, so this path never goes through the profile
                // update call.
                Text(
                    text = viewModel.skipButtonLabel,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .clickable { viewModel.goToSubscriptionDetailsScreen() },
                    color = orange,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // The overlay is placed after the column in the same box, so it draws above the form
        // whenever it is visible.
        LoadingScreen(visible = viewModel.isLoading)
    }
}
