package us.rensatia.ui.compose.explore

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import ott.api.entities.dynamicmenu.OTTDynamicMenuDestination
import us.rensatia.presentation.viewmodels.explore.TCHMoreViewModel

private class MoreScreenMenuDestinationClick(
    private val destination: OTTDynamicMenuDestination?,
    private val moreViewModel: TCHMoreViewModel,
    private val context: Context,
    private val isSignOutDialogVisible: MutableState<Boolean>
) : (String) -> Unit {

    /**
     * The clicked string is ignored; only the destination's route and extras decide the action.
     */
    override fun invoke(it: String) {
        // A null destination makes the click do nothing.
        destination?.let {
            // A missing extras map or pageId key yields "" and is passed on unchanged to the page
            // starters.
            val pageId =
                it.extras?.get("pageId") ?: ""
            val url =
                it.extras?.get("url") ?: ""
            // A route that matches no branch, including an unknown or null one, does nothing.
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
                    // Opens the url with whatever app handles ACTION_VIEW; an empty url still gets
                    // parsed.
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.setData(Uri.parse(url))
                    ContextCompat.startActivity(context, viewIntent, null)
                }

                "logout" -> {
                    // Logout only shows the confirmation dialog; signing out happens elsewhere.
                    isSignOutDialogVisible.value = true
                }
            }
        }
    }
}
