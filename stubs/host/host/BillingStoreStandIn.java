package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Stand-in for the app store's in-app billing service (a billing service): a binder answering the
 * store's product details, purchases, buy-intent and consume calls. It answers unpaid: it lists the
 * products of its catalogue, holds no purchase, and refuses every buy request. Only a test's own call
 * to {@link #recordPurchase} adds a purchase, announced as the store does with a PURCHASES_UPDATED
 * broadcast; consuming a purchase it holds removes it.
 */
public class BillingStoreStandIn extends Binder {
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Map<String, String[]> catalogue = new LinkedHashMap<>();
    private final ArrayList<String> purchases = new ArrayList<>();
    private static BillingStoreStandIn installed;

    /** Makes the store bindable by the app, selling the products given as sku, title, price triples. */
    public static BillingStoreStandIn install(Application app, String... products) {
        installed = new BillingStoreStandIn();
        for (int i = 0; i < products.length; i += 3) {
            installed.catalogue.put(products[i], new String[] {products[i + 1], products[i + 2]});
        }
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), installed);
        return installed;
    }

    /** A purchase made outside the app, as a test records it. */
    public static void recordPurchase(Context context, String sku) {
        installed.purchases.add(sku);
        context.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        data.readInt(); // API version
        data.readString(); // package name
        if (code == 5) { // consumePurchase(token): answers with the code alone
            boolean held = purchases.remove(data.readString().substring("token-".length()));
            reply.writeNoException();
            reply.writeInt(held ? RESULT_OK : RESULT_ITEM_NOT_OWNED);
            return true;
        }
        Bundle result = new Bundle();
        try {
            if (code == 2) { // getSkuDetails(type, skus)
                // The product type is read and ignored, so every listed product answers as inapp,
                // subscriptions too.
                data.readString();
                Bundle query = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                ArrayList<String> details = new ArrayList<>();
                for (String sku : query.getStringArrayList("ITEM_ID_LIST")) {
                    String[] product = catalogue.get(sku);
                    if (product != null) {
                        details.add(new JSONObject().put("productId", sku).put("type", "inapp")
                                .put("title", product[0]).put("price", product[1]).toString());
                    }
                }
                result.putInt("RESPONSE_CODE", RESULT_OK);
                result.putStringArrayList("DETAILS_LIST", details);
            } else if (code == 4) { // getPurchases(type, continuation token)
                ArrayList<String> data2 = new ArrayList<>();
                for (String sku : purchases) {
                    data2.add(new JSONObject().put("productId", sku).put("purchaseToken", "token-" + sku).toString());
                }
                result.putInt("RESPONSE_CODE", RESULT_OK);
                // No INAPP_DATA_SIGNATURE_LIST or continuation token is returned, while the store
                // also signs each purchase.
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(purchases));
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data2);
            } else { // getBuyIntent and anything else: refused
                // The store answers getBuyIntent with a BUY_INTENT PendingIntent; this stub never
                // does.
                result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        reply.writeNoException();
        reply.writeInt(1);
        result.writeToParcel(reply, 0);
        return true;
    }
}
