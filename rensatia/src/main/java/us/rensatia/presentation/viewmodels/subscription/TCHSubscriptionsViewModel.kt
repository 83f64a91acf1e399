/*
 * Drives the subscription screen by joining the portal's payment packages from settings with Play
 * Billing product details, then sending the user on to registration, payment or home. On
 * construction it restores flags from navigator bundles and loads consents and translations, with
 * settings loaded after translations. Settings fill the group-to-packages map and the Google
 * product ids. The UI must call initApi before any purchase is validated, and loadProductDetails
 * after settings have arrived, since createItems only builds items for packages already in the
 * map. Restoring queries owned subscriptions and validates each one with the middleware (retrying
 * once with an extended token on 401). It acknowledges unacknowledged purchases, then refreshes
 * the profile, goes home and can start the player for the video the screen was opened from.
 */
package us.rensatia.presentation.viewmodels.subscription

import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.OTTApi
import ott.api.entities.OTTTranslation
import ott.api.entities.settings.OTTSettingsPaymentProviderPackage
import ott.api.utils.get
import obraria.ott.api.OttApi
import obraria.ott.api.OttApiBuilder
import obraria.ott.api.OttDeviceCategory
import obraria.ott.api.OttUserProvider
import obraria.ott.api.domain.payment.OttPaymentParams
import obraria.ott.api.exception.OttApiException
import us.rensatia.core.Action
import us.rensatia.core.storage.OTTKeyValueStore
import us.rensatia.domain.register.TCHGetConsentsUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.presentation.billing.getProducts
import us.rensatia.presentation.cleeng.CleengValidatePurchase
import us.rensatia.ui.util.PortalSettings

