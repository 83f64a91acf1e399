package us.rensatia.presentation.viewmodels.subscription

import android.annotation.SuppressLint

import androidx.compose.runtime.mutableStateOf

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Locale

import ott.api.entities.OTTTranslation
import ott.api.entities.settings.OTTSettingsPaymentProviderPackage
import ott.api.utils.get

/**
 * Holds one subscription product for display. Each property is backed by Compose state, so
 * assigning it causes any composable that reads it to recompose.
 */
class TCHSubscriptionItemViewModel(
    val productDetails: ProductDetails,
    private val ottPackage: OTTSettingsPaymentProviderPackage,
    private val translations: List<OTTTranslation>
) {
    private var nameState = mutableStateOf("")
    private var infoState = mutableStateOf("")
    private var priceState = mutableStateOf("")
    private var priceCurrencyCodeState = mutableStateOf("")
    private var priceMicrosState = mutableStateOf(0L)
    private var periodState = mutableStateOf("")
    private var chooseButtonState = mutableStateOf("")
    private var benefitsState = mutableStateOf(listOf<String>())
    private var recommendedState = mutableStateOf(false)
    private var nextBillingDateState = mutableStateOf("")
    private var mostPopularLabelTitleState = mutableStateOf("")
    private var priceDescriptionState = mutableStateOf("")
    private var perYearState = mutableStateOf("")
    private var perMonthState = mutableStateOf("")
    private var benefitsTitleState = mutableStateOf("")


    var name: String
        get() = nameState.value
        set(value) { nameState.value = value }

    var info: String
        get() = infoState.value
        set(value) { infoState.value = value }

    var price: String
        get() = priceState.value
        set(value) { priceState.value = value }

    var priceCurrencyCode: String
        get() = priceCurrencyCodeState.value
        set(value) { priceCurrencyCodeState.value = value }

    var priceMicros: Long
        get() = priceMicrosState.value
        set(value) { priceMicrosState.value = value }


    var period: String
        get() = periodState.value
        set(value) { periodState.value = value }

    var chooseButton: String
        get() = chooseButtonState.value
        set(value) { chooseButtonState.value = value }

    var benefits: List<String>
        get() = benefitsState.value
        set(value) { benefitsState.value = value }

    var recommended: Boolean
        get() = recommendedState.value
        set(value) { recommendedState.value = value }

    var nextBillingDate: String
        get() = nextBillingDateState.value
        set(value) { nextBillingDateState.value = value }

    var mostPopularLabelTitle: String
        get() = mostPopularLabelTitleState.value
        set(value) { mostPopularLabelTitleState.value = value }

    var priceDescription: String
        get() = priceDescriptionState.value
        set(value) { priceDescriptionState.value = value }

    var perYear: String
        get() = perYearState.value
        set(value) { perYearState.value = value }

    var perMonth: String
        get() = perMonthState.value
        set(value) { perMonthState.value = value }

    var benefitsTitle: String
        get() = benefitsTitleState.value
        set(value) { benefitsTitleState.value = value }

    /**
     * initializing the properties when the object of class is construct
     */
    init {
        //just use the first pricing phase
        val pricingPhase =  productDetails.subscriptionOfferDetails
            ?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        price = pricingPhase?.formattedPrice ?: ""
        // Zero when no pricing phase exists, which makes calculatePricePerMonth return "0.00"
        // rather than fail.
        priceMicros = pricingPhase?.priceAmountMicros ?: 0
        // Falls back to "USD" so getCurrencySymbol still yields a symbol when the product has no
        // pricing phase, even though price is then empty.
        priceCurrencyCode = pricingPhase?.priceCurrencyCode ?: "USD"

        // Uppercased with the default locale, which can change letters in some languages.
        name = ottPackage.translationKeys?.title?.uppercase() ?: ""

        period = ottPackage.translationKeys?.pricePeriod ?: ""
        // The translations lookup returns a String directly, so these labels are never null here.
        mostPopularLabelTitle = translations.get("app_payment_most_popular_label_title")

        recommended = ottPackage.recommended ?: false

        info = ottPackage.translationKeys?.subtitle ?: ""

        chooseButton = ottPackage.translationKeys?.chooseButton ?: ""

        priceDescription = ottPackage.translationKeys?.priceDescription ?: ""

        perYear = translations.get("app_product_2_price_period_label")

        perMonth = translations.get("app_product_1_price_period_label")

        benefitsTitle = translations.get("app_product_benefits_title")

        createBenefits()

        // Must run after the pricing phase is resolved; with a null phase nextBillingDate stays
        // empty.
        calculateNextBillingDate(pricingPhase)
    }

    /**
     * translating the benefit keys into display strings
     */
    private fun createBenefits() {
        val benefitList = ottPackage.translationKeys?.benefits ?: listOf()
        // A benefit key whose translation lookup yields null is dropped, so the benefit list can
        // be shorter than the key list, and it is empty when there are no keys.
        val benefits = benefitList.mapNotNull {
            translations.get(it)
        }.toMutableList()

        this.benefits = benefits
    }

    /**
     * Calculates the next billing date based on the given pricing phase.
     *
     * This function determines the next billing date by adding the appropriate
     * duration (1 month or 1 year) to the current date, depending on the billing
     * period specified in the provided pricing phase. The next billing date is
     * formatted and assigned to the `nextBillingDate` property.
     *
     * @param pricingPhase The pricing phase containing the details about the
     *                     billing period. If null, no action is taken.
     */
    @SuppressLint("SimpleDateFormat")
    private fun calculateNextBillingDate(pricingPhase: PricingPhase?) {
        // Any billing period other than "P1M" or "P1Y" leaves the date as today. Calendar.add
        // clamps the day of the month, so January 31 plus one month becomes the last day of
        // February.
        pricingPhase?.let {
            // Get the current date
            val currentDate = Calendar.getInstance()
            // Formats in the device's default locale, so weekday and month names follow the user's
            // language; the pattern yields text like "Monday Mar 3, 2025".
            val dateFormat = SimpleDateFormat("EEEE MMM d, yyyy", Locale.getDefault())

            // Determine the next billing date by adding the appropriate duration
            when (pricingPhase.billingPeriod) {
                "P1M" -> currentDate.add(Calendar.MONTH, 1) // Add 1 month for monthly subscriptions
                "P1Y" -> currentDate.add(Calendar.YEAR, 1)  // Add 1 year for yearly subscriptions
                else -> {}
            }

            // Format the next billing date and assign it to the property
            nextBillingDate = dateFormat.format(currentDate.time)
        }
    }

    /**
     * Calculates the price per month for a yearly product by dividing the
     * `priceMicros` value by 1 million and then by 12 to account for yearly
     * pricing. The result is formatted to 2 decimal places.
     *
     * @return The price per month as a formatted string (e.g., "5.99")
     */
    fun calculatePricePerMonth(): String {
        // Divide priceMicros by 1 million to convert to currency
        val pricePerMonth: Double = (priceMicros.toDouble() / 1_000_000) / 12

        // Format the price to 2 decimal places
        return String.format("%.2f", pricePerMonth)
    }

    /**
     * Retrieves the currency symbol for the current subscription price currency.
     *
     * This function uses the `priceCurrencyCode` property to determine the
     * corresponding currency symbol. If the currency code is invalid or
     * unsupported, an empty string is returned.
     *
     * @return The currency symbol associated with the current `priceCurrencyCode`,
     *         or an empty string if the currency code is invalid.
     */
    fun getCurrencySymbol(): String {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code, and that case yields an empty symbol.
        return try {
            val currency = Currency.getInstance(priceCurrencyCode)
            // Looking the symbol up in Locale.US gives, for example, "$" for USD and "€" for EUR.
            // Some currencies come back as their code instead of a symbol.
            currency.getSymbol(Locale.US) // You can specify a different locale if needed
        } catch (e: IllegalArgumentException) {
            "" // Return an empty string if the currency code is invalid
        }
    }
}
