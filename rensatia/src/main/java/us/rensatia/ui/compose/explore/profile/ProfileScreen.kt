/*
 * Draws a scrollable profile page from TCHProfileViewModel with four sections: the user's details
 * with an edit link, password reset, the active sessions, and account deletion. All text and
 * values come from the view model, and every action except opening the two confirmation dialogs is
 * passed back to it as a call. The dialog flags are local Compose state, and they also decide
 * which screen name is logged to TCHAnalytics whenever the screen is resumed. SessionContainer and
 * SessionRow turn a tap into a list of session ids for onDeleteSessions. openUrl sends the
 * account-deletion help link to whatever app can view it.
 */
package us.rensatia.ui.compose.explore.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle

import java.util.Locale

import org.joda.time.format.DateTimeFormat

import ott.api.entities.OTTUserSession

import us.rensatia.isTablet
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.viewmodels.explore.TCHProfileViewModel
import us.rensatia.ui.appearance.colors.backgroundGreen
import us.rensatia.ui.appearance.colors.black
import us.rensatia.ui.appearance.colors.orange
import us.rensatia.ui.appearance.colors.white
import us.rensatia.ui.elements.LoadingScreen
import us.rensatia.ui.elements.custom.TCHAlertDialog
import us.rensatia.ui.elements.custom.TCHBackButton
import us.rensatia.ui.util.rememberLifecycleEvent

/**
 * Owns only the two dialog flags; everything else is read from viewModel, so the page recomposes
 * from whatever state the view model exposes.
 */
