/* Stand-in for Play Billing's Purchase (see StandInPlayStore): read from its original JSON. */
package com.android.billingclient.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String originalJson;
    private final String signature;
    private final JsonObject json;

    public Purchase(String jsonPurchaseInfo, String signature) {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = JsonParser.parseString(jsonPurchaseInfo).getAsJsonObject();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        JsonElement id = json.get("orderId");
        return id == null || id.getAsString().isEmpty() ? null : id.getAsString();
    }

    public String getPackageName() {
        return json.get("packageName").getAsString();
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JsonArray list = json.getAsJsonArray("productIds");
        if (list != null) {
            list.forEach(product -> products.add(product.getAsString()));
        }
        return products;
    }

    public long getPurchaseTime() {
        return json.get("purchaseTime").getAsLong();
    }

    public String getPurchaseToken() {
        return json.get("purchaseToken").getAsString();
    }

    /** The JSON's purchaseState 0 is purchased, 4 pending (the store's numbering). */
    public int getPurchaseState() {
        return switch (json.get("purchaseState").getAsInt()) {
            case 0 -> PurchaseState.PURCHASED;
            case 4 -> PurchaseState.PENDING;
            default -> PurchaseState.UNSPECIFIED_STATE;
        };
    }

    public boolean isAcknowledged() {
        // A missing acknowledged field throws in this stub, where Play Billing counts the purchase
        // as acknowledged.
        return json.get("acknowledged").getAsBoolean();
    }

    public boolean isAutoRenewing() {
        return json.get("autoRenewing").getAsBoolean();
    }

    public int getQuantity() {
        // Always 1 in this stub, where Play Billing reads the purchase's quantity field, which
        // setPurchase does write.
        return 1;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
