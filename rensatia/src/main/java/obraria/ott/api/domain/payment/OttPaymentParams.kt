/*
 * Payment request parameters as a sealed hierarchy, so a when over them must cover both variants;
 * the base keeps the shared token, and each variant adds an offer id and its own receipt.
 */
package obraria.ott.api.domain.payment

public sealed class OttPaymentParams(
    public val token: String
) {
    public class CleengAndroid(
        token: String,
        public val offerId: String,
        public val receipt: Receipt
    ) : OttPaymentParams(token) {

        public data class Receipt(
            val productId: String,
            val purchaseToken: String,
            val packageName: String,
            val orderId: String,
        )
    }

    /**
     * Differs from the Android variant by an extra appType and a two-field receipt.
     */
    public class CleengApple(
        token: String,
        public val offerId: String,
        public val appType: String,
        public val receipt: Receipt
    ) : OttPaymentParams(token) {

        public data class Receipt(
            val transactionId: String,
            val receiptData: String
        )
    }
}
