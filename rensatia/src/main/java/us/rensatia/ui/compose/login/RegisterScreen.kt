/*
 * Builds the e-mail and password sign-up form as a centred lazy column over a radial gradient,
 * reading all labels and state from the view model. Each password keystroke stores the text and
 * asks the view model to revalidate it. Five rule rows then switch to green and bold from the
 * flags the view model sets. Consent rows are added only when the view model marks them active,
 * and their check boxes write straight back to it. Continue passes the context into the sign-up
 * call, the sign-in link hands off to login, and a loading overlay sits above everything.
 */
package us.rensatia.ui.compose.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.register.TCHRegisterViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField
import us.rensatia.ui.elements.custom.TCHBackButton

/**
 * Registration with e-mail and password: the password rules are ticked off as they are met, the
 * consents the server asks for are shown as check boxes, and continue signs up.
 */
@Composable
fun RegisterScreen(viewModel: TCHRegisterViewModel) {
    // The context is needed both for the tablet width check and for onSignUpClick, which takes it
    // as an argument.
    val context = LocalContext.current
    // Cleared by the background tap detector and by the password field's done action.
    val focusManager = LocalFocusManager.current

    // A tap anywhere on the gradient that no child consumes clears focus, taking it away from the
    // e-mail or password field.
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
        // Half width on tablets and full width on phones. Centring keeps the narrowed column in
        // the middle.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center)
        ) {
            item {
                Spacer(modifier = Modifier.height(32.dp))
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
                    text = viewModel.registerSubTitle,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = white,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = viewModel.registerDescription,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = fontsGray,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(16.dp))
                // A blank error string adds no row, so the header spacing stays the same until the
                // view model reports a real error.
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
                // No per-field error is passed to the e-mail field, so e-mail problems can only
                // appear in the shared error text above.
                RoundedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    value = viewModel.emailText,
                    onValueChange = { viewModel.emailText = it },
                    hint = viewModel.emailLabelPlaceHolder,
                    keyboardType = KeyboardType.Email
                )
                // Validation is given the new value directly rather than reading it back from the
                // view model, so the rule rows follow each keystroke. The done action only clears
                // focus and does not submit the form.
                RoundedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    value = viewModel.passwordText,
                    onValueChange = {
                        viewModel.passwordText = it
                        viewModel.updatePasswordValidationState(it)
                    },
                    hint = viewModel.passwordLabelPlaceHolder,
                    keyboardType = KeyboardType.Password,
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    isPassword = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The five rows are independent, each reading its own flag, so any subset can be
                // green at the same time. A rule that is not yet met stays grey at normal weight.
                PasswordCondition(viewModel.passwordConditionChars, viewModel.isPasswordLengthValid)
                PasswordCondition(viewModel.passwordConditionUppercase, viewModel.isUppercaseLetterValid)
                PasswordCondition(viewModel.passwordConditionLowercase, viewModel.isLowercaseLetterValid)
                PasswordCondition(viewModel.passwordConditionNumber, viewModel.isNumberValid)
                PasswordCondition(viewModel.passwordConditionSpecial, viewModel.isSpecialCharacterValid)
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Consent items are emitted only when active, so a hidden consent leaves no empty row
            // and its checked flag is never changed from this screen.
            if (viewModel.termsActive) {
                item {
                    // The callback writes the new value into termsChecked, and the check box shows
                    // whatever that property holds on the next composition.
                    Consent(viewModel.termsText, viewModel.termsChecked) { viewModel.termsChecked = it }
                }
            }
            if (viewModel.broadcasterMarketingActive) {
                // Handled the same way as the terms consent, but against its own active and
                // checked flags.
                item {
                    Consent(viewModel.broadcasterMarketingText, viewModel.broadcasterMarketingChecked) {
                        viewModel.broadcasterMarketingChecked = it
                    }
                }
            }
            item {
                Spacer(modifier = Modifier.height(16.dp))
                // The sign-up call receives the context. This screen applies no check of its own
                // for consents or password rules before calling it.
                RoundedButton(
                    text = viewModel.continueButtonLabel,
                    backgroundColor = orange,
                    textColor = black,
                    onClick = { viewModel.onSignUpClick(context) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The row holds a non-clickable prompt followed by the clickable sign-in link.
                Row(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = viewModel.registerLoginLabel,
                        color = white,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Only this text responds to taps, not the prompt before it.
                    Text(
                        text = viewModel.signInTitle,
                        modifier = Modifier.clickable { viewModel.onSignInClick() },
                        color = orange,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // Drawn last inside the box, so it covers both the column and the gradient while isLoading
        // is true.
        LoadingScreen(visible = viewModel.isLoading)
    }
}

/**
 * Renders one password rule. When the rule is met the text turns light green and bold, otherwise
 * it is grey at normal weight, inset 20dp to match the sign-in row.
 */
@Composable
private fun PasswordCondition(text: String, isValid: Boolean) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp),
        color = if (isValid) lightGreen else fontsGray,
        style = MaterialTheme.typography.bodySmall.copy(fontWeight = if (isValid) FontWeight.Bold else FontWeight.Normal)
    )
}

/**
 * Shows a check box next to its consent text in a full-width row. The CharSequence is turned into
 * a plain String with toString, so any span styling it carries is not shown.
 */
@Composable
private fun Consent(text: CharSequence, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check box is controlled: it shows the checked value it was given and reports changes
        // through the callback, which the caller writes back to the view model.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(checkedColor = orange, uncheckedColor = fontsGray)
        )
        Text(
            text = text.toString(),
            color = white,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
