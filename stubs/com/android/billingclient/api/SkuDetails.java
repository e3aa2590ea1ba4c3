// Stand-in for Play Billing's SkuDetails (served 4.0.0 needs the Play Store at run time): a product's id, type and a
// fixed stand-in price of $4.99.
package com.android.billingclient.api;

public class SkuDetails {
    public static final String STAND_IN_PRICE = "$4.99";
    public static final long STAND_IN_PRICE_MICROS = 4_990_000L;

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return STAND_IN_PRICE;
    }

    public long getPriceAmountMicros() {
        return STAND_IN_PRICE_MICROS;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }

    /**
     * The SKU id here; the real class gives the store title.
     */
    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return "";
    }

    /** ISO 8601 period of a subscription ("P1Y"), empty for one-time products. */
    public String getSubscriptionPeriod() {
        return BillingClient.SkuType.SUBS.equals(type) ? "P1Y" : "";
    }

    public String getFreeTrialPeriod() {
        return "";
    }

    public String getOriginalJson() {
        return "{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + STAND_IN_PRICE
                + "\",\"price_amount_micros\":" + STAND_IN_PRICE_MICROS + ",\"price_currency_code\":\"USD\"}";
    }

    @Override
    public String toString() {
        return "SkuDetails: " + getOriginalJson();
    }
}
