// Stand-in for Play Billing's BillingClientStateListener (served 4.0.0 needs the Play Store at run time).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
