/*
 * Serializable holder of an error string and two lists, offers and subscriptions, each null until
 * set.
 */
package com.drabelix.dal.model.firebase;

import java.io.Serializable;
import java.util.List;

public class PurchaseOptionsResponseModel implements Serializable {
    private String error;
    private List<OfferModel> offers;
    private List<SubscriptionModel> subscriptions;


    public String getError() {
        return error;
    }

    public List<OfferModel> getOffers() {
        return offers;
    }

    public List<SubscriptionModel> getSubscriptions() {
        return subscriptions;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getOffers; setSubscriptions works the same way.
     */
    public void setOffers(List<OfferModel> offers) {
        this.offers = offers;
    }

    public void setSubscriptions(List<SubscriptionModel> subscriptions) {
        this.subscriptions = subscriptions;
    }
}
