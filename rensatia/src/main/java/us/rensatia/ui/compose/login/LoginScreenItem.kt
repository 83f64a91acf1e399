package us.rensatia.ui.compose.login

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.ui.appearance.colors.getBackgroundBlue
import us.rensatia.ui.appearance.colors.getBlack
import us.rensatia.ui.appearance.colors.getIconsGray
import us.rensatia.ui.appearance.colors.getLightGreen
import us.rensatia.ui.appearance.colors.getOrange
import us.rensatia.ui.appearance.colors.getTransparentWhite
import us.rensatia.ui.appearance.colors.getWhite
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField

/**
 * Returns a LazyItemScope content lambda rather than being a composable itself, so a LazyColumn
 * can add it as one item. The view model and context are captured when this is called, not when
 * the item recomposes.
 */
fun LoginScreenItem(
    loginViewModel: TCHLoginViewModel,
    context: Context
): @Composable LazyItemScope.() -> Unit = {
    val model = loginViewModel
    val ctx = context

    // Main Content
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .background(getBackgroundBlue(), RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = getTransparentWhite(),
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Logged-out users get the sign-in form. Logged-in users get the subscription prompt, and
        // only when they are not premium. A logged-in premium user gets an empty bordered box.
        if (!model.isUserLoggedIn()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = model.signInTitle,
                    style = MaterialTheme.typography.titleMedium,
                    color = getWhite(),
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = model.signInSubTitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = getIconsGray(),
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                // The error line is always laid out and only faded to zero alpha when blank, so
                // the fields below keep their position as errors appear and clear.
                Text(
                    text = model.error,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Red,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .alpha(if (model.error.isBlank()) 0f else 1f)
                )

                RoundedTextField(
                    value = model.emailText,
                    onValueChange = model::onEmailChanged,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = model.emailLabelPlaceHolder,
                    keyboardType = KeyboardType.Email,
                    isError = model.errorEmail
                )

                // Pressing Done on the keyboard runs the same sign-in action as the button, so
                // both entry points behave the same.
                RoundedTextField(
                    value = model.passwordText,
                    onValueChange = model::onPasswordChanged,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    label = model.passwordLabelPlaceHolder,
                    keyboardType = KeyboardType.Password,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            model.onRegister(ctx)
                        }
                    ),
                    singleLine = true,
                    isError = model.errorPassword
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Padded 20.dp, not 16.dp like the fields, matching the rows below it. The extra
                // inset lines the text up inside the rounded field outlines.
                Text(
                    text = model.forgotPasswordTitle,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        textDecoration = TextDecoration.Underline
                    ),
                    color = getOrange(),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .clickable {
                            model.onForgotPassword()
                        }
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The sign-in button reuses the title string, so the heading and the action always
                // show the same words.
                RoundedButton(
                    text = model.signInTitle,
                    backgroundColor = getOrange(),
                    textColor = getBlack(),
                    onClick = { model.onRegister(ctx) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp),
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Remembered inside the logged-out branch, so the toggle resets to false whenever
                // the user logs in and later logs out, or the item leaves composition.
                val showSubscribeDescriptionText = remember { mutableStateOf(false) }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = model.noAccountText,
                        color = getWhite(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // While collapsed, the subscribe button shares the line with the no-account
                    // text. The callback it receives lets it set the toggle; once set, the button
                    // moves to its own row below.
                    if (!showSubscribeDescriptionText.value) {
                        SubscribeButton(model, { showSubscribeDescriptionText.value = it })
                    }
                }

                // Subscribe row on its own line once toggled
                if (showSubscribeDescriptionText.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Passing null gives this copy no way to change the toggle, so once
                        // expanded the layout cannot collapse back from here.
                        SubscribeButton(model, null)
                    }
                }

                Spacer(modifier = Modifier.height(32.dp))
            }

            // Matches the error text exactly, so the session-limit panel only appears when the
            // view model sets this precise string. Any change in wording or casing there hides the
            // panel. It sits after the Column inside the same TopStart Box, so it draws over the
            // form instead of below it.
            if (model.error == "Session limit reached") {
                SessionLimitReachedError(model)
            }
        } else {
            // The non-premium panel is chosen on each recomposition from the view model's check,
            // so it only updates if that check reads observable state.
            if (!model.isUserPremium()) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = model.noActiveSubscriptionTitle,
                        style = MaterialTheme.typography.titleMedium,
                        color = getWhite(),
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    // padding(16.dp) on all sides gives the divider vertical spacing above and
                    // below as well as the horizontal inset.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        color = getTransparentWhite()
                    )

                    Text(
                        text = model.noActiveSubscriptionSubTitle,
                        style = MaterialTheme.typography.titleMedium,
                        color = getLightGreen(),
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = model.noActiveSubscriptionDescription,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = getWhite(),
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    // Padding comes before height here, so the 48.dp height covers only the
                    // button. In the sign-in button the padding is horizontal only, so the order
                    // makes no difference there.
                    RoundedButton(
                        text = model.subscribeNowText,
                        backgroundColor = getOrange(),
                        textColor = getBlack(),
                        onClick = { model.onSubscribeNow() },
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 32.dp)
                            .height(48.dp)
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}
