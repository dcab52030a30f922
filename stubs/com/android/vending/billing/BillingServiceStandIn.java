/*
 * Stand-in for the Play Store's billing service (package com.android.vending), which can't run
 * here. It answers the billing library's IInAppBillingService calls inside Robolectric and is
 * compiled with the tests only. It answers unpaid: only a test's own call to
 * addOwnedSubscription makes it report a subscription.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the billing library's IInAppBillingService calls from a catalogue that holds only
 * best_modmap and from the subscriptions a test marks as owned, so install must run before the app
 * binds. Every reply carries a RESPONSE_CODE built by response, and the calls this class does not
 * model report BILLING_UNAVAILABLE.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final String VENDING = "com.android.vending";
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** The action of the purchase screen that getBuyIntent's PendingIntent starts. */
    public static final String PURCHASE = "com.android.vending.billing.PURCHASE";
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;

    /** Listing details by SKU; it holds the subscription best_modmap. */
    public final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** Purchase data by SKU of the owned subscriptions. */
    private final Map<String, String> ownedSubscriptions = new LinkedHashMap<>();
    private final Application app;

    private BillingServiceStandIn(Application app) throws JSONException {
        this.app = app;
        catalogue.put("best_modmap", new JSONObject().put("productId", "best_modmap").put("type", "subs")
                .put("price", "$2.99").put("price_amount_micros", 2_990_000L).put("price_currency_code", "USD")
                .put("title", "All mods").put("description", "Every mod, renewed weekly"));
    }

    /** Makes the service visible to the package manager and bindable, as the Play Store is. */
    public static BillingServiceStandIn install(Application app) throws JSONException {
        BillingServiceStandIn service = new BillingServiceStandIn(app);
        ComponentName name = new ComponentName(VENDING, VENDING + ".billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(BIND));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND).setPackage(VENDING), name, service);
        return service;
    }

    /** A test's own call: from now on the user owns this subscription. */
    public void addOwnedSubscription(String sku) throws JSONException {
        ownedSubscriptions.put(sku, new JSONObject().put("orderId", "stand-in." + sku)
                .put("packageName", app.getPackageName()).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("purchaseToken", "token." + sku).put("autoRenewing", true).toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "subs".equals(type) || "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject listing = catalogue.get(sku);
            if (listing != null && type.equals(listing.optString("type"))) {
                details.add(listing.toString());
            }
        }
        Bundle result = response(OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent(PURCHASE).setPackage(VENDING).putExtra("productId", sku).putExtra("type", type);
        Bundle result = response(OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Map<String, String> owned = "subs".equals(type) ? ownedSubscriptions : Map.of();
        Bundle result = response(OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned.keySet()));
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned.values()));
        // Each purchase gets an empty signature here, unlike the Play Store, which returns a
        // signature of each purchase's data string.
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.nCopies(owned.size(), "")));
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Consuming always reports BILLING_UNAVAILABLE here, while the Play Store consumes an
        // owned in-app item and returns OK.
        return BILLING_UNAVAILABLE;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
            String type, String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
            String developerPayload, Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
            Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return BILLING_UNAVAILABLE;
    }

    private static Bundle response(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }
}
