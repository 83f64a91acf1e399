/*
 * Immutable value for one offer: its id plus the title and price shown on the button, all set once
 * in the constructor. It defines no equals, so two items with the same fields are still different
 * objects.
 */
package com.welnovio.tceverywhere.settings.tc.fragments.subscription.select_subscription.view;

/**
 * A subscription offer as its button shows it.
 */
public class SubscriptionItem {

    private final String offerId;
    private final String title;
    private final String price;

    public SubscriptionItem(String offerId, String title, String price) {
        this.offerId = offerId;
        this.title = title;
        this.price = price;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
