package com.ixronor.videoplayer.ads

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent through the consent SDK: updates the consent information and shows
 * the consent form when one is required.
 */
class ConsentManager(private val activity: Activity) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity)

    /** [onConsentGatheringComplete] gets the form's error, or null when consent was gathered. */
    fun gatherConsent(onConsentGatheringComplete: (FormError?) -> Unit) {
        // Default parameters, with no debug geography or age flag.
        val params = ConsentRequestParameters.Builder().build()
        // This first callback runs once the info update succeeds. The form shows only if one is
        // required, and formError is null when it completed or was not needed.
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                onConsentGatheringComplete(formError)
            }
        }, { requestConsentError -> onConsentGatheringComplete(requestConsentError) })
    }

    /**
     * Reads the consent information last stored, so it can be true from an earlier run before
     * gatherConsent finishes.
     */
    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    /** True where the user must be able to change the consent (GDPR regions). */
    fun areGDPRConsentMessagesRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
}
