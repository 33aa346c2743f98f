/*
 * Broadcast receiver that turns each intent it receives into a call on its listener; it never
 * inspects the intent's action, so which broadcasts arrive depends on how it is registered.
 */
package com.torlemex.cdripper.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseReceiver extends BroadcastReceiver{
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    public interface PurchaseListener {
        void onPurchasesUpdated();
    }
    private final PurchaseListener listener;

    public PurchaseReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }
}
