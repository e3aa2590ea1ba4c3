// Stand-in for Google's consent SDK (UMP) UserMessagingPlatform (not served): consent needs no form; once consent info
// is updated, ads can be requested. Callbacks arrive on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static StandInConsentInformation info;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (info == null) info = new StandInConsentInformation();
        return info;
    }

    /** No form is required, so the listener is told at once (on the main looper) with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        onMain(() -> listener.onConsentFormDismissed(null));
    }

    /** Privacy options are not required; the listener is told with no error. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        onMain(() -> listener.onConsentFormDismissed(null));
    }

    /** There is never a form to load. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        onMain(() -> onFailure.onConsentFormLoadFailure(
                new FormError(FormError.ErrorCode.INVALID_OPERATION, "No available form can be built.")));
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        /**
         * Kept in memory only; real UMP keeps consent status across app launches.
         */
        private int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            synchronized (this) {
                // Always NOT_REQUIRED, and onFailure is never called, whatever the params; real
                // UMP asks its server and may report REQUIRED.
                status = ConsentStatus.NOT_REQUIRED;
            }
            onMain(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public synchronized int getConsentStatus() {
            return status;
        }

        @Override
        public synchronized boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return status == ConsentStatus.UNKNOWN
                    ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public synchronized void reset() {
            status = ConsentStatus.UNKNOWN;
        }
    }
}
