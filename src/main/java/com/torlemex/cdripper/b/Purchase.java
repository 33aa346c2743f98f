package com.torlemex.cdripper.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store holds for this app, from its JSON data.
 */
public class Purchase {
    private final String itemType;
    private final String sku;

    Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        sku = new JSONObject(json).getString("productId");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