class TCHSubscriptionsViewModel(
    private val actions: MutableSharedFlow<Action>,
    private val navigator: TCHNavigator,
    private val keyValueStore: OTTKeyValueStore,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
    private val getConsentsUseCase: TCHGetConsentsUseCase,
    private val portalSettings: PortalSettings,
) : ViewModel() {
    /**
     * Stays null until initApi runs; validatePurchaseMiddleware throws IllegalStateException while
     * it is null.
     */
    var api: OttApi? = null
    /**
     * Set only when a "from_player" bundle exists; it is saved again on product click and used to
     * emit StartPlayerAction after a successful validation.
     */
    private var fromPlayerVideoId: Int? = null
    var packageInfo: PackageInfo? = null
    var isLoading by mutableStateOf(false)
    /**
     * Set true only when a restore query answers OK with no purchases; nothing here resets it to
     * false.
     */
    var userHasNoActiveSubscription by mutableStateOf(false)
    /**
     * Holds the message of the last validation failure, or an empty string when that exception had
     * no message.
     */
    var error by mutableStateOf("")
    /**
     * Google product ids from the packages of every group, in map order; duplicates are kept and
     * packages with no Google id are skipped.
     */
    var productIds by mutableStateOf<List<String>>(emptyList())
    var subscriptionsByGroup by mutableStateOf<Map<String, List<TCHSubscriptionItemViewModel>>>(emptyMap())
    var userHasRegistered by mutableStateOf(false)
    var helpUrl by mutableStateOf("")

    /**
     * Set to the first group's title whenever settings return at least one group.
     */
    private var selectedGroup by mutableStateOf("")
    /**
     * When true, a product click goes straight to the payment screen whatever the profile state.
     */
    private var openFromPaymentDetails by mutableStateOf(false)
    /**
     * True when at least one of first name, last name or zip code is non-blank, as computed in
     * loadUserProfile.
     */
    private var userHasCompletedProfile by mutableStateOf(false)

    /**
     * Keyed by group title, so two groups that share a title end up with only the later group's
     * packages.
     */
    private var packagesByGroup = mutableMapOf<String, List<OTTSettingsPaymentProviderPackage>>()
    /**
     * Replaced on each loadProductDetails call that has ids and a connected client, and left
     * untouched otherwise.
     */
    internal var productDetailsList = listOf<ProductDetails>()
    private var translations = listOf<OTTTranslation>()
    private var userEmail by mutableStateOf("")
    private var firstName by mutableStateOf("")
    private var lastName by mutableStateOf("")
    private var zipCode by mutableStateOf("")
    
    var backButtonLabel by mutableStateOf("")
    var changeSubscriptionTitle by mutableStateOf("")
    var changeSubscriptionDescription by mutableStateOf("")
    var restorePurchasesButtonTitle by mutableStateOf("")
    var continueButtonLabel by mutableStateOf("")

    /**
     * Navigator data is read synchronously first, so the flags are set before any coroutine result
     * arrives; the settings load is chained inside loadTranslations rather than started here.
     */
    init {
        loadDataFromNavigator()
        loadTranslations()
        loadConsents()
    }

    /**
     * Builds the payment API client from the installed package, e.g. versionName "2.1" and
     * versionCode 45 give appVersion "2.1-45", and the device name becomes manufacturer and model
     * joined by "-".
     */
    fun initApi(packageInfo: PackageInfo) {
        this.packageInfo = packageInfo

        val versionCode = packageInfo.versionCode
        val versionName = packageInfo.versionName
        val appVersion = "$versionName-$versionCode"

        this.api = OttApiBuilder(domain = "www.ottportal.example")
            .appName("Android App")
            .appVersion(appVersion)
            .deviceName(Build.MANUFACTURER + "-" + Build.MODEL)
            .userProvider(OttUserProvider.Cleeng)
            .deviceCategory(OttDeviceCategory.Mobile)
            .language("en")
            .showLogs(false)
            .build()
    }

    /**
     * Both the success and failure branches call loadSettingsConfig, so settings load whether or
     * not translations arrive, and labels are set before items are built.
     */
    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase().onSuccess { translations ->
                this@TCHSubscriptionsViewModel.translations = translations
                backButtonLabel = translations["app_back_button_label"]
                restorePurchasesButtonTitle = translations["app_iap_restore_button_title"]
                changeSubscriptionTitle = translations["app_change_subscription_title"]
                changeSubscriptionDescription = translations["app_change_subscription_description"]
                continueButtonLabel = translations["app_continue_button_title"]
                // Load settings after translations
                loadSettingsConfig()
            }.onFailure {
                // Load settings even if translations fail
                loadSettingsConfig()
            }
        }
    }

    /**
     * Only a failure has an effect, which is printing its stack trace; a successful result is not
     * stored.
     */
    private fun loadConsents() {
        viewModelScope.launch {
            getConsentsUseCase()
                .onSuccess { consents ->
                }.onFailure {
                    it.printStackTrace()
                }
        }
    }

    /**
     * A missing bundle leaves the defaults; inside a present bundle, absent keys read as false for
     * the booleans and 0 for video_id.
     */
    private fun loadDataFromNavigator() {
        val productDetailsBundle: Bundle? = navigator.restoreDataBundle("productDetailsKey")
        productDetailsBundle?.let { bundle ->
            openFromPaymentDetails = bundle.getBoolean("openFromPaymentDetails")
            userHasRegistered = bundle.getBoolean("userHasRegistered")
        }

        val fromPlayerBundle: Bundle? = navigator.restoreDataBundle("from_player")
        fromPlayerBundle?.let { bundle ->
            fromPlayerVideoId = bundle.getInt("video_id")
        }
    }

    private fun loadSettingsConfig() {
        // Nothing in this method clears isLoading; it stays true until loadProductDetails finishes
        // with a connected client or another path resets it.
        isLoading = true
        val portalName = portalSettings.getPortalName()
        viewModelScope.launch {
            getSettingsUseCase()
                .onSuccess { config ->
                    val paymentProvider = config.paymentProvider
                    val groups = paymentProvider?.groups ?: emptyList()
                    // Only keep packages available for the current portal.
                    val packages =
                        paymentProvider?.packages?.filter { pkg -> pkg.portals?.contains(portalName) == true }
                            ?: emptyList()

                    // For a group with id 1 and title "Monthly", every kept package whose group is
                    // 1 is stored under "Monthly"; the entry is reset to an empty list first, so
                    // earlier content under the same title is discarded.
                    groups.forEach { group ->
                        packagesByGroup[group.title] = mutableListOf()
                        val list = packagesByGroup[group.title]?.toMutableList() ?: mutableListOf()
                        val filteredPackages = packages.filter { it.group == group.id }
                        list.addAll(filteredPackages)
                        packagesByGroup[group.title] = list
                    }

                    if (groups.isNotEmpty()) {
                        selectedGroup = groups.first().title
                    }

                    // Only packages with a non-null Google id contribute, and the result follows
                    // the group map's iteration order.
                    productIds = packagesByGroup.values.flatten().mapNotNull { packageItem ->
                        packageItem.id.google
                    }

                    // Falls back to an empty string when the settings carry no help URL.
                    helpUrl = config.additionalSettings?.urls?.help ?: ""
                }
                .onFailure { it.printStackTrace() }
        }
    }

    /**
     * Queries the billing client for the given subscription product ids and builds the items.
     */
    fun loadProductDetails(
        billingClientProvider: BillingClientProvider,
        productIds: List<String>
    ) {
        // If the client cannot connect, nothing changes and isLoading stays as it was. With an
        // empty id list, the previous productDetailsList is kept but items are still rebuilt. A
        // null answer from getProducts becomes an empty list.
        viewModelScope.launch {
            val isConnected = billingClientProvider.connectIfNeeded()
            if (isConnected) {
                if (productIds.isNotEmpty()) {
                    val productList = productIds.map { productId ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    }

                    val queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build()

                    productDetailsList =
                        billingClientProvider.billingClient.getProducts(queryProductDetailsParams)
                            ?: emptyList()
                }
                isLoading = false
                createItems()
            }
        }
    }

    /**
     * Update the subscriptionsByGroup value when we have the product details.
     */
    internal fun createItems() {
        // Every group keeps its key, but a package survives only if a product detail has the same
        // id as its Google id (the first match is used); a group with no matches maps to an empty
        // list.
        val viewModelsMap = packagesByGroup.mapValues { entry ->
            entry.value.mapNotNull { packageItem ->
                val matchingProduct =
                    productDetailsList.find { it.productId == packageItem.id.google }
                if (matchingProduct != null) {
                    TCHSubscriptionItemViewModel(matchingProduct, packageItem, translations)
                } else {
                    null
                }
            }
        }
        subscriptionsByGroup = viewModelsMap
    }

    /**
     * On success the user counts as registered; on failure the names and email are cleared, but
     * userHasRegistered and userHasCompletedProfile keep their earlier values.
     */
    private fun loadUserProfile() {
        isLoading = true
        viewModelScope.launch {
            getProfileUseCase(true)
                .onSuccess { profile ->
                    userHasRegistered = true
                    userEmail = profile.email ?: ""
                    firstName = profile.ssoProfile?.givenName ?: ""
                    lastName = profile.ssoProfile?.familyName ?: ""
                    zipCode = profile.ssoProfile?.userMetadata?.zipCode ?: ""
                    // For example, firstName "Ana" with a blank last name and zip code gives true;
                    // all three blank gives false.
                    userHasCompletedProfile =
                        !(firstName.isBlank() && lastName.isBlank() && zipCode.isBlank())
                    isLoading = false
                }.onFailure {
                    isLoading = false
                    userEmail = ""
                    firstName = ""
                    lastName = ""
                    zipCode = ""
                    it.printStackTrace()
                }
        }
    }

    /**
     * Overwrites the "productDetailsKey" bundle with openFromPaymentDetails false and the current
     * profile fields, so the next screen reads this user state rather than the incoming one.
     */
    fun onProductClick(productDetails: ProductDetails) {
        val bundle = Bundle().apply {
            putString("productId", productDetails.productId)
            putBoolean("openFromPaymentDetails", false)
            putBoolean("userHasRegistered", userHasRegistered)
            putString("profile_first_name", firstName)
            putString("profile_last_name", lastName)
            putString("profile_zip_code", zipCode)
        }
        navigator.saveDataBundle(bundle, "productDetailsKey")

        val fromPlayerVideoId = fromPlayerVideoId
        if (fromPlayerVideoId != null) {
            val fromPlayerBundle = bundleOf("video_id" to fromPlayerVideoId)
            navigator.saveDataBundle(fromPlayerBundle, "from_player")
        }

        // Checked in order: the payment-details origin or a completed profile wins, then a
        // registered user goes to the details screen, otherwise the register screen; each
        // navigation passes the subscription screen as the second argument.
        if (openFromPaymentDetails || userHasCompletedProfile) {
            navigator.navigate(
                TCHNavigationScreen.RegisterPaymentScreen,
                TCHNavigationScreen.SubscriptionScreen
            )
        } else if (userHasRegistered) {
            navigator.navigate(
                TCHNavigationScreen.RegisterDetailsScreen,
                TCHNavigationScreen.SubscriptionScreen
            )
        } else {
            navigator.navigate(
                TCHNavigationScreen.RegisterScreen,
                TCHNavigationScreen.SubscriptionScreen
            )
        }
    }

    /**
     * Restores owned subscriptions. If the client does not connect, isLoading stays true. A non-OK
     * response only clears isLoading and sets no error. Each purchase is validated in its own
     * coroutine, so several validations can run at once and each successful one navigates home.
     */
    fun onRestoreClick(billingClientProvider: BillingClientProvider) {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        viewModelScope.launch {
            isLoading = true
            val isConnected = billingClientProvider.connectIfNeeded()
            if (isConnected) {
                billingClientProvider.billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
                    isLoading = false
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (purchases.isEmpty()) {
                            userHasNoActiveSubscription = true
                            return@queryPurchasesAsync
                        }

                        for (purchase in purchases) {
                            viewModelScope.launch {
                                try {
                                    validatePurchaseMiddleware(purchase, billingClientProvider)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A failure in one purchase's validation sets the error and
                                    // clears loading, without stopping the others.
                                    error = e.message ?: ""
                                    isLoading = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the purchase with the middleware service, extending the token once
     * and retrying when the service answers with 401.
     */
    internal suspend fun validatePurchaseMiddleware(
        purchase: Purchase,
        billingClientProvider: BillingClientProvider
    ) {
        isLoading = true
        // A missing stored token is sent as an empty string.
        val token = keyValueStore.getString("ott_token") ?: ""

        // Finds the package whose Google id matches the purchase's first product;
        // purchase.products.first() throws if the purchase lists no products.
        val platformProvider =
            packagesByGroup.flatMap { it ->
                it.value
            }.firstOrNull {
                it.id.google == purchase.products.first()
            }

        // Without a matching package, the offer id falls back to the uppercased product id, e.g.
        // "premium_monthly" becomes "PREMIUM_MONTHLY".
        val provider = platformProvider?.id?.provider ?: purchase.products.first().uppercase(Locale.ENGLISH)

        val receipt = OttPaymentParams.CleengAndroid.Receipt(
            productId = purchase.products.first(),
            purchaseToken = purchase.purchaseToken,
            packageName = purchase.packageName,
            orderId = purchase.orderId ?: ""
        )
        val validateSubscriptionParams = OttPaymentParams.CleengAndroid(
            token = token,
            offerId = provider,
            receipt = receipt
        )

        // Checked only after the params are built, so a missing API fails before any network call.
        if (api == null) {
            throw IllegalStateException("Payment API is not initialized")
        }

        try {
            api!!.payment(validateSubscriptionParams)
        } catch (e: OttApiException) {
            e.printStackTrace()
            // Only a 401 is retried, and only once. If the extension fails, the old token is still
            // stored and reused in the retry. An exception from the retry is not caught here, so
            // it reaches the caller. Any other status is rethrown.
            if (e.statusCode == 401) {
                val result = OTTApi.extendToken(token)
                if (result.isSuccess) {
                    val authResult = result.getOrThrow()
                    keyValueStore.putString("ott_token", authResult.token ?: "")
                }
                val newToken = keyValueStore.getString("ott_token") ?: ""
                val newValidateSubscriptionParams = OttPaymentParams.CleengAndroid(
                    token = newToken,
                    offerId = provider,
                    receipt = receipt
                )
                api?.payment(newValidateSubscriptionParams)
            } else {
                throw e
            }
        }

        // Reached only when the first call or the single retry did not throw.
        onMiddlewareValidationSuccess(purchase, billingClientProvider)
    }

    /**
     * Called when the middleware validates the purchase.
     */
    private fun onMiddlewareValidationSuccess(
        purchase: Purchase,
        billingClientProvider: BillingClientProvider
    ) {
        // Already acknowledged purchases skip the billing call and go straight to the success
        // flow.
        if (purchase.isAcknowledged) {
            onPurchaseValidateSuccess()
            isLoading = false
        } else {
            acknowledgePurchase(purchase, billingClientProvider)
        }
    }

    /**
     * Calls the BillingClient to acknowledge the purchase.
     */
    internal fun acknowledgePurchase(
        purchase: Purchase,
        billingClientProvider: BillingClientProvider
    ) {
        // Non-OK acknowledge results and a failed connection are ignored, so the success flow does
        // not run and isLoading keeps its current value.
        viewModelScope.launch {
            val isConnected = billingClientProvider.connectIfNeeded()
            if (isConnected) {
                val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                billingClientProvider.billingClient.acknowledgePurchase(acknowledgeParams) { billingResult ->
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            onPurchaseValidateSuccess()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after a successful validation.
     * Refreshes the profile, navigates home and starts the player if the screen was opened from it.
     */
    internal fun onPurchaseValidateSuccess() {
        // The profile refresh result is not checked; navigation to home happens after it returns
        // either way, and the player action is emitted only when the screen came from a video.
        viewModelScope.launch {
            getProfileUseCase(false)
            isLoading = false
            navigator.navigate(TCHNavigationScreen.HomeScreen)
            fromPlayerVideoId?.let { videoId ->
                actions.emit(
                    StartPlayerAction(videoId)
                )
            }
        }
    }

    /**
     * The profile is reloaded on every resume, so the navigation choice in onProductClick reflects
     * the latest profile state.
     */
    fun onResume() {
        loadUserProfile()
    }

    fun onBackClick() {
        navigator.popBackStack()
    }

    fun onNeedMoreInformationClick() {
        navigator.navigate(
            TCHNavigationScreen.LandingPageScreen,
            TCHNavigationScreen.SubscriptionScreen
        )
    }

    /**
     * Validates a purchase directly with Cleeng, without the middleware service.
     */
    private fun validatePurchase(
        purchase: Purchase,
        billingClientProvider: BillingClientProvider
    ) {
        val userEmail = userEmail
        val productId = purchase.products.first()
        val product =
            packagesByGroup.flatMap { it.value }.find { it.id.google == productId }
        val provider = product?.id?.provider
        provider?.let {
            isLoading = true
            viewModelScope.launch {
                val cleengValidatePurchase = CleengValidatePurchase(userEmail, it, purchase)
                val result = cleengValidatePurchase.execute()

                if (result.isSuccess) {
                    val isSubscribed = result.getOrThrow()
                    if (isSubscribed) {
                        if (purchase.isAcknowledged) {
                            onPurchaseValidateSuccess()
                        } else {
                            acknowledgePurchase(purchase, billingClientProvider)
                        }
                    }
                }

                result.onFailure {
                    it.printStackTrace()
                    error = it.message ?: ""
                    isLoading = false
                }
            }
        }
    }
}
