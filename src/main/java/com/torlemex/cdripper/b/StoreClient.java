package com.torlemex.cdripper.b;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The app's client of the app store's in-app billing service (version 3 of its binder
 * interface): product details, the purchases held, buy requests and consuming a purchase.
 */
public class StoreClient {
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The interface token written first in every transaction.
     */
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int API_VERSION = 3;
    /**
     * Binder transaction codes of the service's methods; each must match the service's interface
     * exactly.
     */
    private static final int GET_SKU_DETAILS = 2;
    private static final int GET_BUY_INTENT = 3;
    private static final int GET_PURCHASES = 4;
    private static final int CONSUME_PURCHASE = 5;

    private final Context context;
    private IBinder store;
    private ServiceConnection connection;

    public StoreClient(Context context) {
        this.context = context;
    }

    /** Binds the store; onReady runs once it is connected. */
    public void connect(final Runnable onReady) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Until this runs, every call fails with BILLING_UNAVAILABLE.
                store = service;
                onReady.run();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                store = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding fails no connection is kept, so disconnect does not unbind and onReady
        // never runs.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            connection = null;
        }
    }

    public void disconnect() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        store = null;
    }

    /** The details of the products asked for and the purchases the store holds. */
    public Inventory queryInventory(List<String> skus) throws BillingException {
        Inventory inventory = new Inventory();
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        try {
            // Two separate store calls: products first, then purchases; a refusal of either throws
            // BillingException.
            for (String details : call(GET_SKU_DETAILS, null, query).getStringArrayList("DETAILS_LIST")) {
                inventory.addItem(new Item(details));
            }
            // Only the first page of purchases is read, since no continuation token is sent or
            // followed.
            for (String data : call(GET_PURCHASES, null, null).getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data));
            }
        } catch (JSONException e) {
            throw new BillingException(Response.ERROR, "bad store data", e);
        }
        return inventory;
    }

    /** The store's intent that buys the product; the store may refuse. */
    public PendingIntent buyIntent(String sku) throws BillingException {
        // Null when the store's answer holds no intent.
        return call(GET_BUY_INTENT, sku, null).getParcelable("BUY_INTENT");
    }

    /** Uses the purchase up at the store, so that it is no longer held and can be bought again. */
    public void consume(Purchase purchase) throws BillingException {
        call(CONSUME_PURCHASE, purchase.getToken(), null);
    }

    /** sku is the product for a buy request and the purchase token for consuming. */
    private Bundle call(int method, String sku, Bundle query) throws BillingException {
        if (store == null) {
            throw new BillingException(Response.BILLING_UNAVAILABLE, "store not connected");
        }
        // Both parcels are recycled in finally, also when the call throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Arguments go in the order the service reads them: token, API version, package, then
            // the method's own.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(API_VERSION);
            data.writeString(context.getPackageName());
            if (method == GET_BUY_INTENT || method == CONSUME_PURCHASE) {
                data.writeString(sku);
            }
            if (method == GET_SKU_DETAILS) {
                data.writeString(ITEM_TYPE_INAPP);
                // 1 marks a non-null Bundle, written before its contents.
                data.writeInt(1);
                query.writeToParcel(data, 0);
            } else if (method != CONSUME_PURCHASE) {
                data.writeString(ITEM_TYPE_INAPP);
                data.writeString(null); // continuation token or developer payload
            }
            store.transact(method, data, reply, 0);
            // Throws here any exception the service reported.
            reply.readException();
            Bundle result = new Bundle();
            int code;
            if (method == CONSUME_PURCHASE) {
                code = reply.readInt(); // consuming answers with the code alone
            } else {
                // 0 means a null Bundle; result then stays empty and its missing RESPONSE_CODE
                // reads as 0, that is OK.
                if (reply.readInt() != 0) {
                    result = Bundle.CREATOR.createFromParcel(reply);
                }
                code = result.getInt("RESPONSE_CODE");
            }
            if (code != Response.OK) {
                throw new BillingException(code, "store refused with code " + code);
            }
            return result;
        } catch (RemoteException e) {
            throw new BillingException(Response.ERROR, "store call failed", e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
