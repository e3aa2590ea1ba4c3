// Stand-in for Play Billing's PurchasesResponseListener (served 4.0.0 needs the Play Store at run time).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
