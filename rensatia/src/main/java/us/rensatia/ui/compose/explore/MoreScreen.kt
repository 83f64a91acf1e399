/*
 * Renders the More tab as a scrolling menu built from a server-driven list of menu items, filtered
 * by the user's login, transaction, subscription and provider-authentication flags. MoreScreen
 * reads state from the two view models and turns each visible item's type into one of the private
 * row composables. Link clicks are routed by the destination's route to view-model navigation
 * calls, a browser intent or the sign-out dialog. Every clickable row is drawn by MenuItem, which
 * adds a divider, a green row and, outside the subscription style, a logo slot over the title. A
 * billing client created here is handed to the view model on resume, and its connection is ended
 * when the screen leaves composition.
 */
package us.rensatia.ui.compose.explore

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.utils.get
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel
import us.rensatia.presentation.viewmodels.register.TCHMvpdViewModel
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.transparentWhite
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHAlertDialog
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Composes the whole More tab: a gradient background, a centred menu list, the optional sign-out
 * dialog and the loading overlay on top.
 */
@Composable
fun MoreScreen(moreViewModel: TCHMoreViewModel, mvpdViewModel: TCHMvpdViewModel) {
    val context = LocalContext.current
    // Version and build start empty and are filled once by the first LaunchedEffect; until then
    // the version row substitutes empty strings for its placeholders.
    var appVersion by remember {
        mutableStateOf("")
    }
    var appBuild by remember {
        mutableStateOf("")
    }

    // Drives both the sign-out alert and which screen name is logged on resume, because it is also
    // a key of the lifecycle effect below.
    var isSignOutDialogVisible by remember {
        mutableStateOf(false)
    }

    // When not authenticated, the provider row shows the connect-your-provider title instead of a
    // provider name.
    val authenticatedMvpdName =
        if (mvpdViewModel.isAuthenticated()) {
            mvpdViewModel.getAuthenticatedMvpd()?.displayName
        } else {
            moreViewModel.connectYourProviderTitle
        }

    // An unauthenticated user gets an empty logo string, so the provider row's title stays visible
    // unless a logo load succeeds.
    val authenticatedMvpdLogo =
        if (mvpdViewModel.isAuthenticated()) {
            mvpdViewModel.getAuthenticatedMvpd()?.logoUrl
        } else {
            ""
        }

    // Keyed on the context, so it runs when the screen first composes and again only if the
    // context changes; a versionCode of 42, for example, is shown as the build "42".
    LaunchedEffect(context) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        appVersion = packageInfo.versionName
        appBuild = packageInfo.versionCode.toString()
    }

    // The purchase-update callback ignores both the billing result and the purchase list; this
    // provider is only passed to the view model's onResume.
    val billingClientProvider = BillingClientProvider(
        context
    ) { _: BillingResult, _: List<Purchase>? ->
    }

    // The latest lifecycle event serves as an effect key, so the block below re-runs whenever it
    // changes.
    val lifecycleEvent = rememberLifecycleEvent()

    // Re-runs when either key changes, but acts only while the event is ON_RESUME. Opening the
    // dialog on a resumed screen relaunches it, calling onResume again and logging "Logout";
    // dismissing it logs "More".
    LaunchedEffect(lifecycleEvent, isSignOutDialogVisible) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            moreViewModel.onResume(billingClientProvider)

            val tchAnalytics = TCHAnalytics(context)
            if (isSignOutDialogVisible) {
                tchAnalytics.logScreenView("Logout")
            } else {
                tchAnalytics.logScreenView("More")
            }
        }
    }

    // The Unit key ties this to the screen's time in composition, so the billing connection is
    // ended once, when the screen leaves.
    DisposableEffect(Unit) {
        onDispose {
            billingClientProvider.endConnection()
        }
    }

    // The radial gradient has a radius of 2000 px and repeats beyond it, so large screens are
    // still fully covered.
    androidx.compose.foundation.layout.Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    brush =
                        Brush.radialGradient(
                            colors =
                                listOf(
                                    gradientStartColor,
                                    gradientEndColor,
                                ),
                            radius = 2000f,
                            tileMode = TileMode.Repeated,
                        ),
                ),
    ) {
        // On tablets the list takes half the width and is centred; the 32 dp bottom padding keeps
        // the last row clear of the screen edge.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                    .align(Alignment.Center)
                    .fillMaxHeight(),
            contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 32.dp),
        ) {
            // Filtering keeps the menu's order, so rows appear in the order the dynamic menu lists
            // them.
            val onlyVisibleItems =
                getOnlyVisibleItems(
                    moreViewModel.dynamicMenu,
                    moreViewModel.isUserLoggedIn,
                    moreViewModel.hasUserTransaction,
                    moreViewModel.hasUserSubscription,
                    mvpdViewModel.isAuthenticated(),
                )

            // Each visible item becomes at most one lazy row; types not matched below produce
            // nothing.
            onlyVisibleItems.forEach { item ->
                when (item.type) {
                    "headline" ->
                        item {
                            // A missing translation or title gives an empty headline rather than
                            // skipping the row.
                            Headline(item.translations?.get()?.title ?: "")
                        }
                    "sub_headline" ->
                        item {
                            SubHeadline(item.translations?.get()?.title ?: "")
                        }
                    "profile" ->
                        item {
                            // The profile row shows the user details as its title, and its click
                            // ignores the title it receives.
                            Profile(moreViewModel.userDetails, {
                                moreViewModel.onProfileClick()
                            })
                        }
                    "link" ->
                        item {
                            MenuItem(
                                item.translations?.get()?.title ?: "",
                                onClick = {
                                    // The clicked string is ignored; only the destination's route
                                    // and extras decide the action.
                                    // A null destination makes the click do nothing.
                                    item.destination?.let {
                                        // Both extras default to an empty string; pageId is used
                                        // only by the mvpd_page, video_library and content_page
                                        // routes, and url only by browser.
                                        val pageId =
                                            it.extras?.get("pageId") ?: ""
                                        val url =
                                            it.extras?.get("url") ?: ""
                                        // A route not listed here makes the click do nothing.
                                        when (it.route) {
                                            "profile" -> {
                                                moreViewModel.startProfilePage()
                                            }

                                            "subscriptions" -> {
                                                moreViewModel.onSubscriptionPlansClick()
                                            }

                                            "subscription_details" -> {
                                                moreViewModel.onSubscriptionDetailsClick()
                                            }

                                            "payment" -> {
                                                moreViewModel.onPaymentDetailsClick()
                                            }

                                            "mvpd_page" -> {
                                                moreViewModel.startMvpdPage(pageId)
                                            }

                                            "login" -> {
                                                moreViewModel.startLoginPage()
                                            }

                                            "video_library" -> {
                                                moreViewModel.startVideoLibraryPage(pageId)
                                            }

                                            "content_page" -> {
                                                moreViewModel.startContentPage(pageId)
                                            }

                                            "browser" -> {
                                                // If no installed app can handle the URL, the
                                                // ActivityNotFoundException is caught and the click
                                                // has no visible effect.
                                                val viewIntent = Intent(Intent.ACTION_VIEW)
                                                viewIntent.setData(Uri.parse(url))
                                                try {
                                                    ContextCompat.startActivity(context, viewIntent, null)
                                                } catch (e: ActivityNotFoundException) {
                                                }
                                            }

                                            "logout" -> {
                                                // This only opens the confirmation dialog; the
                                                // logout itself happens in the dialog's onConfirm.
                                                isSignOutDialogVisible = true
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    "subscription" ->
                        item {
                            // Shows the latest subscription name in the badge style, and its click
                            // opens the same details screen as the subscription_details route.
                            Subscription(
                                moreViewModel.latestSubscriptionName,
                                {
                                    moreViewModel.onSubscriptionDetailsClick()
                                }
                            )
                        }
                    "version" ->
                        item {
                            // Shows the menu item's title with the {version} and {build} placeholders filled in.
                            // A missing translation or title yields an empty string rather than null, so Version always
                            // gets text; a title without placeholders passes through unchanged.
                            val txt = item.translations?.get()?.let { translation ->
                                var txt = translation.title?.replace("{version}", appVersion)
                                txt = txt?.replace("{build}", appBuild)
                                txt
                            } ?: ""
                            Version(txt)
                        }
                    "mvpd_provider" ->
                        item {
                            // The click opens the login page whether or not a provider is already
                            // authenticated; a null provider name falls back to an empty title.
                            MvpdProvider(
                                authenticatedMvpdName ?: "",
                                {
                                    moreViewModel.startLoginPage()
                                },
                                authenticatedMvpdLogo ?: ""
                            )
                        }

                    else -> {}
                }
            }
        }
        // The dialog is drawn over the list in the same Box. Confirming calls onLogoutClick and
        // leaves the flag set, while only dismissing hides the dialog; the sign-out title also
        // serves as the confirm button text.
        if (isSignOutDialogVisible) {
            TCHAlertDialog(
                title = moreViewModel.signOutAlertTitle,
                description = moreViewModel.signOutAlertDescription,
                confirmButtonText = moreViewModel.signOutAlertTitle,
                dismissButtonText = moreViewModel.cancelAlertButtonTitle,
                onConfirm = {
                    moreViewModel.onLogoutClick(context)
                },
                onDismiss = {
                    isSignOutDialogVisible = false
                },
            )
        }
        // Composed last in the Box, so while loading it is drawn above the list and the dialog.
        LoadingScreen(visible = moreViewModel.isLoading)
    }
}

/**
 * Each item decides its own visibility through isVisible, given a map of four named flags. The
 * kept items stay in input order, and an empty menu gives an empty list.
 */
private fun getOnlyVisibleItems(
    items: List<OTTDynamicMenuItem>,
    isUserLoggedIn: Boolean,
    hasUserTransaction: Boolean,
    hasUserSubscription: Boolean,
    isMvpdAuthenticated: Boolean,
): List<OTTDynamicMenuItem> {
    val onlyVisibleItems = mutableListOf<OTTDynamicMenuItem>()
    // The keys are the names handed to isVisible; a logged-in user without a subscription, for
    // example, yields userLoggedIn true and userHasSubscription false.
    val dynamicMenuVisibilityMap =
        mapOf(
            "userLoggedIn" to isUserLoggedIn,
            "userHasTransaction" to hasUserTransaction,
            "userHasSubscription" to hasUserSubscription,
            "userLoggedInWithMvpd" to isMvpdAuthenticated,
        )
    items.forEach {
        if (it.isVisible(dynamicMenuVisibilityMap)) {
            onlyVisibleItems.add(it)
        }
    }
    return onlyVisibleItems
}

/**
 * A white top-level section title at 22 sp with 8 dp padding; it is not clickable.
 */
@Composable
private fun Headline(title: String) {
    Text(
        modifier = Modifier.padding(8.dp),
        text = title,
        color = white,
        style =
            MaterialTheme.typography.titleMedium.copy(
                fontSize = 22.sp,
            ),
    )
}
/**
 * A white secondary title in the theme's small title style, padded like Headline.
 */
@Composable
private fun SubHeadline(title: String) {
    Text(
        modifier = Modifier.padding(8.dp),
        text = title,
        color = white,
        style =
            MaterialTheme.typography.titleSmall,
    )
}

/**
 * MenuItem passes its own title back to onClick, so this callback receives the user details
 * string.
 */
@Composable
private fun Profile(
    userDetails: String,
    onClick: (String) -> Unit,
) {
    MenuItem(title = userDetails, onClick = onClick)
}

/**
 * Provider rows are the only rows given a logo URL, which MenuItem loads over the provider name.
 */
@Composable
private fun MvpdProvider(
    provider: String,
    onClick: (String) -> Unit,
    providerLogo: String?,
) {
    MenuItem(title = provider, onClick = onClick, providerLogo = providerLogo)
}

/**
 * Sets the subscription flag, so MenuItem draws the title as an uppercase badge instead of plain
 * text.
 */
@Composable
private fun Subscription(
    title: String,
    onClick: (String) -> Unit,
) {
    MenuItem(title = title, subscription = true, onClick = onClick)
}

/**
 * A grey, non-clickable line with 16 dp padding, used for the version text.
 */
@Composable
private fun Version(title: String) {
    Text(
        modifier =
            Modifier
                .padding(16.dp),
        text = title,
        style = MaterialTheme.typography.bodyMedium.copy(color = fontsGray),
    )
}

/**
 * Draws a 1 dp orange divider, then a full-width green clickable row whose click passes the title
 * to onClick. A null onClick leaves the row clickable but inert and hides the trailing arrow. With
 * subscription set, the title sits in a bordered black badge; otherwise the plain title and an
 * image slot share the same start-aligned spot.
 */
@Composable
fun MenuItem(
    title: String,
    subscription: Boolean = false,
    onClick: ((String) -> Unit)? = null,
    providerLogo: String? = "",
) {
    Divider(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(1.dp),
        color = orange,
    )
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(backgroundGreen)
                .clickable {
                    onClick?.invoke(title)
                },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (subscription) {
            // The fill uses 8 dp corners while the border uses 5 dp, so the outline corners are
            // tighter than the background's.
            androidx.compose.foundation.layout.Box(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .background(black, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color = transparentWhite,
                        shape = RoundedCornerShape(5.dp),
                    ),
            ) {
                Text(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 5.dp)
                            .align(Alignment.Center),
                    text = title.uppercase(),
                    color = white,
                    style =
                        MaterialTheme.typography.titleSmall.copy(
                            fontSize = 14.sp,
                        ),
                )
            }
        } else {
            androidx.compose.foundation.layout.Box(modifier = Modifier) {
                // This is remembered per row and only ever turns true, after a successful logo
                // load; it never resets within that row's composition.
                var isImageLoaded by remember { mutableStateOf(false) }
                // The title stays visible until the provider logo has loaded.
                Text(
                    modifier =
                        Modifier
                            .padding(end = 8.dp, start = 8.dp, top = 10.dp, bottom = 10.dp)
                            .alpha(if (isImageLoaded) 0f else 1f)
                            .align(Alignment.CenterStart),
                    text = title,
                    style =
                        MaterialTheme.typography.bodyMedium.copy(
                            color = white,
                            fontSize = 14.sp,
                        ),
                )
                // The image request is rebuilt on every recomposition of the row, with the
                // listener writing into this row's isImageLoaded.
                val context = LocalContext.current
                val request =
                    ImageRequest.Builder(context)
                        .data(providerLogo)
                        .listener(
                            object : ImageRequest.Listener {
                                override fun onStart(request: ImageRequest) {
                                }

                                // On success the flag hides the title through its alpha modifier,
                                // leaving the logo, also start-aligned, in its place.
                                override fun onSuccess(
                                    request: ImageRequest,
                                    result: SuccessResult,
                                ) {
                                    isImageLoaded = true
                                }

                                // An error or a cancel leaves the flag false, so the text title
                                // stays visible behind the empty image slot.
                                override fun onError(
                                    request: ImageRequest,
                                    result: ErrorResult,
                                ) {
                                }

                                override fun onCancel(request: ImageRequest) {
                                }
                            },
                        )
                        .crossfade(true)
                        .build()

                // The logo is fitted to 28 dp of height within a 140 dp wide box; the shadow's
                // colours are transparent, so it casts no visible shade.
                AsyncImage(
                    model = request,
                    contentDescription = "Mvpd provider: $providerLogo",
                    modifier =
                        Modifier
                            .padding(horizontal = 8.dp)
                            .height(28.dp)
                            .shadow(
                                elevation = 1.dp,
                                spotColor = Color.Transparent,
                                ambientColor = Color.Transparent,
                            )
                            .width(140.dp)
                            .align(Alignment.CenterStart),
                    onSuccess = {},
                    onError = {},
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillHeight,
                )
            }
        }
        // The arrow appears only when a click handler was given, marking the row as navigable.
        if (onClick != null) {
            Icon(
                Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.padding(end = 16.dp),
                tint = white,
            )
        }
    }
}
