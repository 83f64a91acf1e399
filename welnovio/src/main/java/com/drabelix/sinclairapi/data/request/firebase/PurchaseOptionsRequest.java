/*
 * Query payload with a brand and a restriction, both fixed by the constructor, plus an MVPD media
 * token attached afterwards with setMvpdToken. The first two have no SerializedName, so Gson uses
 * the field names brand and restriction.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.SerializedName;

public class PurchaseOptionsRequest {

    private String brand;

    private String restriction;

    @SerializedName("mvpdMediaToken")
    public String mvpdMediaToken;

    public PurchaseOptionsRequest(String brand, String restriction) {
        this.brand = brand;
        this.restriction = restriction;
    }

    public String getBrand() {
        return brand;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setMvpdToken(String mvpdToken) {
        this.mvpdMediaToken = mvpdToken;
    }
}
