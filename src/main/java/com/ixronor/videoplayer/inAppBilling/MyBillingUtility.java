/*
 * Wraps one Play Billing client shared across the app and relays every billing result to a single
 * registered listener. Callers get the instance, register a listener and call startConnection.
 * They then wait for onConnectionReady before querying product details, launching a purchase flow
 * or acknowledging a purchase. New purchase updates and purchase query results both arrive through
 * onPurchasesUpdated, and any callback is dropped while no listener is set. The isConnected flag
 * records whether setup succeeded; it is cleared on disconnect, and a new connection attempt then
 * starts at once.
 */
package com.ixronor.videoplayer.inAppBilling;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class MyBillingUtility {


    private BillingClient billingClient;
    /**
     * The only receiver of all callbacks. Replacing it redirects later results, and results that
     * arrive while it is null are lost.
     */
    private MyInappBillingListener myInappBillingListener;

    /**
     * True only between a successful setup and the next failed setup or disconnect. It is public
     * so code outside the class can check it before making requests.
     */
    public boolean isConnected = false;

    /**
     * Instance field initializers run before this constructor body, so purchasesUpdatedListener is
     * already assigned when it is passed to setListener. Enabling pending purchases means a
     * purchase can arrive in a pending state before it completes.
     */
    private MyBillingUtility(Activity activity) {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
    }


    /**
     * Builds the request from the caller's builder, for example one from getYearlyProduct, and
     * forwards the result code and details list to onSkuDetailsResponse.
     */
    public void querySkuDetailsAsync(SkuDetailsParams.Builder builder) {
        billingClient.querySkuDetailsAsync(builder.build(), (billingResult, list) -> {
            if (myInappBillingListener != null)
                myInappBillingListener.onSkuDetailsResponse(billingResult, list);
        });
    }




    private void queryPurchasesOneTimeAsync() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener);
    }

    /**
     * Queries owned subscriptions. Results go through purchasesResponseListener to
     * onPurchasesUpdated, the same method that receives new purchases.
     */
    public void queryPurchasesYearlyAsync() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesResponseListener);
    }


    /**
     * The returned code only says whether the purchase screen could be shown. The purchase outcome
     * arrives later through purchasesUpdatedListener.
     */
    public int launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        return billingResult.getResponseCode();
    }


    public void acknowledgePurchase(AcknowledgePurchaseParams params) {
        billingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
    }

    /**
     * Builds acknowledge params from the purchase token alone; the response reaches
     * onAcknowledgePurchaseResponse.
     */
    public void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();

        acknowledgePurchase(params);
    }


    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup notifies the listener. Any other code leaves isConnected false
                // without any callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isConnected = true;

                    if (myInappBillingListener != null) myInappBillingListener.onConnectionReady();

                } else {
                    isConnected = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Notify the listener, then reconnect right away.
                if (myInappBillingListener != null) {
                    myInappBillingListener.onConnectionAborted();
                }

                // Cleared before reconnecting, so the flag reads false until the new setup reports
                // OK.
                isConnected = false;
                startConnection();
            }
        });
    }

    private static SkuDetailsParams.Builder getOneTimeProduct() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_ONE_TIME);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        return params;
    }

    /**
     * Returns a builder for the single subscription SKU PRODUCT_YEARLY, ready to pass to
     * querySkuDetailsAsync.
     */
    public static SkuDetailsParams.Builder getYearlyProduct() {
        List<String> skuList = new ArrayList<>();
        skuList.add(PRODUCT_YEARLY);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        return params;
    }

    /**
     * Receives purchases made through launchBillingFlow and other purchase updates from the
     * billing client.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        if (myInappBillingListener != null)
            myInappBillingListener.onPurchasesUpdated(billingResult, list);
    };

    /**
     * Routes query results to the same onPurchasesUpdated as live updates, so the listener cannot
     * tell a query result from a new purchase by which method was called.
     */
    private PurchasesResponseListener purchasesResponseListener = (billingResult, list) -> {
        if (myInappBillingListener != null)
            myInappBillingListener.onPurchasesUpdated(billingResult, list);
    };


    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = billingResult -> {
        if (myInappBillingListener != null)
            myInappBillingListener.onAcknowledgePurchaseResponse(billingResult);
    };


    private static MyBillingUtility instance;

    public void setMyInappBillingListener(MyInappBillingListener myInappBillingListener) {
        this.myInappBillingListener = myInappBillingListener;
    }


    public static final String
            PRODUCT_ONE_TIME = "com.ixronor.videoplayer.premium.one_time",
            PRODUCT_YEARLY = "com.ixronor.videoplayer.premiumthre";


    /**
     * Creates the single instance on the first call. Later calls ignore their activity argument
     * and return the existing client.
     */
    public static MyBillingUtility getInstance(Activity activity) {
        if (instance == null) {
            instance = new MyBillingUtility(activity);
        }

        return instance;
    }


}
