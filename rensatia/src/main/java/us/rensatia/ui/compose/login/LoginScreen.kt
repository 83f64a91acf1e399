/*
 * Builds the Compose sign-in screen: a gradient background holding a scrolling column of sections
 * for the email and password form, the subscription prompt and the TV provider picker, with
 * LoadingScreen shown while the login view model reports loading. All text and most state come
 * from TCHLoginViewModel and TCHMvpdViewModel. The composables read their fields while composing
 * and send clicks, typed text and provider choices back through their setters and methods.
 * LoginScreen picks the phone or tablet layout, holds the selected provider so it outlives the
 * lazy items, and hands each view model to the sections that need it. Small local flags, such as
 * whether a provider logo has loaded or whether the subscribe link wrapped, live in remember
 * blocks inside the sections.
 */
package us.rensatia.ui.compose.login

import androidx.compose.foundation.background
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Card
import androidx.compose.material3.Divider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.RoundedTextField
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.adobe.adobepass.accessenabler.models.Mvpd
import us.rensatia.R
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.appearance.colors.backgroundBlue
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.transparentWhite
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Top-level screen. It reads the device type, lifecycle and focus, then composes a full-screen Box
 * whose LazyColumn stacks the sections in a fixed order. Both view models are only read or called
 * here, never created, so the caller owns their lifetime.
 */
@Composable
fun LoginScreen(loginViewModel: TCHLoginViewModel, mvpdViewModel: TCHMvpdViewModel) {
    // The context serves both the tablet check, which runs on every composition, and the analytics
    // call. It is also passed down to LoginScreenSection3 so the sign-in calls there receive it.
    val context = LocalContext.current
    // Captured here so the background tap handler can clear focus from whichever text field is
    // active.
    val focusManager = LocalFocusManager.current

    // Held at screen level rather than inside LoginScreenSection4, so the highlighted provider
    // survives when that lazy item leaves the viewport and is disposed. It starts as null, which
    // means no provider card is highlighted.
    val selectedProvider = remember { mutableStateOf<Mvpd?>(null) }

    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the event, the effect restarts each time the lifecycle event changes, but only
    // ON_RESUME logs. Leaving the screen and coming back (ON_PAUSE, then ON_RESUME) therefore
    // records a second screen view, while other events do nothing. A new TCHAnalytics is built for
    // every log.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TCHAnalytics(context).logScreenView("Login")
        }
    }

    // The gradient is centered in the Box by default. With radius 2000 and TileMode.Repeated,
    // points farther than 2000 pixels from the center restart the color cycle instead of holding
    // the end color.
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
            // Tapping outside a field clears the focus
            .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
    ) {

        // On tablets the back button sits outside the list, at the top-left of the Box, and does
        // not scroll. On phones the same button is the first list item (LoginScreenSection1) and
        // scrolls away with the content.
        if (context.isTablet()) {
            Column{
                Spacer(modifier = Modifier.height(32.dp))
                TCHBackButton(
                    loginViewModel.backButtonLabel,
                    { loginViewModel.onBackClick() },
                    modifier = Modifier.padding(start =  16.dp)
                )

                Spacer(modifier = Modifier.height(24.dp))
            }
        }

        // Takes the full width on phones but half the width on tablets, centered in the Box.
        // fillMaxHeight gives the list the whole screen height, so it scrolls when the sections
        // are taller than that.
        LazyColumn(modifier = Modifier
            .fillMaxWidth(if(context.isTablet()) 0.5f else 1.0f)
            .fillMaxHeight()
            .align(Alignment.Center)) {
            // Item order decides screen order. Phones get the back button first and tablets get
            // the logo header; both then show the title, the sign-in card and the provider picker,
            // in that order.
            if (!context.isTablet()) {
                item {
                   LoginScreenSection1(loginViewModel)
                }
            }else{
                item {
                    // The logo header is used only on tablets, where the back button is already
                    // drawn above the list.
                    TCHLogoWithLabel(TCHLogo.Logo, R.string.tch_tennis_channel, fontSize = 30.sp,
                        modifier = Modifier.padding(start = 64.dp))
                }
            }
            item {
                LoginScreenSection2(loginViewModel)
            }
            item {
               // Receives the context so that the sign-in actions inside can pass it to
               // onSignInClick.
               LoginScreenSection3(loginViewModel, context)
            }
            item {
               // The MutableState itself is passed, not its value, so card clicks inside the
               // section write straight back into the screen-level selection.
               LoginScreenSection4(mvpdViewModel, loginViewModel, selectedProvider)
            }
        }

    }

    // Emitted after the Box, with its visibility driven only by isLoading from the login view
    // model.
    LoadingScreen(visible = loginViewModel.isLoading)
}

