/*
 * Lists what can be bought: subscriptions with country, currency, period, price, title and link, a
 * list of offers, and an error string. Gson fills the private fields by name, and only getters are
 * provided. Offer has no fields, so each offer parses to an empty instance and only the size of
 * the list carries information.
 */
package com.drabelix.sinclairapi.data.response.firebase;

import java.util.List;

public class PurchaseOptionsResponse {
    /**
     * The error string is separate from the lists. Nothing here makes offers or subscriptions null
     * when error is set, so callers check each field on its own.
     */
    private String error;
    private List<Offer> offers;
    private List<Subscription> subscriptions;

    public static class Offer {
    }

    public static class Subscription {
        private String country;
        private String currency;
        private String id;
        private String period;
        /**
         * A missing price key reads as 0.0. The currency field gives the price's unit.
         */
        private double price;
        private String title;
        private String url;

        public String getCountry() {
            return this.country;
        }

        public String getCurrency() {
            return this.currency;
        }

        public String getId() {
            return this.id;
        }

        public String getPeriod() {
            return this.period;
        }

        public double getPrice() {
            return this.price;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUrl() {
            return this.url;
        }
    }

    public String getError() {
        return this.error;
    }

    public List<Offer> getOffers() {
        return this.offers;
    }

    public List<Subscription> getSubscriptions() {
        return this.subscriptions;
    }
}
