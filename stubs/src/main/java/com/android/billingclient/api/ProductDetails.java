/* Stand-in for Play Billing's ProductDetails (see StandInPlayStore): one base plan, one price. */
package com.android.billingclient.api;

import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.List;

public final class ProductDetails {

    private final JsonObject json;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(JsonObject json) {
        this.json = json;
        PricingPhase phase = new PricingPhase(json);
        // Each subscription gets exactly one offer: its base plan with one pricing phase and a
        // token made from the product and base plan ids. Play Billing lists every offer the store
        // has, with opaque tokens.
        this.offers = "subs".equals(getProductType())
                ? List.of(new SubscriptionOfferDetails(json.get("basePlanId").getAsString(),
                        getProductId() + ":" + json.get("basePlanId").getAsString(),
                        new PricingPhases(List.of(phase))))
                : null;
    }

    public String getProductId() {
        return json.get("productId").getAsString();
    }

    public String getProductType() {
        return json.get("type").getAsString();
    }

    public String getName() {
        return json.get("name").getAsString();
    }

    public String getTitle() {
        return json.get("title").getAsString();
    }

    /**
     * Always empty in this stub, where Play Billing gives the product's description.
     */
    public String getDescription() {
        return "";
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{jsonString='" + json + "'}";
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String basePlanId, String offerToken, PricingPhases pricingPhases) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public String getOfferId() {
            return null;
        }

        /**
         * Always empty in this stub, where Play Billing gives the tags set on the offer.
         */
        public List<String> getOfferTags() {
            return Collections.emptyList();
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) {
            this.list = list;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final JsonObject json;

        PricingPhase(JsonObject json) {
            this.json = json;
        }

        public String getFormattedPrice() {
            return json.get("formattedPrice").getAsString();
        }

        public long getPriceAmountMicros() {
            return json.get("priceAmountMicros").getAsLong();
        }

        public String getPriceCurrencyCode() {
            return json.get("priceCurrencyCode").getAsString();
        }

        public String getBillingPeriod() {
            return json.get("billingPeriod").getAsString();
        }

        public int getBillingCycleCount() {
            return 0;
        }

        public int getRecurrenceMode() {
            return 1;
        }
    }
}
