/*
 * Lays out the subscription details over a radial gradient: a centered lazy column of labels and
 * values read from the view model, a loading overlay, and a dialog whose visibility the screen
 * keeps itself. Both the change link and the cancel link only open that dialog. The help button
 * opens helpUrl with an ACTION_VIEW intent.
 */
package us.rensatia.ui.compose.explore

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import us.rensatia.isTablet
import us.rensatia.presentation.viewmodels.explore.TCHSubscriptionDetailsViewModel
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.dividerGray
import us.rensatia.ui.appearance.colors.fontsGray
import us.rensatia.ui.appearance.colors.gradientEndColor
import us.rensatia.ui.appearance.colors.gradientStartColor
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.RoundedButton
import us.rensatia.ui.elements.custom.TCHAlertDialog
import us.rensatia.ui.elements.custom.TCHBackButton

/**
 * The current subscription's plan summary, with how to change or cancel it and where to get help.
 */
@Composable
fun SubscriptionDetailsScreen(viewModel: TCHSubscriptionDetailsViewModel) {
    val context = LocalContext.current
    // remember keeps the dialog flag across recompositions, but not across a configuration change
    // or process death.
    var isChangeCancelDialogVisible by remember { mutableStateOf(false) }

    // With a 2,000px radius and TileMode.Repeated, the start-to-end gradient repeats outward from
    // the box center past that radius.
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
    ) {
        // On tablets the column takes half the width and is centered; the 16dp padding comes after
        // the width, so it sits inside that width.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center)
                .padding(horizontal = 16.dp)
        ) {
            // The header and the plan summary form one lazy item, so they are composed and
            // scrolled as a single block.
            item {
                Spacer(modifier = Modifier.height(32.dp))
                TCHBackButton(text = viewModel.backButtonLabel, onClick = { viewModel.onBackClick() })
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = viewModel.myCurrentSubscriptionTitle,
                    color = white,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = viewModel.planSummaryLabelText,
                    color = white,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                PlanSummaryRow(viewModel.subscriptionLabelText, viewModel.subscriptionName)
                PlanSummaryRow(viewModel.autoRenewLabelText, viewModel.subscriptionAutoRenewStatus)
                PlanSummaryRow(viewModel.billingOptionLabelText, viewModel.subscriptionBillingOption)
                PlanSummaryRow(viewModel.nextBillingDateLabelText, viewModel.subscriptionNextBillingDate)
                PlanSummaryRow(viewModel.nextBillingAmountDueLabelText, viewModel.subscriptionNextBillingAmount)
            }
            item {
                Spacer(modifier = Modifier.height(24.dp))
                // Tapping only sets the local flag; the view model is not told.
                Text(
                    text = viewModel.changeSubscriptionLabelText,
                    modifier = Modifier.clickable { isChangeCancelDialogVisible = true },
                    color = orange,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = viewModel.haveQuestionsLabelText,
                    color = white,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = viewModel.exploreOurHelpPageLabelText,
                    color = fontsGray,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(16.dp))
                RoundedButton(
                    text = viewModel.helpButtonLabelText,
                    backgroundColor = orange,
                    textColor = black,
                    onClick = {
                        try {
                            // Uri.parse does not validate the string; if no installed app can
                            // handle the intent, the exception is caught and the tap does nothing.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewModel.helpUrl)))
                        } catch (e: ActivityNotFoundException) {
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text = viewModel.notSatisfiedLabelText,
                    color = white,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The cancel link opens the same dialog as the change link, so that dialog is
                // titled with the change label either way.
                Text(
                    text = viewModel.cancelSubscriptionLabelText,
                    modifier = Modifier.clickable { isChangeCancelDialogVisible = true },
                    color = orange,
                    textDecoration = TextDecoration.Underline,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(32.dp))
            }
        }

        // Placed after the column in the Box, so when visible the loading screen draws over the
        // content.
        LoadingScreen(visible = viewModel.isLoading)

        if (isChangeCancelDialogVisible) {
            // onConfirm leaves the flag set, so only onDismiss hides the dialog; hideDismissButton
            // asks the dialog to show no dismiss button.
            TCHAlertDialog(
                title = viewModel.changeSubscriptionLabelText,
                description = viewModel.descriptionChangeCancelSubscriptionDialog,
                confirmButtonText = viewModel.okButtonText,
                dismissButtonText = viewModel.cancelButtonText,
                onConfirm = {},
                onDismiss = { isChangeCancelDialogVisible = false },
                hideDismissButton = true
            )
        }
    }
}

/**
 * Puts the label on the left, taking the leftover width through weight(1f), and the value on the
 * right at its natural width, with a divider under the row; a long value narrows the label.
 */
@Composable
private fun PlanSummaryRow(label: String, value: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The 12dp vertical padding spaces the rows, and the divider sits outside it, directly
        // under each row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)
        ) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = fontsGray,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = value,
                color = white,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Divider(color = dividerGray)
    }
}
