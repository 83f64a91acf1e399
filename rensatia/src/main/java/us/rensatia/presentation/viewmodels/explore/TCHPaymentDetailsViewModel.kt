package us.rensatia.presentation.viewmodels.explore

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import ott.api.entities.Offer
import ott.api.utils.get
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigator
import us.rensatia.ui.elements.models.PaymentHistoryItem

class TCHPaymentDetailsViewModel(
    private val navigator: TCHNavigator,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
) : ViewModel() {

    /**
     * Indicates whether the user profile is being loaded.
     */
    var isLoading by mutableStateOf(false)

    /**
     * Indicates whether the user has a premium subscription.
     */
    var isUserPremium by mutableStateOf(false)

    /**
     * Set from the "app_edit_button_title" translation and empty until the translations load.
     */
    var editButtonTitle by mutableStateOf("")

    /**
     * The title and subtitle for the current payment method.
     */
    var subscriptionTitle by mutableStateOf("")
    /**
     * Both values are empty until loadPaymentTitleAndSubtitle runs after the translations succeed.
     */
    var subscriptionSubtitle by mutableStateOf("")

    /**
     * Subscription payment method.
     */
    var subscriptionPaymentMethod by mutableStateOf("")

    /**
     * Name of the subscription.
     */
    var subscriptionName by mutableStateOf("")

    /**
     * Next billing date of the subscription.
     */
    var subscriptionNextBillingDate by mutableStateOf("")

    /**
     * List of items in the user's subscriptions.
     */
    var subscriptionItem = mutableStateOf<List<PaymentHistoryItem>>(listOf())

    /**
     * URL of the web profile page.
     */
    var webBaseUrl by mutableStateOf("")

    /**
     * Translations state
     */
    var backButtonLabel by mutableStateOf("")
    /**
     * Every translated label starts empty and is filled only when the translations load
     * successfully.
     */
    var paymentDetailsTitle by mutableStateOf("")
    var paymentMethodLabelText by mutableStateOf("")
    var currentPaymentMethodLabelText by mutableStateOf("")
    var paymentHistoryLabelText by mutableStateOf("")
    var offerLabelText by mutableStateOf("")
    var paymentExpireDateLabelText by mutableStateOf("")
    var appStoreSubscriptionLabelText by mutableStateOf("")
    var googleStoreSubscriptionLabelText by mutableStateOf("")
    var webStoreSubscriptionLabelText by mutableStateOf("")
    var appStoreDescriptionText by mutableStateOf("")
    var googleStoreDescriptionText by mutableStateOf("")
    var webStoreDescriptionText by mutableStateOf("")
    var cancelButtonText by mutableStateOf("")
    var okButtonText by mutableStateOf("")
    var changePaymentMethodTitle by mutableStateOf("")
    var changeApplePaymentMethodDescription by mutableStateOf("")

    /**
     * Constructor for TCHPaymentDetailsViewModel.
     *
     * Initializes the ViewModel, retrieves saved subscription details (or loads the user profile
     * when none are saved), and loads translations.
     */
    init {
        // Restore the saved bundle containing subscription details.
        navigator.restoreDataBundle("subscription_details_key").also { response ->
            if (response != null) {
                // Extract subscription details from the saved bundle.
                subscriptionName = response.getString("subscription_name") ?: ""
                // An absent key becomes an empty string rather than null, so the UI can bind these
                // fields directly.
                subscriptionNextBillingDate = response.getString("subscription_next_billing_date") ?: ""

                // Determine if the user has a premium subscription.
                isUserPremium = response.getBoolean("subscription_user_premium")

                // Extract history items from the saved bundle.
                subscriptionItem.value =
                    response.getParcelableArrayList("subscription_history_items")
                        ?: listOf()

                // Extract the web gateway URL from the saved bundle.
                webBaseUrl = response.getString("subscription_web_getaway_url") + "en-us/page/profile"

                // An empty value here selects the Google labels in loadPaymentTitleAndSubtitle.
                subscriptionPaymentMethod = response.getString("subscription_payment_method") ?: ""
            } else {
                // The profile is fetched only when no saved bundle exists. In that case
                // subscriptionPaymentMethod, isUserPremium, the history list and webBaseUrl keep
                // their defaults, so the title falls through to the Google labels.
                loadUserProfile()
            }
        }

        // Load translations for localization.
        loadTranslations()
    }

    /**
     * Picks the subscription title and subtitle matching the payment method.
     */
    private fun loadPaymentTitleAndSubtitle() {
        // Matching ignores case. Anything that is not card, paypal, apple or ios is treated as a
        // Google subscription, and that includes the empty string.
        if (subscriptionPaymentMethod.equals("card", true) || subscriptionPaymentMethod.equals("paypal", true)) {
            subscriptionTitle = webStoreSubscriptionLabelText
            subscriptionSubtitle = webStoreDescriptionText
        } else if (subscriptionPaymentMethod.equals("apple", true) || subscriptionPaymentMethod.equals("ios", true)) {
            subscriptionTitle = appStoreSubscriptionLabelText
            subscriptionSubtitle = appStoreDescriptionText
        } else {
            subscriptionTitle = googleStoreSubscriptionLabelText
            subscriptionSubtitle = googleStoreDescriptionText
        }
    }

    /**
     * Loads translations asynchronously from the `TCHGetTranslationsUseCase`.
     */
    private fun loadTranslations() {
        // Translations load in parallel with the profile request. Each one writes to separate
        // state, apart from the title and subtitle, which are set here.
        viewModelScope.launch {
            getTranslationsUseCase
                .invoke()
                .onSuccess { translationModels ->
                    backButtonLabel = translationModels.get("app_back_button_label")
                    paymentDetailsTitle =
                        translationModels.get("app_more_payment_details_title")
                    paymentMethodLabelText =
                        translationModels.get("app_payment_method_label_text")
                    currentPaymentMethodLabelText =
                        translationModels.get("app_payment_current_method_label_text")
                    paymentHistoryLabelText =
                        translationModels.get("app_payment_history_label_text")
                    offerLabelText = translationModels.get("app_payment_offer_label_text")
                    paymentExpireDateLabelText =
                        translationModels.get("app_payment_expire_date_label_text")

                    appStoreSubscriptionLabelText =
                        translationModels.get("app_payment_method_apple_subscriptions")
                    googleStoreSubscriptionLabelText =
                        translationModels.get("app_payment_method_google_subscriptions")
                    webStoreSubscriptionLabelText =
                        translationModels.get("app_payment_method_web_subscriptions")

                    appStoreDescriptionText =
                        translationModels.get("app_payment_method_apple_description")
                    googleStoreDescriptionText =
                        translationModels.get("app_payment_method_google_description")
                    webStoreDescriptionText =
                        translationModels.get("app_payment_method_web_description")

                    editButtonTitle = translationModels.get("app_edit_button_title")

                    cancelButtonText =
                        translationModels.get("app_cancel_button_title")

                    okButtonText =
                        translationModels.get("app_ok_button_title")

                    changePaymentMethodTitle =
                        translationModels.get("app_payment_method_change_title")
                    changeApplePaymentMethodDescription = translationModels.get("app_payment_method_apple_change_description")

                    // This runs only after the translations arrive, because the title and subtitle
                    // are copied from the store label texts. If it ran earlier, it would copy the
                    // initial empty strings. If the translations fail, the title and subtitle stay
                    // empty.
                    loadPaymentTitleAndSubtitle()
                }
        }
    }

    /**
     * Loads the user's subscription data asynchronously.
     */
    private fun loadUserProfile() {
        isLoading = true
        viewModelScope.launch {
            getProfileUseCase
                .invoke(true)
                .onSuccess { ottProfile ->
                    ottProfile.getActiveOffers().firstOrNull()?.let { latestSubscription ->
                        // Populate subscription details from the latest subscription.
                        loadDataFromSubscription(latestSubscription)
                    }
                    // isLoading is cleared on both success and failure, so the loading state never
                    // sticks after the request finishes.
                    isLoading = false
                }.onFailure {
                    isLoading = false
                    it.printStackTrace()
                }
        }
    }

    /**
     * Populates subscription details from the provided Offer object.
     *
     * @param latestSubscription The Offer object containing subscription details.
     */
    private fun loadDataFromSubscription(latestSubscription: Offer) {
        subscriptionName = latestSubscription.offerTitle
        // Passing false selects the "d MMM, yyyy" pattern.
        subscriptionNextBillingDate = formatDate(latestSubscription.nextPaymentAt, false)
    }

    /**
     * Formats a date from seconds to a human-readable string.
     *
     * @param date The date in seconds.
     * @param formatWithSlash If true, separates the date parts with slashes; otherwise, uses "d MMM, yyyy".
     * @return A formatted date string.
     */
    private fun formatDate(
        date: Long,
        formatWithSlash: Boolean,
    ): String {
        val dateFormat =
            if (formatWithSlash) {
                // The month is written as text by MMM, so the result depends on the device's
                // default locale, for example "5/Mar/2024".
                SimpleDateFormat("d/MMM/yyyy", Locale.getDefault())
            } else {
                SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
            }
        // The input is in seconds and SimpleDateFormat.format takes epoch milliseconds, so it is
        // scaled by 1000; for example, 1700000000 seconds becomes 1700000000000 ms. The
        // multiplication is done in Long, so it cannot overflow for any realistic timestamp.
        return dateFormat.format(date * 1000)
    }

    /**
     * Handles the back button click event.
     */
    fun onBackClick() {
        // popBackStack is called inside viewModelScope, so it runs within a coroutine.
        viewModelScope.launch {
            navigator.popBackStack()
        }
    }
}
