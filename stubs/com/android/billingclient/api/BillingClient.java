// Stand-in for Play Billing's BillingClient (served 4.0.0 needs the Play Store at run time): setup succeeds, product
// details come back with a $4.99 price, no purchase is owned and the purchase flow ends as USER_CANCELED. Only a test's
// call to BillingClient.StandIn.reportPurchaseForTest makes a purchase appear. Callbacks arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Test hooks. Never called by app code. */
    public static final class StandIn {
        private static final List<Purchase> owned = new ArrayList<>();
        private static final List<BillingClient> connected = new ArrayList<>();
        private static int counter;

        private StandIn() {
        }

        /** Same as reportPurchaseForTest(productId, null): the purchase matches queries of either type. */
        public static Purchase reportPurchaseForTest(String productId) {
            return reportPurchaseForTest(productId, null);
        }

        /**
         * Makes the product owned and delivers the purchase, with OK, to the PurchasesUpdatedListener of every
         * connected client (on the main looper). Later queryPurchasesAsync calls list it.
         */
        public static Purchase reportPurchaseForTest(String productId, String skuType) {
            if (productId == null) throw new IllegalArgumentException("productId is null");
            final Purchase purchase;
            final List<BillingClient> targets;
            synchronized (StandIn.class) {
                counter++;
                String pkg = connected.isEmpty() ? "" : connected.get(0).packageName;
                purchase = new Purchase(productId, skuType, "GPA.STANDIN-" + counter,
                        "stand-in-token-" + counter, pkg, System.currentTimeMillis());
                owned.add(purchase);
                targets = new ArrayList<>(connected);
            }
            for (BillingClient client : targets) {
                final PurchasesUpdatedListener l = client.purchasesListener;
                onMain(() -> l.onPurchasesUpdated(ok(), new ArrayList<>(Collections.singletonList(purchase))));
            }
            return purchase;
        }

        /** Purchases made so far through reportPurchaseForTest. */
        public static synchronized List<Purchase> getOwnedPurchases() {
            return new ArrayList<>(owned);
        }

        /** Forgets every reported purchase. */
        public static synchronized void reset() {
            owned.clear();
        }

        static synchronized List<Purchase> owned(String skuType) {
            List<Purchase> out = new ArrayList<>();
            for (Purchase p : owned) {
                String t = p.getSkuTypeOrNull();
                if (t == null || t.equals(skuType)) out.add(p);
            }
            return out;
        }

        static synchronized Purchase byToken(String token) {
            for (Purchase p : owned) {
                if (p.getPurchaseToken().equals(token)) return p;
            }
            return null;
        }

        static synchronized void register(BillingClient client) {
            if (!connected.contains(client)) connected.add(client);
        }

        static synchronized void unregister(BillingClient client) {
            connected.remove(client);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(context, listener);
        }
    }

    private final PurchasesUpdatedListener purchasesListener;
    private final String packageName;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
        this.packageName = context.getPackageName();
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub needs no Play Store: setup always ends with OK on the main looper. Real Play
     * Billing binds to the Play Store's billing service and can report a failure code or a
     * disconnect.
     */
    public void startConnection(final BillingClientStateListener listener) {
        if (ready) {
            onMain(() -> listener.onBillingSetupFinished(ok()));
            return;
        }
        onMain(() -> {
            ready = true;
            StandIn.register(this);
            listener.onBillingSetupFinished(ok());
        });
    }

    public void endConnection() {
        ready = false;
        StandIn.unregister(this);
    }

    /** Every asked product is found, at $4.99. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> details = new ArrayList<>();
        // Any id gets details here, with the type copied from the params. Real Play Billing
        // returns only products that exist for the app on Google Play.
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku, params.getSkuType()));
        onMain(() -> listener.onSkuDetailsResponse(ok(), details));
    }

    /** Lists owned purchases of the type: none, unless a test reported one. */
    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        final List<Purchase> purchases = StandIn.owned(skuType);
        onMain(() -> listener.onQueryPurchasesResponse(ok(), purchases));
    }

    /** The flow "opens" (OK) and nothing is bought: the purchases listener then gets USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        // No purchase screen is shown and the activity argument is unused, unlike real Play
        // Billing, which opens Google Play's purchase dialog over that activity.
        final PurchasesUpdatedListener l = purchasesListener;
        onMain(() -> l.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled."), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        if (!ready) {
            onMain(() -> listener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        Purchase p = StandIn.byToken(params.getPurchaseToken());
        final BillingResult result;
        if (p == null) {
            result = BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        } else {
            // The acknowledgement only changes the purchase held in memory, whereas real Play
            // Billing sends it to Google Play.
            p.acknowledge();
            result = ok();
        }
        onMain(() -> listener.onAcknowledgePurchaseResponse(result));
    }
}
