/*
 * Tests the remove-ads purchase flow and how it changes ads, using Robolectric and
 * BillingClient.StandIn, where purchases are reported directly. Each test builds ActivateActivity
 * or MainActivity and reports or attempts a purchase. It then checks the yearly activation flag in
 * Prefs, the banner container, the interstitial lines logged under the NixonUtils tag, and where
 * the private-folder gate sends the user. MyBillingUtility keeps one static instance across
 * activities, so the After hook tears it down and resets CustomAd.isHidden to stop one test's
 * purchase from reaching the next.
 */
package com.ixronor.videoplayer.inAppBilling

import android.view.View
import android.widget.FrameLayout
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.ads.customAd.CustomAd
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.privateFolder.NowAuthenticateActivity
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class RemoveAdsTest : AppTest() {

    @After
    fun clearBilling() {
        // Reflection reaches the private static instance and its billing client. The connection is
        // ended before the instance is cleared, so the next ActivateActivity builds a fresh one.
        val field = MyBillingUtility::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as MyBillingUtility?)?.let { utility ->
            (MyBillingUtility::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.get(utility) as BillingClient).endConnection()
        }
        field.set(null, null)
        CustomAd.isHidden = false
    }

    private fun activate(): ActivateActivity =
        Robolectric.buildActivity(ActivateActivity::class.java).setup().get().also { idle() }

    /**
     * Collects the messages logged under the NixonUtils tag that begin with "interstitial ad".
     */
    private fun interstitialLogs() = ShadowLog.getLogsForTag("NixonUtils").map { it.msg }.filter { it.startsWith("interstitial ad") }

    @Test
    fun removeAdsScreenShowsTheOfferAndBuyingEndsUnpaid() {
        val screen = activate()
        assertEquals("$4.99", screen.binding.yearlyPrice.text.toString())
        // The buy click starts a flow that never completes, so activation stays off and the screen
        // stays open until close is clicked.
        screen.binding.btnYearly25.performClick()
        idle()
        assertFalse(Prefs.getActivationYearly(app))
        assertFalse(screen.isFinishing)
        screen.binding.btnClose.performClick()
        assertTrue(screen.isFinishing)
        // A second screen is built to check that the thanks button also finishes it.
        val again = activate()
        again.binding.btnThanks.performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun aReportedPurchaseRemovesTheAds() {
        activate()
        // Reporting a yearly purchase while the screen is open turns the activation on and leaves
        // the owned purchase acknowledged.
        BillingClient.StandIn.reportPurchaseForTest(MyBillingUtility.PRODUCT_YEARLY)
        idle()
        assertTrue(Prefs.getActivationYearly(app))
        assertTrue(BillingClient.StandIn.getOwnedPurchases().single().isAcknowledged)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // With the activation on, MainActivity adds no banner and hides the container, and the
        // interstitial path logs only its early return.
        assertEquals(View.GONE, main.binding.adContainer.visibility)
        assertEquals(0, main.binding.adContainer.childCount)
        assertTrue(interstitialLogs().isNotEmpty() && interstitialLogs().all { it == "interstitial ad returning" })

        // Once the activation is on, the private-folder gate finishes at once and forwards to
        // NowAuthenticateActivity.
        val gate = Robolectric.buildActivity(PrivateAuthenticateActivity::class.java).setup().get()
        assertTrue(gate.isFinishing)
        assertEquals(NowAuthenticateActivity::class.java.name, shadowOf(gate).nextStartedActivity.component!!.className)
    }

    @Test
    fun nothingButAYearlyPurchaseTurnsTheActivationOn() {
        // another product, then a cancelled flow
        val controller = Robolectric.buildActivity(ActivateActivity::class.java).setup()
        idle()
        val screen = controller.get()
        // A one-time product is reported and the yearly subscription click ends without a
        // purchase; neither turns the activation on.
        BillingClient.StandIn.reportPurchaseForTest(MyBillingUtility.PRODUCT_ONE_TIME)
        screen.binding.yearlySubscription.performClick()
        idle()
        assertFalse(Prefs.getActivationYearly(app))
        // without the screen open, a purchase is not recorded; the screen finds an owned one when it connects
        controller.destroy()
        BillingClient.StandIn.reset()
        BillingClient.StandIn.reportPurchaseForTest(MyBillingUtility.PRODUCT_YEARLY, BillingClient.SkuType.SUBS)
        idle()
        assertFalse(Prefs.getActivationYearly(app))
        activate()
        assertTrue(Prefs.getActivationYearly(app))
    }

    @Test
    fun adsAreRequestedAndNoFillLeavesTheScreensWorking() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        val banner = main.binding.adContainer.getChildAt(0) as AdView
        assertEquals("YOUR_ADMOB_BANNER_AD_UNIT_ID", banner.adUnitId)
        // Every interstitial request logs a failure here. The ad break after it must neither
        // finish the activity nor leave a dialog fragment behind.
        assertTrue(interstitialLogs().isNotEmpty() && interstitialLogs().all { it.startsWith("interstitial ad failed") })
        AdsUtils.adBreak(main)
        idle()
        assertFalse(main.isFinishing)
        assertTrue(main.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })

        // the house ad: nothing read from Firestore, nothing shown
        val container = FrameLayout(main)
        CustomAd.addTo(main, container)
        idle()
        assertEquals(0, container.childCount)

        // the update check at start: no update offered, nothing started but the remove-ads prompt
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.all { it == ActivateActivity::class.java.name })
    }
}
