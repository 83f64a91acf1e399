package us.rensatia.ui.compose.explore

import android.content.Context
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

@Composable
fun PaymentDetailsScreen(
    viewModel: TCHPaymentDetailsViewModel
) {
    val context = LocalContext.current
    var isChangeSubscriptionDialogVisible by remember { mutableStateOf(false) }
    val event = rememberLifecycleEvent()

    // Track screen view only when the screen is visible
    LaunchedEffect(event) {
        // Reruns each time the lifecycle event changes, so a view is logged on every resume,
        // including a return from the background. While the change-subscription dialog is open the
        // resume is not counted as a view of this screen.
        if (event == Lifecycle.Event.ON_RESUME && !isChangeSubscriptionDialogVisible)
            TCHAnalytics(context).logScreenView("Payment Details")
    }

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
        // The back button is drawn only on tablets, inside the same Box as the list and ahead of
        // it in the code, so the list is drawn on top of it.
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

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center),
        ) {
            item {
                // The dialog flag is passed down so the header can read it, but only this screen
                // holds it. Only the dialog's OK and Cancel callbacks here set it back to false.
                PaymentDetailsHeader(context, viewModel, isChangeSubscriptionDialogVisible)
            }

            // The header item is always shown. Subscription rows are added only when the list is
            // non-empty, so an empty list leaves just the header.
            if (viewModel.subscriptionItem.value.isNotEmpty()) {
                items(viewModel.subscriptionItem.value) { item ->
                    SubscriptionItem(item)
                }
            }

        }

        // Comes after the list so the loading overlay is drawn above the content.
        LoadingScreen(viewModel.isLoading())

        // Comes last so the dialog is drawn above the loading overlay.
        if (isChangeSubscriptionDialogVisible) {
            TCHAlertDialog(
                title = viewModel.changePaymentMethodTitle,
                description = viewModel.changeApplePaymentMethodDescription,
                acceptButtonText = viewModel.okButtonText,
                cancelButtonText = viewModel.cancelButtonText,
                onOk = {
                    isChangeSubscriptionDialogVisible = false
                },
                onCancel = {
                    isChangeSubscriptionDialogVisible = false
                },
                showAcceptButton = true,
                showCancelButton = true
            )
        }
    }
}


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