/**
 * Underlined orange link that calls onSubscribeClick. The optional onTextLayout goes straight to
 * Text, which is how LoginScreenSection3 learns how many lines the link took. Pass null when no
 * measurement is needed.
 */
@Composable
fun SubscribeButton(loginViewModel: TCHLoginViewModel, onTextLayout: ((TextLayoutResult) -> Unit)? = null) {
    Text(
        text = loginViewModel.subscribeText,
        modifier = Modifier.clickable { loginViewModel.onSubscribeClick() },
        color = orange,
        textDecoration = TextDecoration.Underline,
        onTextLayout = onTextLayout,
        style = MaterialTheme.typography.bodyMedium
    )
}

/**
 * Session-limit panel drawn inside a caller's Box. It takes that BoxScope as a parameter because
 * align(Alignment.Center) exists only in a BoxScope. LoginScreenSection3 shows it when error holds
 * the session-limit text, and its close link empties error, which hides it again.
 */
@Composable
fun SessionLimitReachedError(scope: BoxScope, viewModel: TCHLoginViewModel) {
    // with(scope) makes the caller's BoxScope the receiver, so the Column can center itself in
    // that Box even though this function is not a BoxScope extension.
    with(scope) {
        // Horizontal padding comes before the border in the chain, so the bordered panel sits 5dp
        // in from each side of the surrounding Box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Center)
                .padding(horizontal = 5.dp)
                .border(
                    width = 1.dp,
                    color = transparentWhite,
                    shape = RoundedCornerShape(10.dp)
                )
                .background(backgroundBlue),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(15.dp))

            Text(
                text = viewModel.sessionLimitTitle,
                color = fontsGray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Spacer(modifier = Modifier.height(15.dp))

            Text(
                text = viewModel.sessionLimitSubTitle,
                modifier = Modifier.padding(horizontal = 5.dp),
                color = fontsGray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(modifier = Modifier.height(15.dp))

            // Close button clears the error
            Box(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(10.dp))
                    .background(orange)
            ) {
                // Padding is applied before clickable, so only the text area reacts to taps. Taps
                // on the orange padding around the text do nothing.
                Text(
                    text = viewModel.closeTitle,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                        .clickable {
                            // Emptying error hides this panel, because LoginScreenSection3
                            // compares error to the session-limit text. It also hides the red
                            // error line there, whose alpha drops to 0 once error is blank.
                            viewModel.error = ""
                        },
                    color = backgroundGreen,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            Spacer(modifier = Modifier.height(15.dp))
        }
    }
}

/**
 * Warning banner shown under the authenticated provider card while the MVPD view model's
 * shouldNotShowAuthorizedMessage is false. Its header and body text come from the login view
 * model. The outer Box adds 16dp around the banner and rounds it, and the Row paints the fill
 * color.
 */
@Composable
fun UserMvpdNotAuthorizedMessage(loginViewModel: TCHLoginViewModel) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(16.dp)
        .clip(RoundedCornerShape(10.dp))
        .wrapContentHeight()
    ) {
        // The Row's own clip comes after its background and padding, so it only clips the
        // children. The rounded corners of the visible fill come from the outer Box's clip.
        Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF784E14))
                .wrapContentHeight()
                .padding(16.dp)
                .clip(RoundedCornerShape(10.dp))
                .wrapContentHeight()) {
            // tint = Color.Unspecified keeps the drawable's own colors instead of tinting it. The
            // padding inside the fixed 50dp size shrinks the drawn icon, and the top padding
            // pushes it down.
            Icon(
                painterResource(id = R.drawable.ic_warning_yellow_24dp),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .size(50.dp)
                    .padding(start = 8.dp, top = 16.dp, end = 8.dp)
            )

            // fillMaxSize fills the rest of the Row beside the icon. The header and the
            // explanatory text stack vertically in that space.
            Column(modifier = Modifier.fillMaxSize()) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    text = loginViewModel.mvpdNotAuthorizedHeaderText,
                    color = Color(0xFFEBC96B),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp)
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    text = loginViewModel.mvpdNotAuthorizedSubHeaderText,
                    color = white,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelSmall.copy(fontSize = 13.sp)
                )
            }
        }
    }
}

