/*
 * Shows the subscription plans screen: grouped product cards the user can pick from, a
 * restore-purchases link and a back button, all driven by a TCHSubscriptionsViewModel. On each
 * resume the view model gets the app's package info and is refreshed, and a screen view is logged.
 * Product details load through a BillingClientProvider whenever viewModel.productIds changes, and
 * that provider's connection ends when the screen leaves composition. SubscriptionsScreen lays out
 * Header and, for each group, SubscriptionItem cards with the recommended plan first; each card
 * shows prices and benefits (via Benefit) and forwards its ProductDetails to the view model on
 * tap.
 */
package us.rensatia.ui.compose.login.subscription

import android.content.Context
import android.content.pm.PackageInfo
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import us.rensatia.R
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionItemViewModel
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionsViewModel
import us.rensatia.ui.appearance.colors.*
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Entry composable; the view model owns every label, flag and action, and this function only wires
 * them to layout, lifecycle and billing.
 */
@Composable
fun SubscriptionsScreen(viewModel: TCHSubscriptionsViewModel) {
    val context = LocalContext.current

    val event = rememberLifecycleEvent()

    // Keyed on the lifecycle event, so the block restarts each time the observed event changes;
    // only ON_RESUME does any work, which means returning to the screen re-initialises and
    // refreshes it.
    LaunchedEffect(event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Flags 0 asks the package manager for basic info about this app's own package only.
            val appInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
            // initApi receives the package info before onResume is called in the same resume pass.
            viewModel.initApi(appInfo!!)
            viewModel.onResume()
            // The screen name is a fixed string, so every resume logs the same screen-view entry.
            TCHAnalytics(context).logScreenView("Subscription Plans")
        }
    }

    val listener = PurchasesUpdatedListener { result, purchases ->

    }

    // One provider instance is shared by the product-details load, the restore action in Header
    // and the disposal below.
    val billingClientProvider = BillingClientProvider(context, listener)

    // Keyed on Unit, so this runs once when the screen enters composition; onDispose fires when it
    // leaves and ends the billing connection.
    DisposableEffect(Unit) {
        onDispose {
            billingClientProvider.endConnection()
        }
    }

    // Restarts whenever productIds changes, cancelling any load still running for the previous
    // list.
    LaunchedEffect(viewModel.productIds) { viewModel.loadProductDetails(billingClientProvider, viewModel.productIds) }

    Surface {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(brush = Brush.linearGradient(listOf(gradientStartColor, gradientEndColor))),
            contentAlignment = Alignment.TopStart
        ) {
            // On tablets the back button sits in this top-left column outside the list; on phones
            // Header draws it inside the list instead, so exactly one of the two appears.
            if (context.isTablet()) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Spacer(modifier = Modifier.height(32.dp))
                    TCHBackButton(viewModel.backButtonLabel, { viewModel.onBackClick() }, Modifier.padding(start = 16.dp))
                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
            val padding = 16.dp
            // Half the screen width and centred on tablets, full width elsewhere; the header and
            // all groups scroll together inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                    .fillMaxHeight()
                    .align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The content of the LazyColumn for a list of subscription products: the header
                // item and an item with the subscriptions of every group.
                // The header is added first so it always sits above the product groups and scrolls with
                // them.
                item {
                    Header(
                        modifier = Modifier.padding(
                            start = padding,
                            top = 20.dp,
                            end = padding
                        ),
                        model = viewModel,
                        provider = billingClientProvider,
                        context = context
                    )
                }
                // All groups are composed inside this single lazy item rather than one item per
                // product, and groups appear in the key order of subscriptionsByGroup.
                item {
                    val subscriptionsByGroup = viewModel.subscriptionsByGroup
                    val productGroups = subscriptionsByGroup.keys
                    // With no groups this item composes nothing, not even the trailing spacer.
                    if (productGroups.isNotEmpty()) {
                        for (productGroup in productGroups) {
                            // sortedBy is stable, so among equal keys the original order is kept:
                            // for products A (not recommended), B (recommended), C (not
                            // recommended) the keys are true, false, true and the result is B, A,
                            // C.
                            val subscriptions = subscriptionsByGroup[productGroup]?.sortedBy {
                                // Sorted by the `Boolean` `recommended`.
                                /**
                                 * False is sorted above True, but we want the recommended
                                 * subscription to be on top, so we negate.
                                 */
                                !it.recommended
                            }
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // A group whose list is missing renders an empty column; the click
                                // lambda drops null ProductDetails, so a product without loaded
                                // details does nothing when tapped.
                                subscriptions?.forEach { product ->
                                    SubscriptionItem(
                                        vm = product,
                                        modifier = Modifier.padding(
                                            start = padding,
                                            top = padding,
                                            end = padding,
                                        ),
                                        onProductClick = { if (it != null) viewModel.onProductClick(it) },
                                        continueButtonLabel = viewModel.continueButtonLabel
                                    )
                                }
                            }
                        }
                        // Adds bottom space after the last group so the final card does not touch
                        // the list's end.
                        Spacer(
                            modifier = Modifier
                                .height(padding)
                        )
                    }
                }
            }
        }
        // The flag is reset right after showing the toast, so later recompositions do not show it
        // again until the view model sets it once more.
        if(viewModel.userHasNoActiveSubscription){
            Toast
                .makeText(context,"You have no active subscription in Google Play Store.",Toast.LENGTH_SHORT)
                .show()
            viewModel.userHasNoActiveSubscription = false
        }
        // Composed after the content inside Surface, so the loading overlay sits above the list
        // while isLoading is true.
        LoadingScreen(viewModel.isLoading)
    }
}

/**
 * Top of the list: back button on phones, title, description, and a restore-purchases link for
 * registered users that hands the shared billing provider to the view model.
 */
