/*
 * Callbacks through which the billing wrapper reports connection changes, SKU details, purchases
 * from updates or queries, and acknowledgement results to one receiver.
 */
package com.ixronor.videoplayer.inAppBilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface MyInappBillingListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);

    void onAcknowledgePurchaseResponse(BillingResult billingResult);

    void onConnectionReady();

    void onConnectionAborted();

}
