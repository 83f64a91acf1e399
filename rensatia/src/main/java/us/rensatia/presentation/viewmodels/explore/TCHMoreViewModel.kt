/*
 * Drives the account ("More") screen's Compose state, which covers sign-in status, user details,
 * the latest subscription summary, payment history and translated sign-out strings. onResume
 * stores the billing provider, then starts the profile load and the settings load as separate
 * coroutines. The settings load then loads translations. A successful profile load calls
 * loadProductDetails, which queries Play subscription products for the ids in whatever packages
 * holds at that moment. It then builds the payment history and, after that, the subscription
 * summary. Click handlers save a Bundle under a key with the navigator before navigating, always
 * with MoreScreen as the origin screen.
 */
package us.rensatia.presentation.viewmodels.explore

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import ott.api.entities.OTTProfile
import ott.api.entities.OTTTranslation
import ott.api.entities.Offer
import ott.api.entities.Transaction
import ott.api.entities.dynamicmenu.OTTDynamicMenuItem
import ott.api.entities.settings.OTTSettingsPaymentProviderPackage
import ott.api.utils.get
import us.rensatia.TCHConstants
import us.rensatia.core.Action
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.domain.user.TCHLogoutUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.analytics.TCHAnalytics
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.billing.getProducts
import us.rensatia.presentation.viewmodels.subscription.TCHSubscriptionItemViewModel
import us.rensatia.ui.elements.models.PaymentHistoryItem
import us.rensatia.ui.util.PortalSettings

/**
 * The use cases supply profile, settings, translations and logout results, and actions is a shared
 * flow this view model only emits into.
 */
