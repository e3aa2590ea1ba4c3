// Stand-in for Play Billing's SkuDetailsResponseListener (served 4.0.0 needs the Play Store at run time); the list may be null.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
