/*
 * Mutable Serializable bean for one purchase option, filled only through setters with no checks;
 * strings start null and price 0.0.
 */
package com.drabelix.dal.model.firebase;

import java.io.Serializable;

/**
 * One subscription of the purchase options, copied from the response.
 */
public class SubscriptionModel implements Serializable {

    private String country;
    private String title;
    private String currency;
    private String id;
    /**
     * Kept as raw text; nothing here parses or checks it.
     */
    private String period;
    /**
     * A double, so an amount such as 9.99 is held as a binary approximation; currency is a
     * separate string with no check that the two match.
     */
    private double price;
    private String url;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
