// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (served 4.0.0 needs the Play Store at run time).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
