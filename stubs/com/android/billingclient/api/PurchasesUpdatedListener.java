// Stand-in for Play Billing's PurchasesUpdatedListener (served 4.0.0 needs the Play Store at run time); purchases may be null.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
