/*
 * In-memory cache of items and purchases, each held in a map keyed by SKU, so adding a second
 * entry with the same SKU replaces the first. Only code in the same package can construct it or
 * add entries; other callers can only look up, test for and remove purchases, and the list methods
 * return new lists.
 */
package com.torlemex.cdripper.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    Map<String, Item> items = new HashMap<>();
    Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {}

    public Item getItem(String sku) {
        return items.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public boolean hasItem(String itemName) {
        return items.containsKey(itemName);
    }

    public void removePurchase(String sku) {
        if (purchases.containsKey(sku))
            purchases.remove(sku);
    }

    /**
     * Returns a list of the ids of all purchases in the cache.
     */
    List<String> getPurchaseIds() {
        return new ArrayList<>(purchases.keySet());
    }

    /**
     * Scans every purchase and collects the SKUs whose item type equals the argument; a type
     * nothing matches yields an empty list.
     */
    List<String> getPurchaseIdsByType(String type) {
        List<String> rv = new ArrayList<>();
        for (Purchase p : purchases.values()) {
            if (p.getItemType().equals(type))
                rv.add(p.getSku());
        }
        return rv;
    }

    List<Purchase> getPurchases() {
        return new ArrayList<>(purchases.values());
    }

    void addItem(Item item) {
        items.put(item.getSku(), item);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
