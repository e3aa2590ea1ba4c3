// Part of the stand-in for Google Mobile Ads (ads SDK not served): delivers every ad load as a "no fill" failure on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class MobileAdsStandIn {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private MobileAdsStandIn() {
    }

    /** Posts callback.onAdFailedToLoad(no fill) on the main looper. */
    public static void failLoad(final AdLoadCallback<?> callback) {
        if (callback == null) throw new IllegalArgumentException("callback is null");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }
}
