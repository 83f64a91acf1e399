/*
 * Holds the subscription details screen as Compose state. The fields are filled either from a
 * navigator data bundle or, when no bundle was handed over, from the first active offer of a
 * fetched profile. Bundle values are copied synchronously during construction. The profile fetch
 * and the translation fetch run as separate coroutines in viewModelScope, and each reads fields
 * the other writes. The translation coroutine chooses the cancel dialog text from
 * subscriptionPaymentMethod, and the profile path maps the billing period to the translated annual
 * or month labels. As a result, what is shown can depend on which coroutine finishes first.
 */
package us.rensatia.presentation.viewmodels.explore

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import ott.api.entities.Offer
import ott.api.utils.get
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigator

class TCHSubscriptionDetailsViewModel(
    private val navigator: TCHNavigator,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase
) : ViewModel() {

    /**
     * Only the profile path sets this to true, and it is reset once the profile result arrives,
     * whether it succeeded or failed.
     */
    var isLoading by mutableStateOf(false)
    var subscriptionName by mutableStateOf("")
    var subscriptionAutoRenewStatus by mutableStateOf("")
    var subscriptionBillingOption by mutableStateOf("")
    var subscriptionNextBillingDate by mutableStateOf("")
    var subscriptionNextBillingAmount by mutableStateOf("")
    var subscriptionPaymentMethod by mutableStateOf("")
    var descriptionChangeCancelSubscriptionDialog by mutableStateOf("")
    var webBaseUrl by mutableStateOf("")
    var helpUrl by mutableStateOf("")
    var backButtonLabel by mutableStateOf("")
    var myCurrentSubscriptionTitle by mutableStateOf("")
    var planSummaryLabelText by mutableStateOf("")
    var subscriptionLabelText by mutableStateOf("")
    var autoRenewLabelText by mutableStateOf("")
    var billingOptionLabelText by mutableStateOf("")
    var billingOptionAnnualLabelText by mutableStateOf("")
    var billingOptionMonthLabelText by mutableStateOf("")
    var nextBillingDateLabelText by mutableStateOf("")
    var nextBillingAmountDueLabelText by mutableStateOf("")
    var changeSubscriptionLabelText by mutableStateOf("")
    var haveQuestionsLabelText by mutableStateOf("")
    var exploreOurHelpPageLabelText by mutableStateOf("")
    var helpButtonLabelText by mutableStateOf("")
    var notSatisfiedLabelText by mutableStateOf("")
    var cancelSubscriptionLabelText by mutableStateOf("")
    var cancelButtonText by mutableStateOf("")
    var okButtonText by mutableStateOf("")

    init {
        // When this is non-null, the profile is never fetched, so the bundle is the sole source of
        // the subscription fields.
        val dataMap = navigator.restoreDataBundle("subscription_details_key")

        // Set up data if the navigator handed over a bundle
        if (dataMap != null) {
            // Each missing key falls back to an empty string, so these state fields never hold
            // null.
            helpUrl = dataMap.getString("item_help_url") ?: ""
            subscriptionName = dataMap.getString("subscription_name")  ?: ""
            subscriptionAutoRenewStatus = dataMap.getString("subscription_auto_renew_status")   ?: ""
            subscriptionBillingOption = dataMap.getString("subscription_billing_option")  ?: ""
            subscriptionNextBillingDate = dataMap.getString("subscription_next_billing_date")  ?: ""
            subscriptionNextBillingAmount = dataMap.getString("subscription_next_billing_amount")  ?: ""
            subscriptionPaymentMethod = dataMap.getString("subscription_payment_method")  ?: ""
            // Only the bundle path sets webBaseUrl; on the profile path it stays empty.
            webBaseUrl = dataMap.getString("subscription_web_getaway_url")  ?: ""
        } else {
            // Load data from profile if no bundle was passed
            loadUserProfile()
        }

        // Load translations
        loadTranslations()
    }

    /**
     * Runs on both data paths. On a failed result nothing is assigned, so every label and the
     * dialog description keep their empty initial values.
     */
    private fun loadTranslations() {
        viewModelScope.launch {
            val result = getTranslationsUseCase()
            if (result.isSuccess) {
                val translations = result.getOrThrow()
                backButtonLabel = translations["app_back_button_label"]
                myCurrentSubscriptionTitle = translations["app_subscription_my_current_subscription_title"]
                planSummaryLabelText = translations["app_subscription_plan_summary_label_text"]
                subscriptionLabelText = translations["app_subscription_subscription_label_text"]
                autoRenewLabelText = translations["app_payment_autorenew_label_title"]
                billingOptionLabelText = translations["app_payment_billing_option_label_title"]
                billingOptionAnnualLabelText = translations["app_payment_billing_option_annual_title"]
                billingOptionMonthLabelText = translations["app_payment_billing_option_month_title"]
                nextBillingDateLabelText = translations["app_subscription_next_billing_date_label_title"]
                nextBillingAmountDueLabelText = translations["app_subscription_next_billing_amount_due_label_text"]
                changeSubscriptionLabelText = translations["app_subscription_change_button_title"]
                haveQuestionsLabelText = translations["app_subscription_need_assistance_label_text"]
                exploreOurHelpPageLabelText = translations["app_subscription_need_assistance_description_label_text"]
                helpButtonLabelText = translations["app_help_button_title"]
                notSatisfiedLabelText = translations["app_not_satisfied_label_text"]
                cancelSubscriptionLabelText = translations["app_subscription_cancel_subscription_button_title"]
                cancelButtonText = translations["app_cancel_button_title"]
                okButtonText = translations["app_ok_button_title"]
                // Set cancel subscription dialog description based on payment method
                descriptionChangeCancelSubscriptionDialog = when {
                    // Matching ignores case, so "Card" or "PAYPAL" picks the website message and
                    // "iOS" picks the Apple one. Any other value, including an empty one, falls to
                    // the else branch. The value is read when this coroutine resumes, so it
                    // reflects whatever the bundle or profile path has set by then.
                    subscriptionPaymentMethod.equals("card", ignoreCase = true) ||
                            subscriptionPaymentMethod.equals("paypal", ignoreCase = true) -> {
                        translations["app_subscription_cancel_website_subscription_alert_message"]
                    }
                    subscriptionPaymentMethod.equals("apple", ignoreCase = true) ||
                            subscriptionPaymentMethod.equals("ios", ignoreCase = true) -> {
                        translations["app_subscription_cancel_apple_subscription_alert_message"]
                    }
                    else -> translations["app_subscription_cancel_google_subscription_alert_message"]
                }
            }
        }
    }

    private fun loadUserProfile() {
        isLoading = true
        viewModelScope.launch {
            // The result is examined twice below: the success branch fills the fields, and the
            // exception branch handles failure.
            val result = getProfileUseCase(true)
            if (result.isSuccess) {
                val profile = result.getOrNull()
                // Only the first active offer is used. If the profile is null or has no active
                // offers, no subscription field changes, but isLoading is still cleared.
                val latestSubscription = profile?.getActiveOffers()?.firstOrNull()
                latestSubscription?.let { loadDataFromSubscription(it) }
                isLoading = false
            }
            // On failure the stack trace is printed and the subscription fields keep their
            // previous values.
            result.exceptionOrNull()?.let {
                isLoading = false
                it.printStackTrace()
            }
        }
    }

    /**
     * Called only from loadUserProfile's success branch, after the profile result has returned.
     */
    private fun loadDataFromSubscription(latestSubscription: Offer) {
        val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        // The stored timestamp is in seconds while SimpleDateFormat expects milliseconds, so 86400
        // becomes 86400000. The text uses the default locale and the formatter's default time
        // zone.
        val nextPayment = dateFormat.format(latestSubscription.nextPaymentAt * 1000)  // Seconds to milliseconds

        subscriptionName = latestSubscription.offerTitle
        subscriptionNextBillingDate = nextPayment
        // The annual and month labels are read at this moment. If the translations have not
        // arrived yet, a "year" or "month" period shows as an empty string. Other periods are
        // shown raw.
        subscriptionBillingOption = when (latestSubscription.period) {
            "year" -> billingOptionAnnualLabelText
            "month" -> billingOptionMonthLabelText
            else -> latestSubscription.period
        }
        // Formatted without grouping and with a '.' decimal separator so it can be parsed back
        val amountFormat = NumberFormat.getInstance(Locale.US).apply { isGroupingUsed = false }
        // The round trip through Double normalises the text. For example, 4.99 stays "4.99", 10
        // becomes "10.0", and 9.9999 is rounded by the formatter's three-digit fraction limit to
        // "10", which then becomes "10.0".
        subscriptionNextBillingAmount = amountFormat.format(latestSubscription.nextPaymentPrice).toDouble().toString()
    }

    /**
     * Runs in viewModelScope, so the navigation call is cancelled if the ViewModel is cleared
     * before it completes.
     */
    fun onBackClick() {
        viewModelScope.launch {
            navigator.popBackStack()
        }
    }
}
