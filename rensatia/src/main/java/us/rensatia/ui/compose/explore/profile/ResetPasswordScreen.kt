/*
 * Renders the forgot-password screen for a TCHResetPasswordViewModel. It reads every label, the
 * typed email, its error, the sent flag and the loading flag from the view model, and passes back
 * taps, keystrokes and send taps back to it. The content switches on userSentResetEmail between an
 * email entry card and a confirmation that repeats the email in bold and offers a resend button.
 * On tablets the back button sits at the screen edge beside a centered half-width column, while on
 * phones it sits inside the full-width column.
 */
package us.rensatia.ui.compose.explore.profile

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.register.TCHResetPasswordViewModel
import us.rensatia.ui.appearance.colors.backgroundBlue
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.transparentWhite
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

@SuppressLint("UnrememberedMutableState")
@Composable
fun ResetPasswordScreen(
    viewModel: TCHResetPasswordViewModel
) {
    val focusManager = LocalFocusManager.current
    val localContext = LocalContext.current
    // The effect is keyed on this value, so it restarts each time the lifecycle event changes. The
    // screen view is therefore logged on every move into ON_RESUME, including a return to the
    // screen, and not on each recomposition.
    val lifecycleState = rememberLifecycleEvent()
    LaunchedEffect(lifecycleState) {
        if (lifecycleState == Lifecycle.Event.ON_RESUME) {
            // A new TCHAnalytics is built from the current context for each logged resume.
            TCHAnalytics(localContext).logScreenView("Forgot Password")
        }
    }
    // The Box draws its children on top of one another in order: the tablet back-button column,
    // then the content column, then the loading overlay, which is last so it covers both.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(gradientStartColor, gradientEndColor),
                    radius = 2000f,
                    tileMode = TileMode.Repeated
                )
            )
            .pointerInput(Unit) {
                // A tap on any part of the background that does not handle taps itself drops focus
                // from the email field.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            },
    ) {
        // On tablets the back button goes in its own column at the left edge of the full-width
        // Box, outside the half-width content column. Because Box overlays its children, the
        // trailing 24dp spacer here pushes nothing down, and the title still starts 56dp from the
        // top, from the content column's 32dp and 24dp spacers.
        if (localContext.isTablet()) {
            Column {
                Spacer(modifier = Modifier.height(32.dp))
                TCHBackButton(
                    text = viewModel.backButtonLabel,
                    onClick = {
                        viewModel.onBackClick()
                    },
                    modifier = Modifier.padding(start = 16.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
        // The width fraction is 0.5 on a tablet and 1 on a phone. Center alignment centers the
        // column horizontally, but the column fills the height, so Arrangement.Top still starts
        // its content at the top.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (localContext.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            // On phones the back button lives inside the content column, between the 32dp and 24dp
            // spacers, so the title follows below it.
            if (!localContext.isTablet()) {
                TCHBackButton(
                    text = viewModel.backButtonLabel,
                    onClick = {
                        viewModel.onBackClick()
                    },
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = viewModel.forogotPasswordTitle,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = white,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleMedium.copy(
                    fontSize = 28.sp
                )
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The branch depends only on the view model's flag, so when the flag flips the entry
            // card is swapped for the confirmation on the next recomposition.
            if (!viewModel.userSentResetEmail) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp)
                        .background(
                            color = backgroundBlue,
                            shape = RoundedCornerShape(8.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = transparentWhite,
                            shape = RoundedCornerShape(8.dp)
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .wrapContentHeight()
                    ) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = viewModel.forgotPasswordSubtitle,
                            modifier = Modifier
                                .padding(horizontal = 16.dp),
                            color = white,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = viewModel.forgotPasswordDescription,
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            color = iconsGray,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Every keystroke is written to emailText. The field shows
                        // viewModel.emailText, so input appears only if the view model stores it.
                        // errorEmail is passed straight through for the field to display.
                        RoundedTextField(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            value = viewModel.emailText,
                            onValueChange = { viewModel.emailText = it },
                            hint = viewModel.emailLabelPlaceHolder,
                            keyboardType = KeyboardType.Email,
                            error = viewModel.errorEmail
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // The tap goes straight to onSendPasswordResetClick, and this screen does
                        // no checks on emailText itself. The 16dp padding comes after
                        // height(48dp), so the button stays 48dp tall while its drawn width
                        // shrinks by 32dp inside the full width.
                        RoundedButton(
                            text = viewModel.sendEmailButtonLabel,
                            backgroundColor = orange,
                            textColor = black,
                            onClick = {
                                viewModel.onSendPasswordResetClick()
                            }, modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .padding(
                                    horizontal = 16.dp
                                ),
                            fontWeight = FontWeight.Bold
                        )
                        // This 50dp spacer is the bottom inner margin of the bordered card, since
                        // the column has no bottom padding of its own.
                        Spacer(modifier = Modifier.height(50.dp))
                    }
                }
            } else {
                Column(
                    modifier = Modifier.wrapContentHeight()
                ) {
                    // The confirmation is built as one annotated string, so the title and the
                    // address wrap together as a single paragraph.
                    Text(
                        buildAnnotatedString {
                            append("" + viewModel.forgotPasswordResetLinkTitle + " ")
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold
                                )
                            ) {
                                // The address shown is the same emailText the user typed in the
                                // entry branch, because this branch has no field that can change
                                // it.
                                append("${viewModel.emailText}")
                            }
                        },
                        modifier = Modifier
                            .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
                        color = white,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = viewModel.forgotPasswordResetLinkSubTitle,
                        modifier = Modifier
                            .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
                        color = white,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // Resend calls the same onSendPasswordResetClick as the first send. Its 24dp
                    // padding matches the confirmation texts instead of the card's 16dp.
                    RoundedButton(
                        text = viewModel.resendEmailButtonLabel,
                        backgroundColor = orange,
                        textColor = black,
                        onClick = {
                            viewModel.onSendPasswordResetClick()
                        }, modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp)
                            .padding(
                                horizontal = 24.dp
                            ),
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        // Drawn last in the Box, so while isLoading is true it sits above all the screen content.
        LoadingScreen(visible = viewModel.isLoading)
    }
}