class TCHMoreViewModel(
    private var navigator: TCHNavigator,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
    private val portalSettings: PortalSettings,
    private val logoutUseCase: TCHLogoutUseCase,
    private val actions: MutableSharedFlow<Action>
) : ViewModel() {

    /**
     * Set on every onResume and null before the first one; while null, a profile load skips
     * product details, payment history and the subscription summary.
     */
    private var billingClientProvider: BillingClientProvider? = null
    /**
     * Set true by loadUserProfile and onLogoutClick, and cleared by loadUserDetails on either
     * profile outcome, after a billing connection, and when logout finishes.
     */
    var isLoading by mutableStateOf(false)
    var isUserLoggedIn by mutableStateOf(false)
    var isUserLoggedInWithMvpd by mutableStateOf(false)
    var hasUserSubscription by mutableStateOf(false)
    var hasUserTransaction by mutableStateOf(false)
    var email by mutableStateOf("")
    var userDetails by mutableStateOf("")
    /**
     * Holds the signed-out text; loadUserDetails switches it to "Add Favorite Player" once a
     * profile loads.
     */
    var favoritePlayersMenuText by mutableStateOf("Sign In/Up to Favorite Player")
    var latestSubscriptionName by mutableStateOf("")
    var latestSubscriptionPrice by mutableStateOf("")
    /**
     * First active offer of the profile; its offerId is matched against package provider ids and
     * transaction offer ids.
     */
    var latestSubscription by mutableStateOf<Offer?>(null)
    var transactions by mutableStateOf<List<Transaction>>(listOf())
    /**
     * Assigned while building payment history; when several transactions share the offer id, the
     * last one in list order wins.
     */
    var latestTransaction by mutableStateOf<Transaction?>(null)
    var dynamicMenu by mutableStateOf<List<OTTDynamicMenuItem>>(listOf())

    private var firstName by mutableStateOf("")
    private var lastName by mutableStateOf("")
    private var zipCode by mutableStateOf("")
    private var webBaseUrl by mutableStateOf("")
    private var helpUrl by mutableStateOf("")

    private var translations: List<OTTTranslation> = listOf()

    private var productDetailsList = listOf<ProductDetails>()

    /**
     * Caps the forced non-cached profile reload at one; only loadUserDetails(null), reached on a
     * failed load, resets it to 0.
     */
    private var reloadProfileAttempts by mutableIntStateOf(0)

    /**
     * Kept as a MutableState rather than a delegate, so it is read and written through value.
     */
    private var subscriptionItem = mutableStateOf(listOf<PaymentHistoryItem>())
    /**
     * Holds only the payment packages whose portals list contains this app's portal name.
     */
    private var packages by mutableStateOf(listOf<OTTSettingsPaymentProviderPackage>())

    private var latestSubscriptionItemViewModel by mutableStateOf<TCHSubscriptionItemViewModel?>(null)

    var signOutAlertTitle by mutableStateOf("")
    var signOutAlertDescription by mutableStateOf("")
    var cancelAlertButtonTitle by mutableStateOf("")
    var connectYourProviderTitle by mutableStateOf("")

    fun onResume(billingClientProvider: BillingClientProvider) {
        this.billingClientProvider = billingClientProvider
        loadUserProfile()
        loadSettingsConfig()
    }

    /**
     * useCashed is passed straight to the use case; only the expiry retry below passes false.
     */
    private fun loadUserProfile(useCashed: Boolean = true) {
        isLoading = true
        viewModelScope.launch {
            getProfileUseCase.invoke(useCashed)
                .onSuccess {
                    loadUserDetails(it)
                    transactions = it.transactions.orEmpty()
                    latestSubscription = it.getActiveOffers().firstOrNull()
                    isUserLoggedIn = true
                    hasUserSubscription = it.getActiveOffers().isNotEmpty()
                    hasUserTransaction = it.transactions?.isNotEmpty() == true
                    // Uses the provider stored by onResume, so billing data is refreshed only
                    // after a successful profile load.
                    billingClientProvider?.let { loadProductDetails(billingClientProvider = it) }

                    // expiresAt is treated as seconds and scaled to milliseconds, e.g.
                    // 1_700_000_000 becomes 1_700_000_000_000. With no active offer the value is
                    // 0, which is always in the past, so that case also triggers the retry.
                    val expires = (latestSubscription?.expiresAt ?: 0) * 1000

                    // When the offer looks expired, the subscription flag is cleared and the
                    // profile is fetched once more without cache. Because the counter is not reset
                    // on success, later resumes do not retry again until a failed load resets it.
                    if (expires < System.currentTimeMillis()) {
                        if (reloadProfileAttempts < 1) {
                            hasUserSubscription = false
                            reloadProfileAttempts += 1
                            loadUserProfile(false)
                        }
                    }
                }
                .onFailure {
                    // Any failure is shown as signed out, with details cleared and the retry
                    // counter reset.
                    loadUserDetails(null)
                    isUserLoggedIn = false
                    hasUserSubscription = false
                    hasUserTransaction = false
                    it.printStackTrace()
                }
        }
    }

    /**
     * Clears isLoading first, so the spinner stops on both outcomes of a profile load.
     */
    private fun loadUserDetails(ottProfile: OTTProfile?) {
        isLoading = false
        if (ottProfile == null) {
            favoritePlayersMenuText = "Sign In/Up to Favorite Player"
            email = ""
            firstName = ""
            lastName = ""
            zipCode = ""
            userDetails = ""
            latestSubscription = null
            reloadProfileAttempts = 0
        } else {
            favoritePlayersMenuText = "Add Favorite Player"
            email = ottProfile.email
            firstName = ottProfile.ssoProfile?.givenName ?: ""
            lastName = ottProfile.ssoProfile?.familyName ?: ""
            zipCode = ottProfile.ssoProfile?.userMetadata?.zipCode ?: ""
            // Example: given name "A" with an empty family name gives "A \n" followed by the
            // email; both names empty gives the email alone.
            userDetails = if ("$firstName $lastName".isBlank()) email else "$firstName $lastName\n$email"
        }
    }

    /**
     * The portal name is read once, before launching, and filters the packages below.
     */
    private fun loadSettingsConfig() {
        val portalName = portalSettings.getPortalName()
        viewModelScope.launch {
            getSettingsUseCase.invoke()
                .onSuccess {
                    webBaseUrl = it.defaults.baseUrl
                    // Packages whose portals list is null are dropped along with those for other
                    // portals.
                    packages = it.paymentProvider?.packages?.filter { pkg ->
                        pkg.portals?.contains(portalName) == true
                    } ?: listOf()
                    dynamicMenu = it.additionalSettings?.dynamicMenu ?: listOf()
                    helpUrl = it.additionalSettings?.urls?.help ?: ""
                    // Translations are requested only after settings succeed; if either fails, the
                    // alert strings stay empty.
                    loadTranslations()
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase()
                .onSuccess {
                    translations = it
                    signOutAlertTitle = it.get("app_profile_logout_button_title")
                    signOutAlertDescription = it.get("app_logout_alert_message")
                    cancelAlertButtonTitle = it.get("app_biometrics_login_cancel_button")
                    connectYourProviderTitle = it.get("app_connect_your_provider_title")
                }
                .onFailure {
                    it.printStackTrace()
                }
        }
    }

    /**
     * Does nothing when connectIfNeeded returns false, so no history or summary is built for that
     * resume.
     */
    private fun loadProductDetails(billingClientProvider: BillingClientProvider) {
        viewModelScope.launch {
            if (billingClientProvider.connectIfNeeded()) {
                // Builds one SUBS product per package, keyed by the package's Google id.
                val skuList = packages.map { it.id.google }
                if (skuList.isNotEmpty()) {
                    val products = skuList.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it!!)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    }
                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(products).build()

                    // Query ProductDetails
                    productDetailsList = billingClientProvider.billingClient.getProducts(queryProductDetailsParams) ?: listOf()
                }
                isLoading = false
                // History must be built before the summary, because the history loop sets
                // latestTransaction and the summary's fallback price reads it.
                loadPaymentHistoryDetails()
                loadSubscriptionDetails()
            }
        }
    }

    private fun loadSubscriptionDetails() {
        // Lookup chain: active offer id, then the package with that provider id, then the
        // ProductDetails whose productId equals that package's Google id.
        val subscription = packages.firstOrNull { it.id.provider == latestSubscription?.offerId }
        val productDetails = productDetailsList.firstOrNull { it.productId == subscription?.id?.google }

        if (subscription != null && productDetails != null) {
            latestSubscriptionItemViewModel = TCHSubscriptionItemViewModel(productDetails, subscription, translations)
            latestSubscriptionName = latestSubscriptionItemViewModel?.name ?: ""
            // Name and price come from TCHSubscriptionItemViewModel built from the Play product
            // details.
            latestSubscriptionPrice = latestSubscriptionItemViewModel?.price ?: "$00.00"
        } else {
            // Normalizes the name in order: a title containing "Tennis Channel" becomes "TENNIS
            // CHANNEL", else one containing "Plus" becomes "PLUS". Example: "Tennis Channel Plus"
            // gives "TENNIS CHANNEL". The case-sensitive checks leave the uppercase default
            // unchanged.
            latestSubscriptionName = latestSubscription?.offerTitle ?: "TENNIS CHANNEL"
            latestSubscriptionName = if (latestSubscriptionName.contains("Tennis Channel")) {
                "Tennis Channel".uppercase(Locale.ROOT)
            } else if (latestSubscriptionName.contains("Plus")) {
                "Plus".uppercase(Locale.ROOT)
            } else {
                latestSubscriptionName
            }
            // With no matching transaction, "$00.00" fails to parse and formats as 0.00 with the
            // USD symbol, e.g. "$0.00" in a US locale.
            latestSubscriptionPrice = formatTransactionPrice(
                latestTransaction?.transactionPriceExclTax ?: "$00.00",
                latestTransaction?.transactionCurrency ?: "USD"
            )
        }
    }

    private fun loadPaymentHistoryDetails() {
        // Reset first so repeated resumes rebuild the list instead of appending duplicates.
        subscriptionItem.value = listOf()
        transactions.forEach { transaction ->
            if (transaction.offerId == latestSubscription?.offerId) {
                latestTransaction = transaction
            }

            // Each transaction is looked up by its own offer id, not only the latest
            // subscription's.
            val subscription = packages.firstOrNull {
                it.id.provider == transaction.offerId
            }
           // A transaction whose package matches but has no ProductDetails uses the transaction's
           // own title, price and date.
           val paymentItem = PaymentHistoryItem()
           // The Play price is used only when both the package and its ProductDetails are found.
           val productDetails = productDetailsList.firstOrNull { it.productId == subscription?.id?.google }
           if(subscription != null && productDetails != null) {
               productDetails.let {
                   val model = TCHSubscriptionItemViewModel(it, subscription, translations)
                   paymentItem.subscriptionName = transaction.offerTitle
                   paymentItem.subscriptionPrice = model.price
                   paymentItem.subscriptionTransactionId = transaction.transactionId
                   paymentItem.subscriptionTransactionDate = formatDate(transaction.transactionDate, true)
               }
           } else {
                paymentItem.subscriptionName = transaction.offerTitle
                paymentItem.subscriptionTransactionId = transaction.transactionId
                paymentItem.subscriptionPrice = formatTransactionPrice(transaction.transactionPriceExclTax, transaction.transactionCurrency)
                paymentItem.subscriptionTransactionDate = formatDate(transaction.transactionDate, true)
           }
            // Appending builds a new list and writes it to the state, so each item is a separate
            // state change.
            subscriptionItem.value += listOf(paymentItem)
        }
    }

    /**
     * Signed-in users go to the profile and everyone else to login, both returning to MoreScreen.
     */
    fun onAccountDetailsClicked() {
        if (isUserLoggedIn) {
            startProfilePage()
        } else {
            startLoginPage()
        }
    }

    fun startLoginPage() {
        navigator.navigate(TCHNavigationScreen.LoginScreen, TCHNavigationScreen.MoreScreen)
    }

    fun startProfilePage() {
        navigator.navigate(TCHNavigationScreen.ProfileScreen, TCHNavigationScreen.MoreScreen)
    }

    fun onBackClick() {
        navigator.popBackStack()
    }
    /**
     * The bundle is saved before navigating so the profile screen can read it under
     * "profile_details_key".
     */
    fun onProfileClick() {
        navigator.saveDataBundle(
            Bundle().apply {
                putString("profile_email", email)
                putString("profile_first_name", firstName)
                putString("profile_last_name", lastName)
                putString("profile_zip_code", zipCode)
                putString("item_help_url", helpUrl)
            }, "profile_details_key"
        )
        navigator.navigate(TCHNavigationScreen.ProfileScreen, TCHNavigationScreen.MoreScreen)
    }

    /**
     * Name and help URL are always sent, and the billing fields only when there is an active
     * offer. A null period defaults to "month", shown as "Monthly", and the next payment date uses
     * the long date format.
     */
    fun onSubscriptionDetailsClick() {
        val bundle = Bundle().apply {
            putString("subscription_name", latestSubscriptionName)
            putString("item_help_url", helpUrl)
        }
        latestSubscription?.let { subscription ->
            bundle.putString("subscription_billing_option", getSubscriptionPeriod(subscription.period ?: "month"))
            bundle.putString("subscription_next_billing_date", formatDate(subscription.nextPaymentAt, false))
            bundle.putString("subscription_next_billing_amount", latestSubscriptionPrice)
            bundle.putString("subscription_auto_renew_status", subscription.status ?: "")
            bundle.putString("subscription_web_getaway_url", webBaseUrl)
            bundle.putString("subscription_payment_method", subscription.paymentMethod)
        }
        navigator.saveDataBundle(bundle, "subscription_details_key")
        navigator.navigate(TCHNavigationScreen.SubscriptionDetailsScreen, TCHNavigationScreen.MoreScreen
        )
    }

    /**
     * Reuses "subscription_details_key", so it replaces any bundle saved there by
     * onSubscriptionDetailsClick.
     */
    fun onPaymentDetailsClick() {
        val bundle = Bundle()
        latestSubscription?.let { subscription ->
            bundle.putString("subscription_name", latestSubscriptionName)
            // This screen shows the expiry date, not nextPaymentAt, in the slash format.
            bundle.putString("subscription_next_billing_date", formatDate(subscription.expiresAt, true))

            // The web URL and payment method are added only for offers whose gateway is not
            // "android".
            if(subscription.paymentGateway != "android") {
                bundle.putString("subscription_web_getaway_url", webBaseUrl)
                bundle.putString("subscription_payment_method", subscription.paymentMethod)
            }
            bundle.putBoolean("subscription_user_premium", true)
        } ?: run {
            bundle.putBoolean("subscription_user_premium", false)
        }

        // History items are copied into an ArrayList, as putParcelableArrayList requires.
        bundle.putParcelableArrayList("subscription_history_items", ArrayList(subscriptionItem.value))
        navigator.saveDataBundle(bundle, "subscription_details_key")
        navigator.navigate(TCHNavigationScreen.PaymentDetailsScreen, TCHNavigationScreen.MoreScreen)
    }

    fun onSubscriptionPlansClick() {
        navigator.navigate(TCHNavigationScreen.SubscriptionScreen, TCHNavigationScreen.MoreScreen)
    }

    /**
     * After a successful logout it logs a manual-logout analytics event and reloads the profile so
     * the state follows the new session.
     */
    fun onLogoutClick(context: Context) {
        isLoading = true
        viewModelScope.launch {
            logoutUseCase.invoke().onSuccess {
                TCHAnalytics(context).logEvent("logout", bundleOf(
                        "logout_type" to "manual"
                    ))
                isLoading = false
                loadUserProfile()
            }.onFailure {
                isLoading = false
                it.printStackTrace()
            }
        }
    }

    /**
     * Periods other than "year" and "month" map to an empty string.
     */
    private fun getSubscriptionPeriod(period: String): String {
        return when(period) {
            "year" -> "Annual"
            "month" -> "Monthly"
            else -> ""
        }
    }

    /**
     * date is in epoch seconds and is formatted in the default locale and time zone. The slash
     * pattern pads the month but not the day, e.g. 03/5; the other pattern spells out the month
     * after the day.
     */
    private fun formatDate(date: Long, formatWithSlash: Boolean): String {
        val sdf = if (formatWithSlash) {
            SimpleDateFormat("MM/d/yyyy", Locale.getDefault())
        } else {
            SimpleDateFormat("d MMM, yyyy", Locale.getDefault())
        }
        return sdf.format(date * 1000)
    }

    fun startVideoLibraryPage(pageId: String) {
        navigator.navigate(TCHNavigationScreen.VideoLibraryScreen(pageId), TCHNavigationScreen.MoreScreen)
    }

    /**
     * Emits a StartPlayerAction for the MVPD stream id on the shared actions flow.
     */
    fun startMvpdPage(pageId: String) {
        viewModelScope.launch {
            actions.emit(StartPlayerAction(TCHConstants.MVPD_STREAM_ID))
        }
    }

    /**
     * Non-numeric ids are ignored with no navigation.
     */
    fun startContentPage(pageId: String) {
        pageId.toIntOrNull()?.let { id ->
            navigator.navigate(TCHNavigationScreen.ContentPage(id), TCHNavigationScreen.MoreScreen)
        }
    }

    /**
     * Example: ("9.99", "EUR") gives the euro symbol plus "9.99". An unparseable price gives 0.00,
     * and an unknown currency code falls back to "$".
     */
    private fun formatTransactionPrice(price: String, currency: String): String {
        // Formats with the default locale, so the decimal separator can be a comma.
        val priceString = String.format("%.2f",  price.toDoubleOrNull() ?: 0.0)
        val symbol = try {
            Currency.getInstance(currency).symbol
        } catch (e: IllegalArgumentException) {
            "$"
        }
        return "$symbol$priceString"
    }
}
