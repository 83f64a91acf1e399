/*
 * Renders a subscription's payment details and its payment history over a radial gradient, with a
 * loading overlay and a dialog above them. PaymentDetailsScreen owns a dialog flag and passes it
 * to PaymentDetailsHeader. The header's edit link sets the flag for Apple/iOS subscriptions, and
 * the screen shows the dialog and clears the flag when either button is pressed. For card/PayPal
 * the link opens the view model's web URL, and for any other method it opens the Play Store
 * payment-methods page, both through onOpenPlayStoreClick. Each history entry becomes one
 * lazy-list row built by SubscriptionItem and SubscriptionNameAndPrice, using ConstraintLayout
 * chains.
 */
package us.rensatia.ui.compose.explore

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextDecoration
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.models.PaymentHistoryItem
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.explore.TCHPaymentDetailsViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHAlertDialog
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Stacks four layers in one Box: an optional tablet back button, the lazy list, the loading
 * overlay and the dialog. Because the Box draws children in order, later layers paint over earlier
 * ones.
 */
@Composable
fun PaymentDetailsScreen(
    viewModel: TCHPaymentDetailsViewModel
) {
    val context = LocalContext.current
    // The header sets this flag, the dialog callbacks clear it and the analytics effect reads it,
    // so it is remembered here and shared by reference rather than hoisted into the view model.
    val isChangeSubscriptionDialogVisible = remember { mutableStateOf(false) }
    // The current lifecycle event is the LaunchedEffect key, so the effect restarts only when the
    // event changes; a change of the dialog flag alone does not log anything.
    val event = rememberLifecycleEvent()

    // Track screen view only when the screen is visible
    LaunchedEffect(event) {
        // A resume that happens while the dialog is open is not counted as a screen view.
        if (event == Lifecycle.Event.ON_RESUME && !isChangeSubscriptionDialogVisible.value)
            TCHAnalytics(context).logScreenView("Payment Details")
    }

    // The gradient uses its default centre, the middle of the Box. With TileMode.Repeated, the
    // three colours start over every 1500 px of distance from that centre instead of holding black
    // past the radius.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color(0xFF0E1F30),
                        Color(0xFF081004),
                        black
                    ),

                    radius = 1500f,
                    tileMode = TileMode.Repeated
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // On tablets the back button is pinned at the top-left, outside the scrolling list. On
        // phones the header draws it instead (see PaymentDetailsHeader), so exactly one back
        // button is shown.
        if (context.isTablet()) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(Modifier.height(32.dp))
                TCHBackButton(
                    viewModel.backButtonLabel,
                    onClick = { viewModel.onBackClick() },
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp),
                )
                Spacer(Modifier.height(24.dp))
            }
        }

        // On tablets the list takes half the width and is centred. For example, a 1200 px wide Box
        // gives a 600 px list with 300 px on each side.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center),
        ) {
            // The header is always the first list item, so it scrolls away together with the
            // history.
            item {
                PaymentDetailsHeader(context, viewModel, isChangeSubscriptionDialogVisible)
            }

            // Each history entry adds one row after the header. With an empty list, only the
            // header is shown.
            if (viewModel.subscriptionItem.value.isNotEmpty()) {
                items(viewModel.subscriptionItem.value) { item ->
                    SubscriptionItem(item)
                }
            }

        }

        // Placed after the list so the loading overlay is drawn over it.
        LoadingScreen(viewModel.isLoading)

        // Both buttons only hide the dialog; neither starts any other action.
        if (isChangeSubscriptionDialogVisible.value) {
            TCHAlertDialog(
                title = viewModel.changePaymentMethodTitle,
                description = viewModel.changeApplePaymentMethodDescription,
                confirmButtonText = viewModel.okButtonText,
                dismissButtonText = viewModel.cancelButtonText,
                onConfirm = {
                    isChangeSubscriptionDialogVisible.value = false
                },
                onDismiss = {
                    isChangeSubscriptionDialogVisible.value = false
                }
            )
        }
    }
}


