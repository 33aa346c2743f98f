/*
 * Reads a product's SKU, title and price once from its details JSON; the getters only return them.
 */
package com.torlemex.cdripper.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product the store sells, from its JSON details.
 */
public class Item {
    private final String sku;
    private final String title;
    private final String price;

    Item(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        // A missing productId throws JSONException; a missing title or price becomes an empty
        // string.
        sku = details.getString("productId");
        title = details.optString("title");
        price = details.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
