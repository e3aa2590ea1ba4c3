// Stand-in for Google Mobile Ads' LoadAdError (ads SDK not served): the error every stand-in ad load ends with.
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }

    /** The "no fill" error (code 3, "No fill.") that every stand-in load reports. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAdsStandIn.DOMAIN, null);
    }
}