@Composable
fun ProfileScreen(viewModel: TCHProfileViewModel) {
    // Both flags are keys of the LaunchedEffect below, so changing either one also restarts that
    // effect.
    var isPasswordDialogVisible by remember { mutableStateOf(false) }
    var isDeleteAccountDialogVisible by remember { mutableStateOf(false) }
    val context = LocalContext.current

    val lifecycleEvent = rememberLifecycleEvent()
    // The effect restarts when the lifecycle event or either dialog flag changes, but acts only
    // while the event is ON_RESUME. Opening or closing a dialog on a resumed screen therefore
    // calls viewModel.onResume() again and logs a new screen view, as returning from the
    // background does.
    LaunchedEffect(lifecycleEvent, isPasswordDialogVisible, isDeleteAccountDialogVisible) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            viewModel.onResume()
            // A new TCHAnalytics is built on each run from the composition's context.
            val analytics = TCHAnalytics(context)
            // The password dialog takes precedence: if both flags are true, "Password Reset" is
            // logged; if neither is true, "Profile" is logged.
            when {
                isPasswordDialogVisible -> analytics.logScreenView("Password Reset")
                isDeleteAccountDialogVisible -> analytics.logScreenView("Delete Account")
                else -> analytics.logScreenView("Profile")
            }
        }
    }


    // Full-screen radial gradient behind both columns; with TileMode.Repeated the three colour
    // stops repeat past the 1500px radius instead of holding the last colour.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.radialGradient(
                listOf(Color(0xFF0E1F30), Color(0xFF081004), black),
                radius = 1500f,
                tileMode = TileMode.Repeated
            )
        )
    ) {

        // On tablets the back button gets its own Column, a sibling of the content Column in the
        // Box, so it stays at the top-left while the content is narrowed and centred; on phones it
        // is drawn inside the scrolling content instead.
        if (context.isTablet()) {
            Column {
                Spacer(modifier = Modifier.height(32.dp))
                TCHBackButton(
                    text = viewModel.backButtonLabel,
                    onClick = viewModel::onBackClick,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }


        // Content column: half the screen width on tablets and full width on phones, centred and
        // vertically scrollable; each section below starts with an orange 1dp divider.
        Column(

            modifier = Modifier
                .fillMaxWidth(if (context.isTablet()) 0.5f else 1f)
                .fillMaxHeight()
                .align(Alignment.Center)
                .verticalScroll(rememberScrollState())
            ,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // On phones the back button sits between these two spacers and scrolls away with the
            // content; on tablets only the spacers remain here.
            Spacer(modifier = Modifier.height(32.dp))
            if (!context.isTablet()) {
                TCHBackButton(
                    text = viewModel.backButtonLabel,
                    onClick = viewModel::onBackClick,
                    modifier = Modifier
                        .align(Alignment.Start)
                        .padding(start = 16.dp)
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = viewModel.profileDetailsHeaderTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                color = white,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 26.sp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(32.dp))
            Divider(
                color = orange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Text(
                text = viewModel.myInfoLabelText,
                color = white,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp)
                    .align(Alignment.Start)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // A colon is appended to each label here. ProfileRow also adds its own 8dp spacer, so
            // together with the explicit 8dp spacers the rows are 16dp apart, and the last row is
            // followed only by ProfileRow's 8dp.
            ProfileRow(label = viewModel.emailLabelPlaceHolder + ":", value = viewModel.email)
            Spacer(modifier = Modifier.height(8.dp))

            ProfileRow(label = viewModel.firstNameLabelPlaceholder + ":", value = viewModel.firstName)
            Spacer(modifier = Modifier.height(8.dp))

            ProfileRow(label = viewModel.lastNameLabelPlaceholder + ":", value = viewModel.lastName)
            Spacer(modifier = Modifier.height(8.dp))

            ProfileRow(label = viewModel.zipCodeLabelPlaceholder + ":", value = viewModel.zipCode)

            // Editing is handed entirely to onEditProfileClick; the screen keeps no edit state of
            // its own.
            Text(
                text = viewModel.editButtonTitle,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 8.dp)
                    .clickable { viewModel.onEditProfileClick() },
                color = orange,
                style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline)
            )

            Spacer(modifier = Modifier.height(32.dp))
            Divider(
                color = orange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            // The password section heading uses forgotPasswordButtonTitle; the link below only
            // opens the confirmation dialog, and the reset email is requested only from that
            // dialog's confirm.
            Text(
                text = viewModel.forgotPasswordButtonTitle,
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp)
                    .align(Alignment.Start),
                color = white,
                style = MaterialTheme.typography.titleSmall
            )

            Text(
                text = viewModel.changePasswordButtonTitle,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 5.dp)
                    .clickable { isPasswordDialogVisible = true },

                color = orange,
                style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Divider(
                color = orange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )
            Text(
                text = viewModel.activeSessionsTitle,
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp)
                    .align(Alignment.Start),
                color = white,
                style = MaterialTheme.typography.titleSmall
            )

            // The session error line is shown only when its text is not blank, and it is limited
            // to a single line.
            if (viewModel.sessionError.isNotBlank()) {
                Text(
                    text = viewModel.sessionError,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 5.dp)
                        .align(Alignment.Start),
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // SessionContainer emits its rows directly into this scrolling column.
            SessionContainer(viewModel)

            Spacer(modifier = Modifier.height(32.dp))
            Divider(
                color = orange,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
            )

            // deleteAccountButtonTitle supplies this heading, the link below and the dialog title.
            Text(
                text = viewModel.deleteAccountButtonTitle,
                modifier = Modifier
                    .padding(start = 16.dp, top = 5.dp)
                    .align(Alignment.Start),
                color = white,
                style = MaterialTheme.typography.titleSmall
            )

            Text(
                text = viewModel.deleteAccountDescriptionText,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp),
                color = Color.White,
                style = MaterialTheme.typography.bodySmall
            )

            // Tapping only shows the confirmation dialog; nothing is deleted from here.
            Text(
                text = viewModel.deleteAccountButtonTitle,
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 16.dp)
                    .clickable { isDeleteAccountDialogVisible = true },
                color = orange,
                style = MaterialTheme.typography.bodyMedium.copy(textDecoration = TextDecoration.Underline)
            )

            Spacer(modifier = Modifier.height(32.dp))
        }
    }
    // Dialogs are emitted after the Box, outside the scrolling content. Each flag is cleared here
    // only through onDismiss; onConfirm runs its action without touching the flag.
    if (isPasswordDialogVisible) {
        TCHAlertDialog(
            title = viewModel.resetPasswordDialogTitle,
            description = viewModel.resetPasswordDialogDescription,
            confirmButtonText = viewModel.okButtonText,
            dismissButtonText = viewModel.cancelButtonText,
            onConfirm = {
                viewModel.sendPasswordReset()
            },
            onDismiss = {
                isPasswordDialogVisible = false
            }
        )
    }
    if (isDeleteAccountDialogVisible) {
        // Confirming sends the user to viewModel.helpUrl through openUrl rather than calling a
        // delete on the view model.
        TCHAlertDialog(
            title = viewModel.deleteAccountButtonTitle,
            description = viewModel.deleteAccountAlertMessageText,
            confirmButtonText = viewModel.openUrlText,
            dismissButtonText = viewModel.cancelButtonText,
            onConfirm = {
                openUrl(context, viewModel.helpUrl)
            },
            onDismiss = {
                isDeleteAccountDialogVisible = false
            }
        )
    }
    // One-shot toast: the view model's flag is reset right after the toast is shown, so the next
    // recomposition does not show it again.
    if (viewModel.userSentResetEmail) {
        Toast.makeText(context, viewModel.resetPasswordSuccessText, Toast.LENGTH_SHORT).show()
        viewModel.userSentResetEmail = false
    }
    // Emitted last, after the content and dialogs, and driven by isLoading.
    LoadingScreen(viewModel.isLoading)
}

