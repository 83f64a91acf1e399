package us.rensatia.ui.compose.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.adobe.adobepass.accessenabler.models.Mvpd

import us.rensatia.presentation.viewmodels.register.TCHLoginViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.appearance.colors.borderGray
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white

@Composable
internal fun LazyItemScope.LoginScreenItemContent(
    mvpdViewModel: TCHMvpdViewModel,
    loginViewModel: TCHLoginViewModel,
    selectedProvider: MutableState<Mvpd?>
) {
    // The outer padding is applied before the background and border, so the 8.dp rounded gray
    // outline sits 16.dp in from the sides and 32.dp in from the top and bottom of the item.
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
        if (mvpdViewModel.isAuthenticated) {
            // This is read once per composition. The displayed name updates only when
            // recomposition is triggered by a state change the view model exposes.
            val authenticatedMvpd = mvpdViewModel.authenticatedMvpd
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
                // The empty clickable still gives the card touch feedback, but tapping the
                // authenticated provider does nothing.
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
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The provider name falls back to an empty string when there is no
                        // authenticated Mvpd or it has no display name. In that case the card
                        // renders with no text instead of failing.
                        Text(
                            authenticatedMvpd?.displayName.orEmpty(),
                            color = white
                        )
                    }
                }
                // The message is shown only while the flag is false. The signed-out branch forces
                // the flag to true on every pass, so the message can appear only after the view
                // model clears it while a provider is authenticated.
                if (!mvpdViewModel.shouldNotShowAuthorizedMessage) {
                    UserMvpdNotAuthorizedMessage(loginViewModel)
                }
                Text(
                    loginViewModel.signOutTitle,
                    modifier =
                        Modifier
                            .padding(horizontal = 20.dp)
                            .clickable {
                                // Sign-out is delegated entirely to the view model. This
                                // composable flips to the selection branch only once
                                // isAuthenticated reads false on a later recomposition.
                                mvpdViewModel.logOut()
                            },
                    style =
                        MaterialTheme
                            .typography
                            .bodyMedium
                            .copy(textDecoration = TextDecoration.Underline),
                    color = orange
                )
                // This spacer keeps 16.dp between the sign-out link and the bottom of the outlined
                // box, since the link itself has no bottom padding.
                Spacer(
                    Modifier.height(16.dp)
                )
            }
        } else {
            // Runs on every composition of the signed-out branch, so each time no provider is
            // authenticated the flag is reset. The next successful sign-in therefore starts with
            // the not-authorized message visible until something sets the flag back to true.
            mvpdViewModel.shouldNotShowAuthorizedMessage = true
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
            ) {
                // The second description part is prefixed with a single space and set in bold. For
                // example, "Sign in with" plus "your provider" renders as "Sign in with **your
                // provider**". If the first part already ends with a space, the gap is doubled.
                val description =
                    buildAnnotatedString {
                        append(mvpdViewModel.tvProviderDescription1)
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(" " + mvpdViewModel.tvProviderDescription2)
                        }
                    }
                // The "connect your provider" title is used only when the user is both logged in
                // and premium. Any other combination falls back to the generic provider title.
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
                    // One card is drawn per entry in the chosen providers list, in list order,
                    // inside a plain Column rather than a lazy list. An empty list leaves only the
                    // "other providers" card.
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
                                        // The selection is recorded before the token request
                                        // starts, so the chosen card gets its orange 2.dp border
                                        // on the next recomposition regardless of how the request
                                        // ends. Nothing here clears the selection if the request
                                        // fails.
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
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    mvpd.displayName.orEmpty(),
                                    color = white
                                )
                            }
                        }
                    }
                    // This card has no fillMaxWidth, unlike the provider cards above it, so its
                    // width follows its content. It always follows the chosen providers, even when
                    // that list is empty.
                    Card(
                        modifier =
                            Modifier
                                .height(70.dp)
                                .padding(
                                    vertical = 8.dp
                                )
                                .clickable {
                                    // Tapping here only calls showAllProviders. It does not change
                                    // selectedProvider, so any highlighted card stays highlighted.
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
                            loginViewModel.otherProvidersTitle,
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