/**
 * Phone-only header item: spacing, the back button wired to onBackClick, then more spacing. It is
 * declared on LazyItemScope so it can only be called from inside a LazyColumn item, as LoginScreen
 * does.
 */
@Composable
internal fun LazyItemScope.LoginScreenSection1(loginViewModel: TCHLoginViewModel) {
    Spacer(modifier = Modifier.height(32.dp))
    TCHBackButton(
        text = loginViewModel.backButtonLabel,
        onClick = {
            loginViewModel.onBackClick()
        },
        modifier = Modifier.padding(start = 16.dp)
    )
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * Title above the sign-in card. It is hidden for users who are both logged in and premium, and
 * also whenever the view model's title is blank.
 */
@Composable
internal fun LazyItemScope.LoginScreenSection2(loginViewModel: TCHLoginViewModel) {
    val isLoggedInAndPremium = loginViewModel.isUserLoggedIn && loginViewModel.isUserPremium
    // For example, a user who is logged in and premium gets an empty string, so the isNotBlank
    // check below fails and no Text is emitted. A user who is logged in without premium still sees
    // chooseSignInMethodTitle.
    val chooseSignInMethodTitle =
        if (isLoggedInAndPremium) {
            ""
        } else {
            loginViewModel.chooseSignInMethodTitle
        }
    if (chooseSignInMethodTitle.isNotBlank()) {
        val titleMedium = MaterialTheme.typography.titleMedium
        Text(
            text = chooseSignInMethodTitle,
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 32.dp,
            ),
            color = white,
            textAlign = TextAlign.Center,
            style = titleMedium.copy(
                fontSize = 24.sp
            ),
        )
    }
}

/**
 * The sign-in form for logged-out users, or the subscription prompt for logged-in users who are
 * not premium, as one item of a LazyColumn.
 */
