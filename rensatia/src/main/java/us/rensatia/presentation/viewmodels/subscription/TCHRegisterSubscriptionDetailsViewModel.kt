/*
 * Drives a subscription checkout screen: it loads the current portal's payment packages grouped by
 * title, the translated labels and the user profile, then asks the billing client for product
 * details and picks the product chosen on an earlier screen. A purchase starts with an entitlement
 * check for the chosen offer and only opens the billing flow when access is not yet granted.
 * Completed purchases are acknowledged, reported to the backend payment API (with one token
 * refresh on HTTP 401) and end in a navigation to the home screen. The Compose state fields are
 * what the screen reads, and `initApi` must run before validation because every payment call goes
 * through the nullable `api`.
 */
package us.rensatia.presentation.viewmodels.subscription

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ott.api.OTTApi
import ott.api.entities.OTTTranslation
import ott.api.entities.settings.OTTSettingsPaymentProviderGroup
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
import us.rensatia.domain.register.TCHGetEntitlementAccessUseCase
import us.rensatia.domain.usecases.TCHGetSettingsUseCase
import us.rensatia.domain.usecases.TCHGetTranslationsUseCase
import us.rensatia.domain.user.TCHGetProfileUseCase
import us.rensatia.findActivity
import us.rensatia.presentation.TCHNavigationScreen
import us.rensatia.presentation.TCHNavigator
import us.rensatia.presentation.action.StartPlayerAction
import us.rensatia.presentation.billing.BillingClientProvider
import us.rensatia.ui.util.PortalSettings

