/*
 * Shows a full-screen provider picker with a heading, a live search field and a scrolling list of
 * providers that the view model filters on every keystroke. The only screen state is the typed
 * text, and each change re-runs getFilteredProviders while the list recomposes. Tapping a row
 * passes that provider's id to accessEnabler.setSelectedProvider. The back button, the Cancel text
 * and an authenticated view model all end in onCancelClick. MvpdItem draws one row: promoted rows
 * lay the name under a logo that replaces it once loaded, and other rows show only the name.
 */
package us.rensatia.ui.compose.login

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.util.rememberLifecycleEvent

@Composable
fun SearchProvidersScreen(viewModel: TCHMvpdViewModel) {
    // This is the composition's Context, not cast to an Activity; it feeds both the analytics
    // constructor and the isTablet width check below.
    val holderActivity = LocalContext.current
    // Held as a TextFieldValue, but only its text is handed to the String overload of
    // BasicTextField, which tracks the cursor itself; each edit wraps the new string in a fresh
    // TextFieldValue.
    var searchText by remember { mutableStateOf(TextFieldValue()) }
    val focusManager = LocalFocusManager.current
    // remember has no keys, so viewModel.accessEnabler is read once at first composition and later
    // reassignments on the view model are not seen here; a null value makes row taps do nothing.
    var accessEnabler by remember { mutableStateOf(viewModel.accessEnabler)}

    // Handle back button press
    BackHandler(enabled = true) {
        viewModel.onCancelClick()
    }
    // The key is the Boolean returned at composition time, so the effect re-runs only when a
    // recomposition sees that value change; if it is already true on entry the screen leaves at
    // once through the same path as Cancel.
    LaunchedEffect(viewModel.isAuthenticated()) {
        if (viewModel.isAuthenticated())
            viewModel.onCancelClick()
    }
    // Track screen views
    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so each new event restarts the effect, but only
    // ON_RESUME logs; coming back to the screen from the background logs another view.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            TCHAnalytics(holderActivity).logScreenView("MVPD Login")
        }
    }

    // Main container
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
                // Taps that reach the background remove focus from the search field; the field
                // itself keeps focus until such a tap or another focus change.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            }
    ) {
        // On tablets the column takes half the width and align centres it inside the full-screen
        // Box; on phones it spans the full width minus 16dp each side.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (holderActivity.isTablet()) .5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center)
                .padding(horizontal = 16.dp)
        ) {
            // The whole header, including the search row, is one lazy item, so it scrolls off the
            // top together with the provider rows.
            item {
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = viewModel.signInWithProviderText,
                    color = white,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = buildAnnotatedString {
                        // The two description parts join as one paragraph, the second in bold with
                        // a space added in front; for example "Sign in" and "to continue" render
                        // as "Sign in **to continue**".
                        append(viewModel.tvProviderDescription1)
                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(" " + viewModel.tvProviderDescription2)
                        }
                    },
                    color = white,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
                // Kotlin's uppercase() is locale-invariant, so the title casing does not change
                // with the device language.
                Text(
                    text = viewModel.selectProviderTitle.uppercase(),
                    color = white,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(vertical = 8.dp)
                        .background(color = Color.Transparent),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The same interaction source goes to the field and to its decoration box, so
                    // the decoration sees the field's focus and press state.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Search and Done do nothing on the keyboard; filtering does not wait for them
                    // because the list reads searchText on every recomposition.
                    BasicTextField(
                        value = searchText.text,
                        onValueChange = { searchText = TextFieldValue(it) },
                        modifier = Modifier
                            .height(60.dp)
                            .weight(1f)
                            .border(
                                width = 1.dp,
                                color = borderGray,
                                RoundedCornerShape(8.dp)
                            ),
                        enabled = true,
                        readOnly = false,
                        textStyle = MaterialTheme.typography.bodySmall.copy(
                            color = white,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Start
                        ),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Search
                        ),
                        keyboardActions = KeyboardActions(onDone = {}, onSearch = {}),
                        singleLine = true,
                        maxLines = 1,
                        visualTransformation = VisualTransformation.None,
                        interactionSource = interactionSource,
                        cursorBrush = SolidColor(orange),
                        decorationBox = @Composable { innerTextField ->
                            TextFieldDefaults.TextFieldDecorationBox(
                                value = searchText.text,
                                innerTextField = innerTextField,
                                enabled = true,
                                singleLine = true,
                                visualTransformation = VisualTransformation.None,
                                interactionSource = interactionSource,
                                isError = false,
                                placeholder = {
                                    Text(
                                        text = viewModel.startTypingPlaceHolder,
                                        style = MaterialTheme.typography.bodyMedium.copy(
                                            color = fontsGray,
                                            fontSize = 14.sp,
                                            textAlign = TextAlign.Start,
                                        )
                                    )
                                },
                                colors = TextFieldDefaults.textFieldColors(
                                    backgroundColor = Color.Transparent,
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                    disabledIndicatorColor = Color.Transparent
                                ),
                                contentPadding = PaddingValues(10.dp)
                            )
                        }
                    )

                    // Acts exactly like the back button, calling onCancelClick.
                    Text(
                        text = viewModel.cancelButtonText,
                        modifier = Modifier
                            .padding(start = 24.dp, end = 10.dp)
                            .clickable {
                                viewModel.onCancelClick()
                            },
                        color = white,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontSize = 14.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
            // Evaluated inside the LazyColumn content lambda, so any change to searchText
            // recomputes the list before items are laid out.
            val filteredProviders = viewModel.getFilteredProviders(searchText.text)
            // Rows are addressed by position with no stable key, so remembered state inside
            // MvpdItem belongs to an index rather than to a provider.
            items(filteredProviders.size) { index ->
                val mvpd = filteredProviders[index]
                val mvpdProviderId = mvpd.id
                // Despite its name, mvpdLogo holds the display name, which MvpdItem receives as
                // mvpdProviderName; the logo URL travels separately.
                val mvpdLogo = mvpd.displayName
                val mvpdProviderLogo = mvpd.logoUrl
                MvpdItem(
                    mvpdLogo,
                    mvpdProviderLogo,
                    viewModel.promotedProviderIds.contains(mvpdProviderId)) {
                    // The safe call means a null accessEnabler silently ignores the tap; otherwise
                    // the chosen id is handed over and no navigation happens here.
                    accessEnabler?.setSelectedProvider(mvpdProviderId)
                }
            }
        }
    }
}