/**
 * Opens any URL in an external app, not only Play Store links; the header also uses it for the web
 * URL. resolveActivity is checked first, because startActivity would throw when no activity
 * matches. In that case a short toast is shown instead.
 */
fun onOpenPlayStoreClick(context: Context, webBaseUrl: String) {
    val uri: Uri = Uri.parse(webBaseUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // Check if there is an app to handle the intent
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "No app found to handle the URL", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The payment details above the payment history: the current subscription, its payment method and
 * the store it was bought in, with the link that changes it.
 */
@Composable
private fun PaymentDetailsHeader(
    context: Context,
    viewModel: TCHPaymentDetailsViewModel,
    isChangeSubscriptionDialogVisible: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(32.dp))
        // On phones the back button sits at the top of the scrolling header; tablets show it
        // outside the list instead.
        if (!context.isTablet()) {
            TCHBackButton(viewModel.backButtonLabel, onClick = { viewModel.onBackClick() })
            Spacer(Modifier.height(24.dp))
        }
        Text(
            text = viewModel.paymentDetailsTitle,
            color = white,
            style = MaterialTheme.typography.titleLarge
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = viewModel.subscriptionTitle,
            color = white,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = viewModel.subscriptionSubtitle,
            color = fontsGray,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(16.dp))
        // Each row shows a grey label that fills the leftover width and a white value at its
        // natural width.
        PaymentDetailsRow(viewModel.offerLabelText, viewModel.subscriptionName)
        PaymentDetailsRow(viewModel.paymentExpireDateLabelText, viewModel.subscriptionNextBillingDate)
        Spacer(Modifier.height(24.dp))
        Text(
            text = viewModel.paymentMethodLabelText,
            color = white,
            style = MaterialTheme.typography.titleMedium
        )
        PaymentDetailsRow(viewModel.currentPaymentMethodLabelText, viewModel.subscriptionPaymentMethod)
        // Matches the payment method case-insensitively, so "IOS" or "Apple" pick the App Store
        // texts and "Card" or "PAYPAL" pick the web texts. Any other value, including an empty
        // string, falls through to the Google Play texts.
        val method = viewModel.subscriptionPaymentMethod
        val (storeLabel, storeDescription) = when {
            method.equals("apple", ignoreCase = true) || method.equals("ios", ignoreCase = true) ->
                viewModel.appStoreSubscriptionLabelText to viewModel.appStoreDescriptionText
            method.equals("card", ignoreCase = true) || method.equals("paypal", ignoreCase = true) ->
                viewModel.webStoreSubscriptionLabelText to viewModel.webStoreDescriptionText
            else -> viewModel.googleStoreSubscriptionLabelText to viewModel.googleStoreDescriptionText
        }
        Spacer(Modifier.height(8.dp))
        Text(text = storeLabel, color = white, style = MaterialTheme.typography.bodyMedium)
        Text(text = storeDescription, color = fontsGray, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(8.dp))
        // The click handler repeats the three-way match above. If the two matches disagree, the
        // store description shown would not fit the action taken, so they must be changed
        // together.
        Text(
            text = viewModel.editButtonTitle,
            modifier = Modifier.clickable {
                    // Apple/iOS subscriptions cannot be changed from here; the link only raises
                    // the dialog owned by PaymentDetailsScreen.
                    if(viewModel.subscriptionPaymentMethod.equals("apple", ignoreCase = true) || viewModel.subscriptionPaymentMethod.equals("ios", ignoreCase = true)) {
                        isChangeSubscriptionDialogVisible.value = true
                    }
                    else if(viewModel.subscriptionPaymentMethod.equals("card", ignoreCase = true) || viewModel.subscriptionPaymentMethod.equals("paypal", ignoreCase = true)) {
                            // Card and PayPal subscriptions are sent to the view model's web URL.
                            onOpenPlayStoreClick(context, viewModel.webBaseUrl)
                    }
                    else {
                        // Every remaining method opens this fixed Play Store payment-methods
                        // address.
                        onOpenPlayStoreClick(context, "https://play.google.com/store/paymentmethods")
                    }
            },
            color = orange,
            textDecoration = TextDecoration.Underline,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = viewModel.paymentHistoryLabelText,
            color = white,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * The label has weight 1f, so the value Text is measured first at its own width and the label gets
 * the rest. A long label wraps, while the value stays on the right edge.
 */
@Composable
private fun PaymentDetailsRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = fontsGray,
            style = MaterialTheme.typography.bodyMedium
        )
        Text(text = value, color = white, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Builds one history row: name and price on one line, then transaction id and date, then a 1 dp
 * divider. Each pair sits in its own ConstraintLayout.
 */
@Composable
private fun LazyItemScope.SubscriptionItem(item: PaymentHistoryItem) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            SubscriptionNameAndPrice(item)
        }
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            // createRefs can supply more references than needed; only the first two are
            // destructured here.
            val refs = createRefs()
            val (transactionIdRef, transactionDateRef) = refs

            // SpreadInside puts the id at the start edge and the date at the end edge, with any
            // spare width between them.
            createHorizontalChain(transactionIdRef, transactionDateRef, chainStyle = ChainStyle.SpreadInside)

            // The constraint lambda is remembered per date reference, so the same lambda instance
            // is reused across recompositions. The id ends 8 dp before the date, and
            // preferredWrapContent lets it shrink and wrap (up to 2 lines) when both do not fit.
            val transactionIdConstraints: ConstrainScope.() -> Unit = remember(transactionDateRef) {
                {
                    apply {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(transactionDateRef.start, margin = 8.dp)
                        width = Dimension.preferredWrapContent
                    }
                }
            }
            Text(
                item.subscriptionTransactionId,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                modifier = Modifier.constrainAs(transactionIdRef, transactionIdConstraints)
            )
            // Mirrors the id constraints: the date starts 8 dp after the id and ends at the
            // parent's edge, with its width also wrapping content within those bounds.
            val transactionDateConstraints: ConstrainScope.() -> Unit = remember(transactionIdRef) {
                {
                    apply {
                        start.linkTo(transactionIdRef.end, margin = 8.dp)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.preferredWrapContent
                    }
                }
            }
            Text(
                item.subscriptionTransactionDate,
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.constrainAs(transactionDateRef, transactionDateConstraints)
            )

        }
        Spacer(modifier = Modifier.height(8.dp))
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = dividerGray,
        )
    }
}

