/*
 * Renders a scrollable profile-editing form whose labels, field values, field errors and status
 * flags all live on TCHEditProfileViewModel, so the screen keeps no editing state of its own.
 * Typing writes straight back to the view model's firstName, lastName and zipCode properties. Save
 * calls updateUserProfile, while Back and Cancel both call onBackClick. The outcome comes back
 * through the view model: userUpdatedProfile and error drive toasts, and isLoading drives a
 * loading overlay drawn last so it sits above the form.
 */
package us.rensatia.ui.compose.explore.profile

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.explore.TCHEditProfileViewModel
import us.rensatia.ui.appearance.colors.backgroundBlack
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Reads the view model's properties directly during composition, so each change to them that
 * Compose observes redraws the affected text, fields and toasts.
 */
@Composable
fun EditProfileScreen(viewModel: TCHEditProfileViewModel) {
    val focusManager = LocalFocusManager.current
    val localContext = LocalContext.current

    // Log the screen view each time the screen is resumed
    val lifecycleEvent = rememberLifecycleEvent()
    // The effect is keyed on the latest lifecycle event, so it restarts on every new event. Only
    // ON_RESUME logs, which means coming back from the background logs a second screen view, not
    // just the first display.
    LaunchedEffect(lifecycleEvent) {
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                TCHAnalytics(localContext).logScreenView("Profile Edit")
            }

            else -> {
                // do nothing
            }
        }
    }
    // The three gradient stops are fixed colours, running from the centre outward to the theme's
    // black.
    val gradientCenter = Color(0xFF0E1F30)
    val gradientMiddle = Color(0xFF081004)
    val gradientEdge = black

    // The radius is in pixels, and TileMode.Repeated restarts the colour sequence beyond 1500f
    // instead of holding the edge colour, so very large screens show the pattern again.
    val gradientBrush = Brush.radialGradient(
        colors = listOf(gradientCenter, gradientMiddle, gradientEdge),
        radius = 1500f,
        tileMode = TileMode.Repeated
    )

    // Ensure the keyboard goes away after a tap
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gradientBrush)
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
    ) {
        // Filling the whole size and scrolling vertically lets the form stay reachable when the
        // keyboard or a short screen leaves less height than the content needs.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Spacer above buttons
            Spacer(modifier = Modifier.height(32.dp))

            // Back button
            TCHBackButton(
                text = viewModel.backButtonLabel,
                onClick = { viewModel.onBackClick() },
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp)
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The parent column aligns children to the start, so the header overrides that per
            // child to sit centred.
            Text(
                text = viewModel.profileDetailsHeaderTitle,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = white,
                style = MaterialTheme.typography.titleLarge
            )

            // Error message, invisible while blank
            Spacer(modifier = Modifier.height(10.dp))
            // Hiding with alpha keeps the Text in the layout, so the fields below do not shift
            // when an error appears or clears.
            val errorAlpha = if (viewModel.error.isBlank()) 0f else 1f
            Text(
                text = viewModel.error,
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .padding(start = 8.dp, end = 8.dp)
                    .alpha(errorAlpha),
                color = Color.Red,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(10.dp))
            // The section title sits outside the dark inner column, so it is drawn over the
            // gradient.
            Text(
                text = viewModel.editDetailsLabelTitle,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .align(Alignment.Start),
                color = white,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Edit Profile section (orange line + edit fields + buttons)
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .background(backgroundBlack),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Top Orange line
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = orange
                )
                // Each field below is a label Text followed by a RoundedTextField, and the same
                // view model string serves as both the label and the field hint.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    viewModel.firstNameLabelPlaceholder,
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .align(Alignment.Start),
                    style = MaterialTheme.typography.bodyMedium.copy(color = white)
                )
                // The field is fully controlled: it shows viewModel.firstName, and each keystroke
                // replaces that property, so the view model always holds the text on screen.
                // errorFirstName is passed through for the field to display.
                RoundedTextField(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    value = viewModel.firstName,
                    onValueChange = { viewModel.firstName = it },
                    hint = viewModel.firstNameLabelPlaceholder,
                    keyboardType = KeyboardType.Text,
                    error = viewModel.errorFirstName
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    viewModel.lastNameLabelPlaceholder,
                    modifier = Modifier
                        .padding(start = 24.dp)
                        .align(Alignment.Start),
                    style = MaterialTheme.typography.bodyMedium.copy(color = white)
                )
                // Follows the same controlled pattern as the first name, bound to lastName and
                // errorLastName.
                RoundedTextField(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    value = viewModel.lastName,
                    onValueChange = { viewModel.lastName = it },
                    hint = viewModel.lastNameLabelPlaceholder,
                    keyboardType = KeyboardType.Text,
                    error = viewModel.errorLastName
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    viewModel.zipCodeLabelPlaceholder,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .align(Alignment.Start),
                    style = MaterialTheme.typography.bodyMedium.copy(color = white)
                )
                // Bound to zipCode and errorZipCode in the same way as the name fields.
                RoundedTextField(
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                    value = viewModel.zipCode,
                    onValueChange = { viewModel.zipCode = it },
                    hint = viewModel.zipCodeLabelPlaceholder,
                    keyboardType = KeyboardType.Email,
                    error = viewModel.errorZipCode
                )
                Spacer(modifier = Modifier.height(5.dp))
                // The click only starts the update. The result reaches this screen later through
                // userUpdatedProfile, error and isLoading, which are read further down.
                RoundedButton(
                    text = viewModel.saveChangesButtonTitle,
                    textColor = black,
                    backgroundColor = orange,
                    onClick = {
                        viewModel.updateUserProfile()
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .height(48.dp)
                        .fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Cancel takes the same path as the back button, so any change to back navigation
                // in onBackClick affects both buttons.
                RoundedButton(
                    text = viewModel.cancelButtonText, textColor = fontsGray,
                    backgroundColor = backgroundGreen,
                    onClick = {
                        viewModel.onBackClick()
                    }, modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 0.dp)
                        .height(48.dp)
                        .fillMaxWidth()
                )
                // Adds bottom padding inside the dark section, so the Cancel button does not touch
                // its lower edge.
                Spacer(modifier = Modifier.height(32.dp))
            }
            Spacer(modifier = Modifier.height(32.dp))
        } // End of main column
    }

    // The toast is raised during composition while the flag is true.
    if (viewModel.userUpdatedProfile) {
        Toast.makeText(
            localContext,
            "Profile updated successfully",
            Toast.LENGTH_SHORT
        ).show()

        // Resetting the flag causes a recomposition in which the condition is false, so the toast
        // appears once per successful update. Without the reset, every later recomposition would
        // show it again.
        viewModel.userUpdatedProfile = false
    }

    // This toast is shown in an effect keyed on the error, so it runs once each time the error
    // changes to a non-blank value.
    LaunchedEffect(viewModel.error) {
        // When the error is cleared to blank, the effect restarts but shows nothing. If the same
        // message is set twice in a row, the key does not change, so the second occurrence shows
        // no toast until the error first changes to a different value.
        if(!viewModel.error.isBlank()) {
            Toast.makeText(localContext, viewModel.error, Toast.LENGTH_SHORT).show()
        }
    }

    // Display loading screen if required
    LoadingScreen(viewModel.isLoading)
}
