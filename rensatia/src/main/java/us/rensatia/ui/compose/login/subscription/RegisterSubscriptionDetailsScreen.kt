/*
 * Shows the subscription payment step of registration. It draws the plan summary from the view
 * model and connects Google Play Billing so the pay button can hand a billing provider to the view
 * model. When the screen enters composition, a DisposableEffect creates one BillingClientProvider,
 * asks the view model to load product details, and ends the connection when the screen leaves
 * composition. Purchase updates come back through a listener that passes each purchase to
 * viewModel.handlePurchase. Lifecycle resumes re-run initApi and log a screen view, and a separate
 * effect logs a "purchase" event when purchaseIsMade becomes true. The layout halves the content
 * width on tablets, and a LoadingScreen is drawn last so it sits on top of everything.
 */
package us.rensatia.ui.compose.login.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.viewmodels.subscription.TCHRegisterSubscriptionDetailsViewModel
import us.rensatia.ui.appearance.colors.backgroundBlue
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.gray
import us.rensatia.ui.appearance.colors.iconsGray
import us.rensatia.ui.appearance.colors.lightGreen
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * All text comes from the view model. Every subscription field falls back to an empty string, or
 * to the defaults below, while subscriptionItem is null, so the screen can render before product
 * details arrive.
 */
@Composable
fun RegisterSubscriptionDetailsScreen(viewModel: TCHRegisterSubscriptionDetailsViewModel) {
    // The same context serves the package lookup, analytics, the billing client and the tablet
    // check.
    val context = LocalContext.current
    // Captured here so the background tap handler can clear focus from whatever field holds it.
    val focusManager: FocusManager = LocalFocusManager.current

    // This stays null until the DisposableEffect below assigns it. Both the purchase listener and
    // the pay button read it at call time, not at composition time.
    var billingClientProvider: BillingClientProvider? by remember { mutableStateOf(null) }

    // A new listener object is built on each recomposition, but the provider is created only once
    // and keeps the first one. That still works because the listener reads billingClientProvider
    // through the state delegate when it fires.
    val purchaseUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val provider = billingClientProvider
        // Only an OK response with a non-null list is acted on. Other response codes and a null
        // list are dropped without any feedback, and every purchase in the list is handled in
        // turn.
        if (provider != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null)
            for (purchase in purchases) {
                viewModel.handlePurchase(purchase, provider)
            }
    }

    // The effect below restarts each time the reported lifecycle event changes.
    val lifecycleEvent = rememberLifecycleEvent()
    LaunchedEffect(lifecycleEvent) {
        // Runs on every resume, not just the first, so initApi and the screen-view log repeat each
        // time the user returns to this screen.
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            // Gets PackageInfo for this app's own package with no extra flags.
            viewModel.initApi(
                context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
            )
            // A fresh TCHAnalytics is built for each event, not kept between calls.
            val logEvent = TCHAnalytics(context)
            logEvent.logScreenView("Subscription Payment")
        }
    }

    // The effect is keyed on this value. It therefore logs each time purchaseIsMade changes to
    // true, including again if it drops to false and later returns to true.
    val purchaseIsMade by rememberUpdatedState(viewModel.purchaseIsMade)
    LaunchedEffect(purchaseIsMade) {
        if (purchaseIsMade) {
            val logEvent = TCHAnalytics(context)
            logEvent.logEvent("purchase")
        }
    }

    // Keyed on Unit, so exactly one provider exists for the screen's time in composition. Product
    // details are requested right after it is created.
    DisposableEffect(Unit) {
        billingClientProvider = BillingClientProvider(context, purchaseUpdatedListener)
        // The value was just assigned above, so the let block always runs here.
        billingClientProvider?.let { viewModel.loadProductDetails(it) }
        // Closing the connection on dispose keeps the billing client from outliving the screen.
        onDispose {
            billingClientProvider?.endConnection()
        }
    }

    // The gradient radius is 2000 pixels, and TileMode.Repeated repeats the colour ramp past that
    // radius on very large screens.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.radialGradient(
                colors = listOf(gradientStartColor, gradientEndColor),
                radius = 2000f,
                tileMode = TileMode.Repeated
            )
        )
        .pointerInput(Unit) {
            // Taps that child elements do not consume clear focus anywhere on the screen.
            detectTapGestures(onTap = {
                focusManager.clearFocus()
            })
        }
    ) {
        // Computed once per composition; the width modifier below calls isTablet() again on its
        // own.
        val isTablet = context.isTablet()

        // On tablets the back button lives in its own Column at the top-left of the Box, outside
        // the scrolling content. It therefore stays at the screen edge and does not scroll.
        if (isTablet) {
            Column {
                Spacer(modifier = Modifier.height(32.dp))
                TCHBackButton(text = viewModel.backButtonLabel,
                    modifier = Modifier.padding(start = 16.dp),
                    onClick = { viewModel.onBackClick() })
                Spacer(modifier = Modifier.height(24.dp))
            }
        }

        // On a tablet the column takes half the width and is centred. For example, a 1200dp wide
        // screen gives a 600dp column with 300dp on each side; on phones it spans the full width.
        Column(
            modifier = Modifier
                .fillMaxWidth(
                    if (context.isTablet()) 0.5f else 1f
                )
                .align(Alignment.TopCenter)
                .wrapContentHeight()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(modifier = Modifier.height(32.dp))

            // On phones the back button sits inside the scrolling column, so it scrolls away with
            // the content.
            if (!isTablet) {
                TCHBackButton(text = viewModel.backButtonLabel,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp),
                    onClick = { viewModel.onBackClick() })
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = viewModel.paymentLabelTitle,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 28.sp),
                color = white,
                modifier = Modifier.padding(start = 16.dp)
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = viewModel.changeSubscriptionDescription,
                style = MaterialTheme.typography.bodySmall,
                color = iconsGray,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 16.dp)
                    .background(backgroundBlue, shape = RoundedCornerShape(8.dp))
                    .border(
                        width = 1.dp,
                        color = gray,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = viewModel.yourPlanLabelTitle,
                            style = MaterialTheme.typography.titleMedium.copy(fontSize = 20.sp),
                            color = white
                        )
                    }

                    // Read once into a local so that every row below renders from the same item.
                    val subscriptionItem = viewModel.subscriptionItem
                    // Alpha 0 hides the label but still reserves its height, so the card does not
                    // jump when recommended changes; only the spacer below collapses.
                    Text(
                        text = viewModel.mostPopularLabelTitle,
                        style = MaterialTheme.typography.bodyMedium.copy(fontStyle = FontStyle.Italic),
                        color = lightGreen,
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .alpha(if (subscriptionItem != null && subscriptionItem.recommended) 1f else 0.0f)
                    )
                    // For a recommended item the label is visible with 16dp below it. Otherwise
                    // the label is invisible and the spacer is 0dp.
                    val mostPopularVerticalPadding =
                        if (subscriptionItem != null && subscriptionItem.recommended) 16.dp else 0.dp
                    Spacer(modifier = Modifier.height(mostPopularVerticalPadding))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .background(black, shape = RoundedCornerShape(5.dp))
                                .border(
                                    width = 1.dp,
                                    color = gray,
                                    shape = RoundedCornerShape(5.dp)
                                )
                        ) {
                            Text(
                                text = subscriptionItem?.name ?: "",
                                color = white,
                                style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp),
                                modifier = Modifier
                                    .padding(8.dp)
                                    .align(Alignment.Center)
                            )
                        }
                        // Period is shown without its "per " prefix, e.g. "/year"
                        Text(
                            text = (subscriptionItem?.price ?: "") +
                                    (subscriptionItem?.period?.replace("per ", "") ?: "/year"),
                            color = white,
                            style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp)
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = viewModel.billingOptionLabelTitle,
                            color = white,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Shown as given by the item, with no formatting applied here.
                        Text(
                            text = subscriptionItem?.priceDescription ?: "",
                            color = white,
                            style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp)
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // This light divider is inset 16dp on each side, matching the row padding.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        thickness = 1.dp,
                        color = Color(0xFFB9B9B9)
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = viewModel.todaysTotalLabelTitle,
                            color = white,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Today's total repeats the same price string shown next to the plan name.
                        Text(
                            text = subscriptionItem?.price ?: "",
                            color = white,
                            style = MaterialTheme.typography.titleMedium.copy(fontSize = 18.sp)
                        )
                    }

                    // Unlike the divider above, this one is inset only 1dp, so it runs almost the
                    // full width of the bordered card.
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 1.dp, vertical = 16.dp),
                        color = gray
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The colon is added here, not taken from the label text.
                        Text(
                            text = viewModel.nextBillingDateLabelTitle + ":",
                            color = white,
                            style = MaterialTheme.typography.bodySmall.copy(fontSize = 13.sp)
                        )
                        Text(
                            text = subscriptionItem?.nextBillingDate ?: "",
                            color = white,
                            style = MaterialTheme.typography.titleSmall.copy(fontSize = 13.sp)
                        )
                    }
                    Text(
                        text = viewModel.cancelSubscriptionInfo,
                        modifier = Modifier.padding(16.dp),
                        color = white,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }

            Spacer(modifier = Modifier.height(32.dp))

            // For example, a title "Pay" with price "$9.99" gives "Pay $9.99"; with no item loaded
            // it reads "Pay 0.00". The click passes the current provider, which is null only until
            // the DisposableEffect has run.
            RoundedButton(
                text = viewModel.payButtonTitle + " " + (viewModel.subscriptionItem?.price
                    ?: "0.00"),
                backgroundColor = orange,
                textColor = black,
                onClick = { viewModel.handleEntitlementAccess(context, billingClientProvider) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 24.dp),
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
        // Placed last in the Box so it is drawn above the background, the back button and the
        // scroll column.
        LoadingScreen(viewModel.isLoading)
    }
}