/**
 * Places label and value on one line, 16dp apart and vertically centred. The trailing Spacer is
 * emitted beside the Row into the caller's layout, not inside the Row, so in a Column it adds 8dp
 * below each row.
 */
@Composable
fun ProfileRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color.White,
            style = MaterialTheme.typography.titleSmall.copy(fontSize = 14.sp)
        )
        Text(
            text = value,
            color = Color.White,
            modifier = Modifier
                .padding(start = 16.dp),
            style = MaterialTheme.typography.bodySmall
        )
    }

    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Lists the sessions held in viewModel.sessions and wires each delete action back to
 * onDeleteSessions.
 */
@Composable
fun SessionContainer(viewModel: TCHProfileViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Each row deletes only its own session: the id is wrapped in a one-item list, and a null
        // id is sent as an empty string.
        viewModel.sessions.forEach { session ->
            SessionRow(
                session = session,
                deleteButtonTitle = viewModel.deleteButtonTitle,
                onClick = {viewModel.onDeleteSessions(mutableListOf(session.id ?: ""))}
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The delete-all button appears only when there are three or more sessions. It sends every
        // session whose isCurrent is not true, so sessions with a null flag are included. For
        // example, three sessions with one current sends the other two ids.
        if (viewModel.sessions.size > 2) {
            SessionDeleteButton(viewModel.deleteAllSessionsButtonTitle) {
                viewModel.onDeleteSessions(viewModel.sessions
                    .filter { it.isCurrent != true }
                    .map { it.id ?: "" })
            }
        }

    }
}

/**
 * Shows the creation date, app name, device name and a delete button, spread across the row with
 * SpaceBetween.
 */
@Composable
fun SessionRow(
    session: OTTUserSession,
    deleteButtonTitle: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // A null createdAt becomes 0 and prints as the epoch; the formatted text contains a
        // newline, so maxLines = 2 holds both the date and the time.
        Text(
            text = longToDate(session.createdAt ?: 0),
            color = Color.White,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2
        )
        // The fixed 80dp widths for app and device names keep the columns aligned from row to row;
        // missing meta or a missing name shows "Unknown".
        Text(
            text = session.meta?.appName ?: "Unknown",
            color = Color.White,
            modifier = Modifier.width(80.dp),
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
        Text(
            text = session.meta?.appDeviceName ?: "Unknown",
            color = Color.White,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.width(80.dp)
        )
        // The delete button appears only when isCurrent is exactly false; true or null gets a 60dp
        // spacer of the same width, so the other columns do not shift.
        if (session.isCurrent == false) {
            Box(
                modifier = Modifier
                    .width(60.dp)
                    .wrapContentHeight()
                    .clip(RoundedCornerShape(10.dp))
                    .background(orange)
            ) {
                // Only the Text is clickable, not the rounded box around it, though both are 60dp
                // wide.
                Text(
                    text = deleteButtonTitle,
                    color = backgroundGreen,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(60.dp)
                        .padding(vertical = 5.dp)
                        .clickable(onClick = onClick),
                    textAlign = TextAlign.Center
                )
            }

        } else {
            Spacer(modifier = Modifier.width(60.dp))
        }
    }

    // As in ProfileRow, this adds 8dp after the row in the caller's column; SessionContainer adds
    // another 8dp, so session rows are 16dp apart.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Rounded delete-all button. The 16dp horizontal padding is applied before clip and background, so
 * the orange shape is inset from the edge. Only the label is clickable.
 */
@Composable
fun SessionDeleteButton(deleteAllSessionsButtonTitle: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(orange)
    ) {
        Text(
            text = deleteAllSessionsButtonTitle,
            color = backgroundGreen,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 10.dp, vertical = 5.dp)
                .clickable(onClick = onClick),
            textAlign = TextAlign.Center
        )    }
}

/**
 * Parses helpUrl into a Uri and asks the system for an activity that can handle ACTION_VIEW on it.
 */
fun openUrl(context: Context, helpUrl: String) {
    val deleteAccountHelpUrl = helpUrl

    val uri = Uri.parse(deleteAccountHelpUrl)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // resolveActivity returns null when no activity matches; without this check startActivity
    // would throw ActivityNotFoundException, so a short toast is shown instead.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "No app found to handle the URL", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Treats the value as seconds since the epoch and converts it to milliseconds for Joda before
 * formatting.
 */
private fun longToDate(utcTimestamp: Long): String {
    // The pattern puts the day, month and year on one line and the 24-hour time on the next. The
    // formatter has no zone set, so Joda prints in the default time zone. For example, 86400
    // becomes 86,400,000 ms and prints as "02.01.1970\n00:00" in UTC.
    val dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy\nHH:mm")
    return dateFormatter
        .print(utcTimestamp * 1000)
        .uppercase(Locale.getDefault())
}
