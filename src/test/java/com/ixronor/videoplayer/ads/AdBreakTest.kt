/*
 * Tests AdsUtils.adBreak with an interstitial object that records the activities it is shown on
 * instead of displaying anything. The first test checks that the break dialog closes even after
 * the screen has stopped and saved its state. The second checks that the dialog fragment is
 * restored when the activity is recreated. AdsUtils.backPressInterAd is a shared static slot: each
 * test sets it, and dropAd clears it after every test.
 */
package com.ixronor.videoplayer.ads

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixronor.videoplayer.AppTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Bundle
import java.time.Duration

class AdBreakTest : AppTest() {
    /**
     * Filled only by the ad's show(), so its contents tell which activities the ad appeared on.
     */
    private val shownOn = mutableListOf<Activity>()

    /** A cached interstitial, as a finished load leaves it. */
    private val ad = object : InterstitialAd() {
        var callback: FullScreenContentCallback? = null
        override fun getAdUnitId() = AdsUtils.ADMOB_VIDEO_BACK_PRESS_INTERSTITIAL
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        override fun show(activity: Activity) { shownOn.add(activity) }
    }

    @After
    fun dropAd() { AdsUtils.backPressInterAd = null }

    @Test
    fun breakDialogClosesAfterTheAdStoppedTheScreen() {
        AdsUtils.backPressInterAd = ad
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AdsUtils.adBreak(controller.get())
        // This advances the looper's clock by 540 ms of simulated time; by then the ad must have
        // been shown once on this activity, with the break dialog still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(540))
        assertEquals(listOf<Activity>(controller.get()), shownOn)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The ad covers the screen, which stops and saves its state before the break ends.
        controller.pause().stop().saveInstanceState(Bundle())
        // A further 270 ms of simulated time passes after the state save, and the dialog must be
        // closed by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(270))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun breakDialogIsRecreatedWithTheScreen() {
        AdsUtils.backPressInterAd = ad
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        AdsUtils.adBreak(controller.get())
        shadowOf(Looper.getMainLooper()).idle()
        // recreate() destroys and rebuilds the activity, and single() fails unless exactly one
        // fragment came back.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.fragments.single() is DialogAdBreak)
    }
}