/**
 * Renders one provider as a 70dp tappable card with a transparent fill and a 1dp grey border,
 * calling onClick on tap. Promoted rows stack the name text and a 170 by 35dp logo in the same
 * centre and hide the text only after the image request reports success. A failed or slow load
 * therefore leaves the name visible. Non-promoted rows never start an image load.
 */
@Composable
fun MvpdItem(mvpdProviderName: String, mvpdProviderLogo: String, isPromoted: Boolean = false, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(vertical = 8.dp).clickable {
                onClick()
            },
        shape = RoundedCornerShape(8.dp),
        backgroundColor = Color.Transparent,
        border = BorderStroke(1.dp,borderGray),
    ) {
        Box(modifier = Modifier.padding(horizontal = 16.dp)) {
            // Starts false per row and is set true only by the image request's success listener;
            // nothing sets it back to false.
            var isImageLoaded by remember { mutableStateOf(false) }
            // Both children are centred in the same Box, so the text sits behind the logo area
            // until loading completes.
            if (isPromoted) {
                Text(
                    text = mvpdProviderName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .alpha(if (isImageLoaded) 0f else 1f)
                        .padding(horizontal = 8.dp),
                    color = white,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The listener, not AsyncImage's own onSuccess, flips isImageLoaded; crossfade
                // fades the logo in as the text is hidden.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(mvpdProviderLogo).listener(
                        onSuccess = { _, _ ->
                            isImageLoaded = true
                        }
                    ).crossfade(true).build()
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "Mvpd provider: $mvpdProviderName",
                    modifier = Modifier
                        .height(35.dp).align(Alignment.Center)
                        .shadow(
                            1.dp,
                            ambientColor = Color.Transparent,
                            spotColor = Color.Transparent
                        ).width(170.dp),
                    onSuccess = { },
                    onError = { },
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillHeight
                )
            } else {
                // No image request is made here, so these rows cost only a text layout and always
                // show the name.
                Text(
                    text = mvpdProviderName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(horizontal = 8.dp),
                    color = white,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
