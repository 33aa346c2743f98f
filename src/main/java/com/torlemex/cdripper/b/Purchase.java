/*
 * Keeps the item type the caller passes, along with the product id and purchase token parsed once
 * from the purchase JSON.
 */
package com.torlemex.cdripper.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store holds for this app, from its JSON data.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String token;

    Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        JSONObject data = new JSONObject(json);
        // A missing productId throws JSONException; a missing purchaseToken becomes an empty
        // string.
        sku = data.getString("productId");
        token = data.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