@Composable
internal fun LazyItemScope.LoginScreenSection3(
    loginViewModel: TCHLoginViewModel,
    context: Context
) {
    // model is only another name for loginViewModel. Reads go through model while the setters
    // below write through loginViewModel, and both reach the same object.
    val model = loginViewModel
    val ctx = context

    // Main Content
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .background(backgroundBlue, RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = transparentWhite,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Logged-out branch: the full sign-in form, plus the session-limit panel when needed.
        // Logged-in users take the else branch, which has content only when they lack premium. For
        // logged-in premium users, nothing is composed inside the card Box.
        if (!model.isUserLoggedIn) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = model.signInTitle,
                    style = MaterialTheme.typography.titleMedium,
                    color = white,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                Spacer(modifier = Modifier.height(10.dp))

                Text(
                    text = model.signInSubTitle,
                    style = MaterialTheme.typography.bodyMedium,
                    color = iconsGray,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                // The error line is always composed and is only faded to alpha 0 when error is
                // blank. It keeps its place in the layout, so the fields below do not jump when a
                // one-line error appears or clears.
                Text(
                    text = model.error,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Red,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .alpha(if (model.error.isBlank()) 0f else 1f)
                )

                // The field shows the view model's emailText and writes every change back to it;
                // without that write-back the field would keep showing the old value. errorEmail
                // is passed through for the field's own error display.
                RoundedTextField(
                    value = model.emailText,
                    onValueChange = { newValue ->
                    loginViewModel.emailText = newValue
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    hint = model.emailLabelPlaceHolder,
                    keyboardType = KeyboardType.Email,
                    error = model.errorEmail
                )

                // Same write-back as the email field. The keyboard's Done action calls
                // onSignInClick with the context, the same call the sign-in button makes, so
                // submitting from the keyboard and tapping the button behave alike.
                RoundedTextField(
                    value = model.passwordText,
                    onValueChange = { newValue ->
                    loginViewModel.passwordText = newValue
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    hint = model.passwordLabelPlaceHolder,
                    keyboardType = KeyboardType.Password,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            loginViewModel.onSignInClick(context)
                        }
                    ),
                    isPassword = true,
                    error = model.errorPassword
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Padding is applied before clickable, so only the link text, not its 20dp
                // margins, reacts to taps and calls onForgotPasswordClick.
                Text(
                    text = model.forgotPasswordTitle,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        textDecoration = TextDecoration.Underline
                    ),
                    color = orange,
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .clickable {
                            loginViewModel.onForgotPasswordClick()
                        }
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Labelled with signInTitle, the same string as the form heading. The 48dp height
                // is set before the horizontal padding, so the button keeps that height and the
                // padding only narrows it.
                RoundedButton(
                    text = model.signInTitle,
                    backgroundColor = orange,
                    textColor = black,
                    onClick = { loginViewModel.onSignInClick(context) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp),
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Remembered inside this lazy item, so it starts false whenever the item is
                // composed anew. Once it is true, nothing in this function sets it back, so the
                // link stays on its own line.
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
                        color = white,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    if (!showSubscribeDescriptionText.value) {
                        // The layout callback reports the link's line count after Text measures
                        // it. For example, on a narrow screen the link wraps to 2 lines, lineCount
                        // > 1 sets the flag, and the next recomposition drops this inline link and
                        // shows the separate row below. A one-line link leaves the flag false.
                        SubscribeButton(model, { layoutResult ->
                            val lines = layoutResult.lineCount
                            // Text wrapped, so the subscribe button goes to its own line
                            if (lines > 1) {
                                showSubscribeDescriptionText.value = true
                            }
                        })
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
                        // Passes null for onTextLayout, so this copy of the link never reports its
                        // layout and cannot change the flag again.
                        SubscribeButton(model, null)
                    }
                }

                Spacer(modifier = Modifier.height(32.dp))
            }

            // Exact string match: only an error equal to this literal opens the panel, and any
            // other error appears only in the red text line. Passing this, the surrounding Box's
            // scope, lets the panel center itself over the form. Because it is composed after the
            // Column, it draws above the form.
            if (model.error == "Session limit reached") {
                SessionLimitReachedError(this, model)
            }
        } else {
            // Logged in without premium: shows the subscription explanation and a subscribe button
            // instead of the form. Logged-in premium users get no content at this point.
            if (!model.isUserPremium) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = model.noActiveSubscriptionTitle,
                        style = MaterialTheme.typography.titleMedium,
                        color = white,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    // Padding on all four sides insets the divider from the card edges and leaves
                    // 16dp above and below it.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        color = transparentWhite
                    )

                    Text(
                        text = model.noActiveSubscriptionSubTitle,
                        style = MaterialTheme.typography.titleMedium,
                        color = lightGreen,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = model.noActiveSubscriptionDescription,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = FontWeight.Bold
                        ),
                        color = white,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )

                    // Calls the same onSubscribeClick as the SubscribeButton link, only with the
                    // subscribeNowText label.
                    RoundedButton(
                        text = model.subscribeNowText,
                        backgroundColor = orange,
                        textColor = black,
                        onClick = { model.onSubscribeClick() },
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

/**
 * TV provider card. When the MVPD view model reports an authenticated provider, it shows that
 * provider with a sign-out link. Otherwise it lists chosenProvidersList as selectable cards,
 * followed by a card that calls showAllProviders. Tapping a provider card records it in
 * selectedProvider and asks the MVPD view model for an authentication token for it.
 */
@Composable
internal fun LazyItemScope.LoginScreenSection4(
    mvpdViewModel: TCHMvpdViewModel,
    loginViewModel: TCHLoginViewModel,
    selectedProvider: MutableState<Mvpd?>
) {
    // Padding comes before the background and border, so the gray rounded outline is inset 16dp at
    // the sides and 32dp above and below inside the list item.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = 16.dp,
                    top = 32.dp,
                    end = 16.dp,
                    bottom = 32.dp
                )
                .background(Color.Transparent, RoundedCornerShape(8.dp))
                .border(1.dp, gray, RoundedCornerShape(8.dp))
    ) {
        // Already signed in with a provider: show it with a sign-out link,
        // otherwise offer the provider selection.
        if (mvpdViewModel.isAuthenticated()) {
            // May be null. The name and logo below use safe calls, so in that case they show an
            // empty name and give the image request no URL.
            val authenticatedMvpd = mvpdViewModel.getAuthenticatedMvpd()
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
            ) {
                Text(
                    loginViewModel.yourTvProviderTitle,
                    modifier =
                        Modifier
                            .padding(
                                start = 16.dp,
                                top = 32.dp,
                                end = 16.dp
                            ),
                    style =
                        MaterialTheme
                            .typography
                            .titleMedium,
                    color = white
                )
                Text(
                    loginViewModel.yourTvProviderSubTitle,
                    modifier =
                        Modifier
                            .padding(
                                top = 8.dp,
                                end = 16.dp,
                                bottom = 16.dp,
                                start = 16.dp
                            ),
                    style =
                        MaterialTheme
                            .typography
                            .bodySmall,
                    color = white
                )
                // Fixed-height card for the authenticated provider. Its name text and logo image
                // are stacked in the same Box, both centered.
                Card(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(70.dp)
                            .padding(
                                horizontal = 16.dp,
                                vertical = 8.dp
                            )
                            .clickable { },
                    border =
                        BorderStroke(
                            1.dp,
                            borderGray
                        ),
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor = Color.Transparent
                ) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                    ) {
                        // Remembered per composition, so a recomposition keeps the loaded flag, but a new
                        // card starts hidden again until the logo loads.
                        val isLogoLoadedState = remember {
                            mutableStateOf(false)
                        }
                        // The name stays visible until the logo has loaded
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                                .alpha(
                                    if (isLogoLoadedState.value) {
                                        0f
                                    } else {
                                        1f
                                    }
                                )
                                .padding(horizontal = 8.dp),
                            text = authenticatedMvpd?.displayName ?: "",
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = TextAlign.Center,
                            color = white
                        )
                        // FillHeight scales the logo to the 35dp height and lets the width follow
                        // its aspect ratio, inside a 170dp-wide area. crossfade fades the image in
                        // once it loads.
                        AsyncImage(
                            model = ImageRequest
                                .Builder(LocalContext.current)
                                .data(authenticatedMvpd?.logoUrl)
                                .crossfade(true)
                                .listener(
                                    object : ImageRequest.Listener {
                                        // Only onSuccess changes state. On start, cancel or error
                                        // the flag stays false, so a missing or failed logo leaves
                                        // the provider name visible.
                                        override fun onStart(request: ImageRequest) {
                                        }

                                        override fun onCancel(request: ImageRequest) {
                                        }

                                        override fun onError(
                                            request: ImageRequest,
                                            result: ErrorResult
                                        ) {
                                        }

                                        override fun onSuccess(
                                            request: ImageRequest,
                                            result: SuccessResult
                                        ) {
                                            // Writing this state from the image listener triggers
                                            // a recomposition, which sets the name text's alpha to
                                            // 0 so the logo replaces it.
                                            isLogoLoadedState.value = true
                                        }
                                    }
                                )
                                .build(),
                            contentDescription = "Mvpd provider: ${authenticatedMvpd?.displayName}",
                            modifier = Modifier
                                .height(35.dp)
                                .align(Alignment.Center)
                                .shadow(
                                    elevation = 1.dp,
                                    ambientColor = Color.Transparent,
                                    spotColor = Color.Transparent
                                )
                                .width(170.dp),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.FillHeight,
                        )

                    }
                }
                // The flag is read as a negative: the warning banner appears only while
                // shouldNotShowAuthorizedMessage is false.
                if (!mvpdViewModel.shouldNotShowAuthorizedMessage) {
                    UserMvpdNotAuthorizedMessage(loginViewModel)
                }
                // Sign-out link calling logOut. This screen reacts only through what
                // mvpdViewModel.isAuthenticated() returns on a later composition.
                Text(
                    loginViewModel.signOutTitle,
                    modifier =
                        Modifier
                            .padding(horizontal = 20.dp)
                            .clickable {
                                mvpdViewModel.logOut()
                            },
                    style =
                        MaterialTheme
                            .typography
                            .bodyMedium
                            .copy(textDecoration = TextDecoration.Underline),
                    color = orange
                )
                Spacer(
                    Modifier.height(16.dp)
                )
            }
        } else {
            // A plain assignment during composition, not inside an effect, so it repeats on every
            // composition of this branch. As long as no provider is authenticated the flag is held
            // at true, which keeps the banner above hidden unless something in the view model
            // clears it.
            mvpdViewModel.shouldNotShowAuthorizedMessage = true
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
            ) {
                // For example, descriptions "Sign in" and "to watch" give "Sign in to watch". The
                // joining space and "to watch" are bold, and the first part keeps the normal
                // weight.
                val description =
                    buildAnnotatedString {
                        append(mvpdViewModel.tvProviderDescription1)
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(" " + mvpdViewModel.tvProviderDescription2)
                        }
                    }
                // Logged-in premium users see connectYourProviderTitle. Everyone else, whether
                // logged out or logged in without premium, sees tvProviderTitle.
                Text(
                    if (loginViewModel.isUserLoggedIn && loginViewModel.isUserPremium) {
                        loginViewModel.connectYourProviderTitle
                    } else {
                        loginViewModel.tvProviderTitle
                    },
                    modifier =
                        Modifier
                            .padding(
                                start = 16.dp,
                                top = 32.dp,
                                end = 16.dp
                            ),
                    style =
                        MaterialTheme
                            .typography
                            .titleMedium,
                    color = white
                )
                Text(
                    description,
                    modifier =
                        Modifier
                            .padding(
                                top = 8.dp,
                                end = 16.dp,
                                bottom = 16.dp,
                                start = 16.dp
                            ),
                    style =
                        MaterialTheme
                            .typography
                            .bodySmall,
                    color = white
                )
                Text(
                    mvpdViewModel.selectProviderTitle,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                    textAlign = TextAlign.Start,
                    style =
                        MaterialTheme
                            .typography
                            .titleSmall
                            .copy(fontSize = 18.sp),
                    color = white
                )
                Column(
                    modifier =
                        Modifier
                            .padding(
                                start = 16.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            )
                            .fillMaxWidth()
                            .wrapContentHeight()
                ) {
                    // One card per provider in chosenProvidersList, in list order. An empty list
                    // leaves only the view-more card.
                    for (mvpd in mvpdViewModel.chosenProvidersList) {
                        Card(
                            modifier =
                                Modifier
                                    .height(70.dp)
                                    .fillMaxWidth()
                                    .padding(
                                        vertical = 8.dp
                                    )
                                    .clickable {
                                        // The selection is set before the token request, so the
                                        // highlight does not depend on how the request turns out.
                                        selectedProvider.value =
                                            mvpd
                                        mvpdViewModel.getAuthenticationToken(
                                            mvpd
                                        )
                                    },
                            border =
                                BorderStroke(
                                    if (selectedProvider.value == mvpd) {
                                        2.dp
                                    } else {
                                        1.dp
                                    },
                                    if (selectedProvider.value == mvpd) {
                                        orange
                                    } else {
                                        borderGray
                                    }
                                ),
                            shape = RoundedCornerShape(8.dp),
                            backgroundColor = Color.Transparent
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                            ) {
                                // Remembered by position in the loop, with no key, so the loaded
                                // flag belongs to the card slot. If the list changes order, a slot
                                // keeps the flag of the provider that was there before.
                                val islogoLoaded = remember {
                                    mutableStateOf(false)
                                }
                                // The name stays visible until the logo has loaded
                                Text(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .align(Alignment.Center)
                                        .alpha(
                                            if (islogoLoaded.value) 0f else 1f
                                        )
                                        .padding(horizontal = 8.dp),
                                    text = mvpd.displayName,
                                    style = MaterialTheme.typography.bodyMedium,
                                    textAlign = TextAlign.Center,
                                    color = white
                                )
                                // Built like the authenticated provider's logo request, but with
                                // this provider's logoUrl. Only onSuccess changes state, so a
                                // failed or missing logo leaves the name showing.
                                AsyncImage(
                                    model = ImageRequest
                                        .Builder(LocalContext.current)
                                        .data(mvpd.logoUrl)
                                        .crossfade(true)
                                        .listener(
                                            object : ImageRequest.Listener {
                                                override fun onStart(request: ImageRequest) {
                                                }

                                                override fun onCancel(request: ImageRequest) {
                                                }

                                                override fun onError(
                                                    request: ImageRequest,
                                                    result: ErrorResult
                                                ) {

                                                }

                                                override fun onSuccess(
                                                    request: ImageRequest,
                                                    result: SuccessResult
                                                ) {
                                                    // Hides only this card's name. Each card's
                                                    // remembered flag is separate, so other cards keep
                                                    // showing their names until their own logos load.
                                                    islogoLoaded.value = true
                                                }
                                            }
                                        )
                                        .build(),
                                    contentDescription = "Mvpd provider: ${mvpd.displayName}",
                                    modifier = Modifier
                                        .height(35.dp)
                                        .align(Alignment.Center)
                                        .shadow(
                                            elevation = 1.dp,
                                            ambientColor = Color.Transparent,
                                            spotColor = Color.Transparent
                                        )
                                        .width(170.dp),
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.FillHeight,
                                )

                            }
                        }
                    }
                    // View-more card. It leaves selectedProvider unchanged and hands the work to
                    // showAllProviders.
                    Card(
                        modifier =
                            Modifier
                                .height(70.dp)
                                .padding(
                                    vertical = 8.dp
                                )
                                .clickable {
                                    mvpdViewModel.showAllProviders()
                                },
                        shape = RoundedCornerShape(8.dp),
                        backgroundColor = Color.Transparent,
                        border =
                            BorderStroke(
                                1.dp,
                                borderGray
                            )
                    ) {
                        Text(
                            loginViewModel.viewMoreProvidersTitle,
                            color = white,
                            modifier =
                                Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style =
                                MaterialTheme
                                    .typography
                                    .titleMedium
                        )
                    }
                }
            }
        }
    }
}
