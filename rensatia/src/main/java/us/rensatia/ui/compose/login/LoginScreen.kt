package us.rensatia.ui.compose.login

import androidx.compose.foundation.background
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

@Composable
fun LoginScreen(loginViewModel: TCHLoginViewModel, mvpdViewModel: TCHMvpdViewModel) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Held here rather than inside section 4 so the chosen provider survives that item leaving the
    // LazyColumn's composition while scrolled off screen; it is lost on configuration change
    // because plain remember is used.
    val selectedProvider = remember { mutableStateOf<Mvpd?>(null) }

    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so the screen view is logged again each time the screen
    // returns to ON_RESUME, not just on first composition; other events re-run the effect but log
    // nothing.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TCHAnalytics(context).logScreenView("Login")
        }
    }

    // Both the tablet back button and the LazyColumn sit in this Box; the list is centred and
    // drawn over the back button's area, so on tablets the half-width list leaves the button
    // reachable at the left edge.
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

        if (isTablet(context)) {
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

        // On tablets the list takes half the width and is centred, leaving a quarter margin on
        // each side; phones use the full width.
        LazyColumn(modifier = Modifier
            .fillMaxWidth(if(isTablet(context)) 0.5f else 1.0f)
            .fillMaxHeight()
            .align(Alignment.Center)) {
            // Phones show section 1 as the header, tablets show only the logo and brand label,
            // since the back button is already drawn above.
            if (!isTablet(context)) {
                item {
                   LoginScreenSection1(loginViewModel)
                }
            }else{
                item {
                    TCHLogoWithLabel(TCHLogo.Logo, R.string.brand_tch, fontSize = 30.sp,
                        modifier = Modifier.padding(start = 64.dp))
                }
            }
            item {
                LoginScreenSection2(loginViewModel)
            }
            item {
               LoginScreenSection3(loginViewModel, context)
            }
            item {
               LoginScreenSection4(mvpdViewModel, loginViewModel, selectedProvider)
            }
        }

    }

    // Composed after the Box so it draws on top of the whole login layout while loading is shown.
    LoadingScreen(loadingState = loginViewModel.isLoading)
}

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

@Composable
fun SessionLimitReachedError(scope: BoxScope, viewModel: TCHLoginViewModel) {
    with(scope) {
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
                Text(
                    text = viewModel.closeTitle,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                        .clickable {
                            // Setting the error to an empty string is how this dialog is
                            // dismissed; it relies on the caller hiding the dialog when the view
                            // model's error is empty.
                            viewModel.setError("")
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

@Composable
fun UserMvpdNotAuthorizedMessage(loginViewModel: TCHLoginViewModel) {
    Box(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(16.dp)
        .clip(RoundedCornerShape(10.dp))
        .wrapContentHeight()
    ) {
        // The background is drawn before clip, so the row's fill is squared and only the outer Box
        // clip gives the rounded corners.
        Row(modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF784E14))
                .wrapContentHeight()
                .padding(16.dp)
                .clip(RoundedCornerShape(10.dp))
                .wrapContentHeight()) {
            Icon(
                painterResource(id = R.drawable.ic_warning_yellow_24dp),
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier
                    .size(50.dp)
                    .padding(start = 8.dp, top = 16.dp, end = 8.dp)
            )

            // fillMaxSize inside a wrap-content Row takes the remaining width beside the icon;
            // height still follows the two texts.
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
