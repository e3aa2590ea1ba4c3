// Stand-in for Play Billing's Purchase (served 4.0.0 needs the Play Store at run time): only made by the test hook
// BillingClient.StandIn.reportPurchaseForTest.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String productId;
    private final String skuType;
    private final String orderId;
    private final String purchaseToken;
    private final String packageName;
    private final long purchaseTime;
    private boolean acknowledged;

    Purchase(String productId, String skuType, String orderId, String purchaseToken, String packageName, long purchaseTime) {
        this.productId = productId;
        this.skuType = skuType;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.packageName = packageName;
        this.purchaseTime = purchaseTime;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(productId));
    }

    public List<String> getProducts() {
        return getSkus();
    }

    /** Sku type given to the test hook, or null when it was not given. */
    String getSkuTypeOrNull() {
        return skuType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        // Always PURCHASED in this stub, whatever was reported; Play Billing's Purchase reports
        // PENDING for a purchase still awaiting payment.
        return PurchaseState.PURCHASED;
    }

    /**
     * Fixed at 1 in this stub; Play Billing reads the quantity from the purchase data, so it can
     * be more than 1.
     */
    public int getQuantity() {
        return 1;
    }

    public synchronized boolean isAcknowledged() {
        return acknowledged;
    }

    synchronized void acknowledge() {
        acknowledged = true;
    }

    public boolean isAutoRenewing() {
        return BillingClient.SkuType.SUBS.equals(skuType);
    }

    /**
     * Always empty in this stub, where Play Billing returns the signature that came with the
     * purchase.
     */
    public String getSignature() {
        return "";
    }

    public String getOriginalJson() {
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"purchaseToken\":\"" + purchaseToken
                + "\",\"acknowledged\":" + isAcknowledged() + "}";
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }
}
