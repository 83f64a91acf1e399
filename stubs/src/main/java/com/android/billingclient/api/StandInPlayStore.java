/*
 * Stand-in for the Google Play store behind Play Billing (com.android.billingclient:billing), which
 * can't run here: with this and the other classes of this package in place of the served library,
 * BillingClient connects to this in-process store. It sells the products in
 * resources/play-billing/products.json and answers unpaid: no purchase exists and a checkout ends as
 * cancelled, unless a test's own call to setPurchase has made one. Acknowledging marks a purchase.
 */
package com.android.billingclient.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInPlayStore {

    private static final Map<String, JsonObject> catalogue = readCatalogue();
    /** The purchases by product id, as the store would keep them for the signed-in Google account. */
    private static final Map<String, JsonObject> purchases = new LinkedHashMap<>();

    private StandInPlayStore() {
    }

    /**
     * For tests only: the store's account now owns the product, as if it had been paid for, not yet
     * acknowledged. A later checkout of that product completes with it.
     */
    public static synchronized Purchase setPurchase(String packageName, String productId) {
        if (!catalogue.containsKey(productId)) {
            throw new IllegalArgumentException("The store sells no product " + productId);
        }
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "GPA.0000-" + Math.abs(productId.hashCode() % 10000));
        purchase.addProperty("packageName", packageName);
        JsonArray ids = new JsonArray();
        ids.add(productId);
        purchase.add("productIds", ids);
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("purchaseToken", UUID.randomUUID().toString());
        purchase.addProperty("quantity", 1);
        purchase.addProperty("autoRenewing", true);
        purchase.addProperty("acknowledged", false);
        purchases.put(productId, purchase);
        // The signature is always empty, where Play signs each purchase's JSON with the app's key.
        return new Purchase(purchase.toString(), "");
    }

    /** For tests only: the store forgets every purchase. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    static synchronized List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            JsonObject item = catalogue.get(product.getProductId());
            if (item != null && item.get("type").getAsString().equals(product.getProductType())) {
                found.add(new ProductDetails(item));
            }
        }
        return found;
    }

    static synchronized List<Purchase> purchases(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (JsonObject purchase : purchases.values()) {
            String productId = purchase.getAsJsonArray("productIds").get(0).getAsString();
            if (catalogue.get(productId).get("type").getAsString().equals(productType)) {
                found.add(new Purchase(purchase.toString(), ""));
            }
        }
        return found;
    }

    /** The checkout of a product: the purchase a test has set for it, else null (not paid). */
    static synchronized Purchase checkout(String productId) {
        JsonObject purchase = purchases.get(productId);
        return purchase == null ? null : new Purchase(purchase.toString(), "");
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (JsonObject purchase : purchases.values()) {
            if (purchase.get("purchaseToken").getAsString().equals(purchaseToken)) {
                purchase.addProperty("acknowledged", true);
                return true;
            }
        }
        return false;
    }

    private static Map<String, JsonObject> readCatalogue() {
        Map<String, JsonObject> products = new LinkedHashMap<>();
        try (InputStream in = StandInPlayStore.class.getResourceAsStream("/play-billing/products.json")) {
            if (in == null) {
                throw new IllegalStateException("play-billing/products.json is not on the class path");
            }
            for (JsonElement element : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject product = element.getAsJsonObject();
                products.put(product.get("productId").getAsString(), product);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read play-billing/products.json", e);
        }
        return products;
    }
}