@Composable
private fun Header(
    modifier: Modifier,
    model: TCHSubscriptionsViewModel,
    provider: BillingClientProvider,
    context: Context,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Phones only; tablets show the back button outside the list.
        if (!context.isTablet()) {
            TCHBackButton(model.backButtonLabel, { model.onBackClick() }, Modifier.align(Alignment.Start))
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = model.changeSubscriptionTitle,
            color = white,
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 26.sp)
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = model.changeSubscriptionDescription,
            color = white,
            style = MaterialTheme.typography.bodySmall
        )
        // The restore link, including its spacer, is only composed for registered users.
        if (model.userHasRegistered) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = model.restorePurchasesButtonTitle,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(vertical = 8.dp)
                    .alpha(if (model.userHasRegistered) 1f else 0f)
                    .clickable { model.onRestoreClick(provider) },
                color = orange,
                style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline)
            )
        }
    }
}

/**
 * One plan card: a "most popular" badge layered over a bordered box holding the name, info, yearly
 * price, monthly equivalent, benefits and a continue button. Both the card and the button report
 * vm.productDetails, which may be null, through onProductClick.
 */
@Composable
fun SubscriptionItem(
    vm: TCHSubscriptionItemViewModel,
    modifier: Modifier,
    onProductClick: (ProductDetails?) -> Unit,
    continueButtonLabel: String
) {
    // Recommended cards get a thicker orange border; the rest get a thin gray one.
    val border = if (vm.recommended) BorderStroke(2.dp, orange) else BorderStroke(1.dp, gray)
    Box(modifier = Modifier.fillMaxWidth().padding(top = 8.dp).wrapContentHeight()) {
        // The badge row is composed for every card but hidden with alpha 0 unless recommended, so
        // all cards keep the same layout; zIndex 1 draws it above the card box that follows, and
        // the 50dp end padding keeps it away from the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = 8.dp, end = 50.dp)
                .zIndex(1f)
                .alpha(if (vm.recommended) 1f else 0f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = vm.mostPopularLabelTitle,
                modifier = Modifier
                    .border(BorderStroke(2.dp, transparentWhite), RoundedCornerShape(4.dp))
                    .background(lightGreen, shape = RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = black,
                style = MaterialTheme.typography.titleSmall.copy(fontSize = 12.sp, textAlign = TextAlign.Center)
            )
        }
        // Tapping anywhere on the card reports the same product as the continue button.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .border(border, RoundedCornerShape(12.dp))
                .background(lightGray, RoundedCornerShape(12.dp))
                .padding(bottom = 24.dp)
                .clickable { onProductClick(vm.productDetails) },
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = vm.name,
                        modifier = Modifier
                            .border(BorderStroke(1.dp, gray), shape = RoundedCornerShape(4.dp))
                            .background(black, RoundedCornerShape(4.dp))
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        color = Color.Unspecified,
                        style = MaterialTheme.typography.bodySmall.copy(
                            color = white,
                            textAlign = TextAlign.Center
                        ),
                    )
                    Text(
                        text = vm.info,
                        modifier = Modifier
                            .padding(horizontal = 8.dp),
                        color = orange,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleSmall.copy(fontSize = 12.sp)
                    )
                }
                Spacer(modifier = Modifier.height(18.dp))
                Row(modifier = Modifier.fillMaxWidth().padding(start = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = vm.price,
                        color = white,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = vm.perYear,
                        color = iconsGray,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                // Only the currency symbol and the per-month amount are bold; the lead-in text and
                // the perMonth label keep the normal style.
                Text(
                    buildAnnotatedString {
                        append("Equivalent of ") // Initial normal text

                        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("${vm.getCurrencySymbol()}${vm.calculatePricePerMonth()}")
                        }

                        // Immediately continue with normal text
                        append(" ${vm.perMonth}")
                    },
                    modifier = Modifier.padding(start = 4.dp, top = 8.dp, end = 4.dp, bottom = 16.dp),
                    color = iconsGray,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = vm.benefitsTitle,
                    color = white,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall
                )
                // Each benefit string gets its own row with the same check icon and a 12dp gap
                // above it.
                for (benefit in vm.benefits) {
                    Benefit(Modifier.padding(top = 12.dp), benefit, painterResource(id = R.drawable.ic_done))
                }
                Spacer(modifier = Modifier.height(22.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Modifier order builds the pill: the border is drawn first, the 2dp padding
                    // leaves a ring between border and orange fill, then inner padding sizes the
                    // label; clickable comes last, so only the area inside those paddings takes
                    // taps.
                    Text(
                        modifier = Modifier
                            .border(1.dp, Color(0xFF555D5F), shape = RoundedCornerShape(50.dp))
                            .padding(2.dp)
                            .background(orange, RoundedCornerShape(50.dp))
                            .padding(start = 18.dp, top = 8.dp, bottom = 8.dp, end = 18.dp)
                            .clickable { onProductClick.invoke(vm.productDetails) },
                        text = continueButtonLabel,
                        style = MaterialTheme.typography.titleMedium.copy(
                            color = black,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}

/**
 * One benefit line: a fixed tinted icon followed by the text.
 */
@Composable
fun Benefit(modifier: Modifier, text: String, image: Painter) {
    // The 4dp spacing plus the text's 8dp start padding puts 12dp between icon and text.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start), verticalAlignment = Alignment.CenterVertically) {
        // Aligned to the top of the row, so when the text wraps the icon stays beside its first
        // line instead of centring on the block.
        Icon(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.Top),
            tint = Color(0xFF66CC33)
        )
        Text(
            modifier = Modifier.padding(start = 8.dp),
            text = text, color = iconsGray, style = MaterialTheme.typography.bodySmall
        )
    }
}