/**
 * Declared on ConstraintLayoutScope so its references and constraints belong to the caller's
 * ConstraintLayout; called anywhere else, it would not compile. Unlike the id and date pair, the
 * constraint lambdas here are passed inline rather than remembered.
 */
@Composable
private fun ConstraintLayoutScope.SubscriptionNameAndPrice(item: PaymentHistoryItem) {
    val (nameRef, priceRef) = createRefs()
    createHorizontalChain(nameRef, priceRef, chainStyle = ChainStyle.SpreadInside)
    Text(
        text = item.subscriptionName,
        modifier = Modifier.constrainAs(nameRef) {
            apply {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                // The 8 dp gap before the price, together with preferredWrapContent, makes a long
                // name wrap (at most 2 lines) instead of pushing the price out.
                end.linkTo(priceRef.start, margin = 8.dp)
                width = Dimension.preferredWrapContent
            }
        },
        color = Color.White,
        maxLines = 2,
        style = MaterialTheme.typography.bodyMedium,
    )
    Text(
        text = item.subscriptionPrice,
        modifier = Modifier.constrainAs(priceRef) {
            apply {
                // The price has no line limit, so it is kept on the right edge by the chain and
                // the end link to the parent.
                start.linkTo(nameRef.end, margin = 8.dp)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                width = Dimension.preferredWrapContent
            }
        },
        color = Color.White,
        style = MaterialTheme.typography.bodyMedium,
    )
}