class TCHRegisterSubscriptionDetailsViewModel(
    actions: MutableSharedFlow<Action>,
    private val keyValueStore: OTTKeyValueStore,
    private val navigator: TCHNavigator,
    private val getSettingsUseCase: TCHGetSettingsUseCase,
    private val getProfileUseCase: TCHGetProfileUseCase,
    private val getTranslationsUseCase: TCHGetTranslationsUseCase,
    private val getEntitlementAccess: TCHGetEntitlementAccessUseCase,
    private val portalSettings: PortalSettings
) : ViewModel() {
    /**
     * Stored by `initApi`, which also needs it to build the version string sent with API calls.
     */
    var packageInfo: PackageInfo? = null
    /**
     * Stays null until `initApi` runs; every `api?.payment` call is skipped while it is null.
     */
    var api: OttApi? = null
    /**
     * Set only when the navigator holds a "from_player" bundle; after a successful purchase it
     * decides whether playback of that video is started.
     */
    private var fromPlayerVideoId: Int? = null

    /**
     * Maps a payment group title to the packages of that group that are enabled for the current
     * portal; filled by `loadSettingsConfig` and searched by Google product id when a purchase is
     * validated.
     */
    internal var packagesByGroup = mutableMapOf<String, List<OTTSettingsPaymentProviderPackage>>()
    /**
     * Keyed by group title; holds the item built for the chosen product in each group where it was
     * found.
     */
    private var subscriptionGroup: MutableMap<String, TCHSubscriptionItemViewModel> by mutableStateOf(mutableMapOf())
    /**
     * Details of the chosen product, set by `loadChosenProduct`; `getBillingFlowParams` returns
     * null while this is null.
     */
    private var currentProductDetails: ProductDetails? = null
    internal var productDetailsList: List<ProductDetails> = emptyList()
    private var userEmail = ""
    private var translations: List<OTTTranslation> = emptyList()
    var isLoading by mutableStateOf(false)
    var purchaseIsMade by mutableStateOf(false)
    var accessGranted by mutableStateOf(false)
    var error by mutableStateOf("")
    var subscriptionPeriod by mutableStateOf("")
    var subscriptionItem: TCHSubscriptionItemViewModel? by mutableStateOf(null)
    private var userDataBundle by mutableStateOf(Bundle())
    /**
     * Read from the "productDetailsKey" bundle and compared with each package's Google id to find
     * the product to show.
     */
    private var chosenProductId: String by mutableStateOf("")
    /**
     * The chosen package's provider id; it is the offer id sent to the entitlement check.
     */
    private var chosenOfferId: String by mutableStateOf("")
    /**
     * Title of the first payment group; only packages of this group are queried from the billing
     * client.
     */
    private var selectedGroup by mutableStateOf("")

    var backButtonLabel by mutableStateOf("")
    var paymentLabelTitle by mutableStateOf("")
    var changeSubscriptionDescription by mutableStateOf("")
    var yourPlanLabelTitle by mutableStateOf("")
    var changeSubscriptionButtonTitle by mutableStateOf("")
    var mostPopularLabelTitle by mutableStateOf("")
    var billingOptionLabelTitle by mutableStateOf("")
    var todaysTotalLabelTitle by mutableStateOf("")
    var nextBillingDateLabelTitle by mutableStateOf("")
    var payButtonTitle by mutableStateOf("")
    var getEntitlementAlreadyGranted by mutableStateOf("")
    var cancelSubscriptionInfo by mutableStateOf("")


    /**
     * Exposes the injected flow so that a successful purchase can emit the start-player action on
     * it.
     */
    val actions = actions

    init {
        // The two loaders launch coroutines, while the navigator data is read at once; the product
        // query depends on settings being loaded, so it is started separately by
        // `loadProductDetails`.
        loadUserProfile()
        loadSettingsConfig()
        loadDataFromNavigator()
    }

    fun initApi(packageInfo: PackageInfo) {
        this.packageInfo = packageInfo
        val versionCode = packageInfo.versionCode
        val versionName = packageInfo.versionName
        // Version is sent as "name-code", so versionName "1.4" with versionCode 27 becomes
        // "1.4-27"; the device name joins manufacturer and model with a hyphen.
        api = OttApiBuilder("www.welnovio.com")
            .appName("Android App")
            .appVersion("$versionName-$versionCode")
            .deviceName(Build.MANUFACTURER + "-" + Build.MODEL)
            .userProvider(OttUserProvider.Cleeng)
            .deviceCategory(OttDeviceCategory.Mobile)
            .language("en")
            .showLogs(false)
            .build()
    }

    private fun loadDataFromNavigator() {
        // The bundle is expected to hold "productId"; if the key is missing, the `!!` throws
        // during construction.
        navigator.restoreDataBundle("productDetailsKey")?.let { bundle ->
            userDataBundle = bundle
            chosenProductId = bundle.getString("productId")!!
        }
        val fromPlayer = navigator.restoreDataBundle("from_player")
        if (fromPlayer != null) {
            // A bundle without "video_id" gives `getInt`'s default of 0.
            fromPlayerVideoId = fromPlayer.getInt("video_id")
        }
    }

    private fun loadUserProfile() {
        viewModelScope.launch {
            // On failure the email is reset to empty, so it never keeps a stale value.
            getProfileUseCase(true).onSuccess {
                userEmail = it.email
            }.onFailure {
                userEmail = ""
                it.printStackTrace()
            }
        }
    }

    private fun loadSettingsConfig() {
        // Loading stays true after a successful settings load until `loadTranslations` finishes,
        // because only that call or a settings failure clears it.
        isLoading = true
        val portalName = portalSettings.getPortalName()
        viewModelScope.launch {
            getSettingsUseCase.invoke()
                .onSuccess { settings ->
                    val paymentProviderGroups: List<OTTSettingsPaymentProviderGroup> =
                        settings.paymentProvider?.groups ?: emptyList()
                    val paymentProviderPackages: List<OTTSettingsPaymentProviderPackage> =
                        settings.paymentProvider?.packages?.filter {
                            // A package with a null portals list is dropped, as is one that does
                            // not list this portal.
                            return@filter it.portals?.contains(portalName) == true
                        } ?: emptyList()
                    paymentProviderGroups.forEach { group ->
                        packagesByGroup[group.title] = arrayListOf()
                        val groupPackages = packagesByGroup[group.title]?.toMutableList() ?: arrayListOf()
                        // For example, group {id 1, title "Monthly"} and a package with group 1
                        // listed for this portal give packagesByGroup["Monthly"] = [that package].
                        groupPackages.addAll(paymentProviderPackages.filter { it.group == group.id })
                        packagesByGroup[group.title] = groupPackages
                    }
                    if (paymentProviderGroups.isNotEmpty()) {
                        selectedGroup =
                            paymentProviderGroups[0].title
                    }
                    // Chained here so that labels are loaded only after the package map is ready.
                    loadTranslations()
                }
                .onFailure {
                    isLoading = false
                    it.printStackTrace()
                }
        }
    }

    private fun loadTranslations() {
        viewModelScope.launch {
            getTranslationsUseCase.invoke()
                .onSuccess { translations ->
                    isLoading = false
                    // Kept so that each subscription item built later receives the same
                    // translations.
                    this@TCHRegisterSubscriptionDetailsViewModel.translations = translations
                    backButtonLabel = translations["app_back_button_label"]
                    paymentLabelTitle = translations["app_iap_payment_label"]
                    changeSubscriptionDescription = translations["app_change_subscription_description"]
                    yourPlanLabelTitle = translations["app_payment_your_plan_label_title"]
                    changeSubscriptionButtonTitle = translations["app_payment_change_button_title"]
                    mostPopularLabelTitle = translations["app_payment_most_popular_label_title"]
                    billingOptionLabelTitle = translations["app_payment_billing_option_label_title"]
                    todaysTotalLabelTitle = translations["app_payment_total_label_title"]
                    nextBillingDateLabelTitle =
                        translations["app_subscription_next_billing_date_label_title"]
                    payButtonTitle = translations["app_pay_button_title"]
                    cancelSubscriptionInfo = translations["app_subscription_cancel_info_label_title"]
                    getEntitlementAlreadyGranted =
                        translations["app_get_entitlement_already_granted"]
                }
                .onFailure {
                    isLoading = false
                    it.printStackTrace()
                }
        }
    }

    /**
     * Must be called after settings have loaded; before that `packagesByGroup` is empty and the
     * query is built with an empty product list.
     */
    fun loadProductDetails(billingClientProvider: BillingClientProvider) {
        viewModelScope.launch {
            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        /* productList = */ packagesByGroup[selectedGroup]?.map {
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(it.id.google.orEmpty())
                            .setProductType(ProductType.SUBS)
                            .build()
                    } ?: listOf()
                    )
                    .build()
            // If the client cannot connect, nothing is queried and the product details stay
            // unchanged.
            if (billingClientProvider.connectIfNeeded()) {
                // Suspends until the async callback fires; the billing result is ignored and the
                // returned list is used as it comes.
                suspendCoroutine<Unit> { continuation ->
                    billingClientProvider.billingClient.queryProductDetailsAsync(queryProductDetailsParams) { _, list ->
                        productDetailsList = list.productDetailsList
                        loadChosenProduct()
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }

    /**
     * Searches every group, not only the selected one, for the package whose Google id matches the
     * chosen product id.
     */
    internal fun loadChosenProduct() {
        packagesByGroup.forEach { (title, packages) ->
            val chosenProduct = packages.find { it.id.google == chosenProductId }
            chosenProduct?.let {
                // A package without a provider id leaves the offer id empty, and that empty id is
                // then sent to the entitlement check.
                chosenOfferId = it.id.provider ?: ""
                val details = productDetailsList.find { details -> details.productId == chosenProduct.id.google }
                details?.let { productDetails ->
                    currentProductDetails = productDetails
                    subscriptionGroup[title] = TCHSubscriptionItemViewModel(
                        productDetails,
                        chosenProduct,
                        translations
                    )
                    // Map iteration follows insertion order, so the shown period is the title of
                    // the first group in which the product was found.
                    subscriptionPeriod = subscriptionGroup.keys.firstOrNull() ?: ""
                    subscriptionItem = subscriptionGroup[subscriptionPeriod]
                }
            }
        }
    }

    /**
     * The context must belong to an activity, because the `!!` on `findActivity` throws when none
     * is found.
     */
    fun handleEntitlementAccess(context: Context, billingClientProvider: BillingClientProvider?) {
        isLoading = true
        viewModelScope.launch {
            getEntitlementAccess.invoke(chosenOfferId)
                .onSuccess {
                    isLoading = false
                    accessGranted = it.accessGranted
                    // An already entitled user only sees the translated toast and no billing flow
                    // is opened.
                    if(accessGranted)
                        Toast.makeText(context, getEntitlementAlreadyGranted, Toast.LENGTH_SHORT).show()
                    else {
                        billingClientProvider?.let { billingClientProvider ->
                            val billingParam = getBillingFlowParams(billingClientProvider)
                            // When no product details or offer token are available, the tap does
                            // nothing beyond the entitlement check.
                            billingParam?.let {
                                val activity = context.findActivity()
                                if (billingClientProvider.connectIfNeeded()){
                                    billingClientProvider.billingClient.launchBillingFlow(
                                        /* activity = */ activity!!,
                                        /* params = */ billingParam
                                    )
                                }
                            }
                        }
                    }
                }
                .onFailure {
                    isLoading = false
                    it.printStackTrace()
                }
        }
    }

    /**
     * Uses the first subscription offer of the current product; it returns null when there are no
     * details, no offers, or no billing connection.
     */
    suspend fun getBillingFlowParams(billingClientProvider: BillingClientProvider) : BillingFlowParams? {
        val productDetails = currentProductDetails ?: return null
        val offerToken = (productDetails.subscriptionOfferDetails?.firstOrNull() ?: return null).offerToken
        return if (billingClientProvider.connectIfNeeded()) {
            val productDetailsParams =  BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()

            billingFlowParams
        }else null
    }


    /**
     * Only unacknowledged purchases are handled here; an already acknowledged purchase passed in
     * causes no backend call from this method.
     */
    fun handlePurchase(purchase: Purchase, billingClientProvider: BillingClientProvider) {
        viewModelScope.launch {
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                if (billingClientProvider.connectIfNeeded()) {
                    suspendCoroutine<Unit> { continuation ->
                        billingClientProvider.billingClient.acknowledgePurchase(
                            params.build()
                        ) { billingResult ->
                            val isValidResponseCode =
                                (billingResult.responseCode in (BillingClient.BillingResponseCode.OK..BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED))

                            if (isValidResponseCode)
                                validatePurchase(purchase, billingClientProvider)

                            // Resumed whatever the result, so the coroutine never stays suspended
                            // after the callback.
                            continuation.resume(Unit)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the purchase to the backend with the stored token; on 401 it extends the token,
     * stores the new one and retries once, while other API errors are rethrown to the caller.
     */
    internal suspend fun validatePurchaseMiddleware(purchase: Purchase, billingClientProvider: BillingClientProvider) {
        isLoading = true
        val token = keyValueStore.getString("ott_token") ?: ""
        val storePackage = packagesByGroup.values.flatten().firstOrNull {
            it.id.google == purchase.products.first()
        }

        // Falls back to the upper-cased product id when no package matches, for example
        // "monthly_plan" becomes "MONTHLY_PLAN"; the English locale keeps case mapping the same on
        // every device language.
        val subscriptionId = storePackage?.id?.provider ?: purchase.products.first().uppercase(Locale.ENGLISH)
        val receipt = OttPaymentParams.CleengAndroid.Receipt(
            purchase.products.first(),
            purchase.purchaseToken,
            purchase.packageName,
            purchase.orderId ?: ""
        )
        try {
            api?.payment(
                OttPaymentParams.CleengAndroid(
                    token,
                    subscriptionId,
                    receipt
                )
            )
        } catch (e: OttApiException) {
            e.printStackTrace()
            if (e.statusCode == 401) {
                // A refreshed token that is null is stored as an empty string, which the retry
                // below then sends.
                OTTApi.extendToken(token).onSuccess {
                    keyValueStore.putString("ott_token", it.token ?: "")
                }
                // The retry is not inside the try, so a second failure propagates out of this
                // method.
                api?.payment(
                    OttPaymentParams.CleengAndroid(
                        keyValueStore.getString("ott_token") ?: "",
                        subscriptionId,
                        receipt
                    )
                )
            } else {
                throw e
            }
        }
        onMiddlewareValidationSuccess(purchase, billingClientProvider)
    }

    private fun onMiddlewareValidationSuccess(purchase: Purchase, billingClientProvider: BillingClientProvider) {
        // Uses the acknowledged flag of the Purchase object passed in, so an already acknowledged
        // purchase goes straight to the success path.
        if (purchase.isAcknowledged) {
            onPurchaseValidateSuccess()
            isLoading = false
        } else {
            acknowledgePurchase(purchase, billingClientProvider)
        }
    }

    internal fun acknowledgePurchase(purchase: Purchase, billingClientProvider: BillingClientProvider) {
        viewModelScope.launch {
            if (billingClientProvider.connectIfNeeded()) {
                val billingResult = billingClientProvider.billingClient.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                )
                // Success handling runs only on OK; for any other code, or if the client cannot
                // connect, loading is left as it is.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onPurchaseValidateSuccess()
                    isLoading = false
                }
            }
        }
    }

    internal fun onPurchaseValidateSuccess() {
        viewModelScope.launch {

            // A missing profile or one without active offers is fetched one more time, as the
            // comment below states; navigation then happens whatever that second fetch returns.
            val result = getProfileUseCase(false)
            var profileModel = if(result.isFailure) null else result.getOrThrow()

            if (profileModel == null || profileModel.getActiveOffers().isEmpty()) {//no active offers yet: retry once after a short delay
                delay(2000)
                profileModel = getProfileUseCase(false).getOrNull()
            }
            isLoading = false
            purchaseIsMade = true
            navigator.navigate(TCHNavigationScreen.HomeScreen)
            // Emitted after navigating home, so playback of the video the user came from is
            // requested once the purchase succeeds.
            fromPlayerVideoId?.let{ actions.emit(StartPlayerAction(it)) }
        }
    }

    fun onBackClick() {
        viewModelScope.launch {
            navigator.popBackStack()
        }
    }

    /**
     * Runs only when the first product of the purchase maps to a package with a provider id;
     * otherwise it returns without setting the loading state.
     */
    private fun validatePurchase(purchase: Purchase, billingClientProvider: BillingClientProvider) {
        val email = userEmail
        val product = purchase.products.first()
        val subscriptionIdForValidate = packagesByGroup.values.flatten().firstOrNull {
            it.id.google == product
        }?.id?.provider
        subscriptionIdForValidate?.let { subscriptionId ->
            isLoading = true
            viewModelScope.launch {
                try {
                    api?.payment(
                        OttPaymentParams.CleengAndroid(keyValueStore.getString("ott_token") ?: "", subscriptionId,
                            OttPaymentParams.CleengAndroid.Receipt(product, purchase.purchaseToken, purchase.packageName, purchase.orderId ?: ""))
                    )
                    // Runs only after the payment call returns without throwing, so the purchase
                    // is acknowledged only once the backend call has succeeded.
                    billingClientProvider.billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    )
                    onMiddlewareValidationSuccess(purchase, billingClientProvider)
                } catch (e: OttApiException) {
                    e.printStackTrace()
                    // On 401 the token is extended and the whole flow is handed to
                    // `validatePurchaseMiddleware`; other API error codes are only printed.
                    if (e.statusCode == 401) {
                        OTTApi.extendToken(keyValueStore.getString("ott_token") ?: "").onSuccess {
                            keyValueStore.putString("ott_token", it.token ?: "")
                            validatePurchaseMiddleware(purchase, billingClientProvider)
                        }
                    }
                }
            }
        }
    }

    fun onChangePlanClick() {
        // The flag is written into the same bundle and saved under the key that
        // `loadDataFromNavigator` reads, so the next screen knows it was opened from the payment
        // details.
        userDataBundle.putBoolean("openFromPaymentDetails", true)
        navigator.saveDataBundle(userDataBundle, "productDetailsKey")
        // The video id is saved again so that a later return to this screen can still start
        // playback after the purchase.
        fromPlayerVideoId?.let {
            val bundle = bundleOf("video_id" to it)
            navigator.saveDataBundle(bundle, "from_player")
        }
        navigator.navigate(
            TCHNavigationScreen.SubscriptionScreen,
            TCHNavigationScreen.RegisterPaymentScreen
        )
    }
}
