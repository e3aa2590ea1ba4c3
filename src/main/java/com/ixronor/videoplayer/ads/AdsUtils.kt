/*
 * Loads and shows ads from AdMob (Google Mobile Ads) and AppLovin MAX, keeping every ad object and
 * flag in one companion object shared across the process. Back-press interstitials are loaded into
 * nullable fields; the adBreak methods show one behind a short dialog, and the ad's close callback
 * clears the field and requests the next one, so a non-null field means an ad is ready. Banners
 * are built into a FrameLayout the caller passes in, and the AdMob banner is kept and reattached
 * for five minutes instead of being reloaded. Each loader first checks BrowserApp.enableAllAds,
 * and all but the rewarded one also check Prefs.getActivationYearly, returning early when ads are
 * off.
 */
package com.ixronor.videoplayer.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixronor.videoplayer.BrowserApp
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.inAppBilling.Prefs
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

class AdsUtils {
    /**
     * Everything lives in the companion, so fields such as backPressInterAd are shared by every
     * screen that calls in.
     */
    companion object {

        //Admob
        const val ADMOB_VIDEO_BACK_PRESS_INTERSTITIAL = "YOUR_ADMOB_BACK_PRESS_INTERSTITIAL_ID"
        const val ADMOB_NAVIGATION_BANNER_AD = "YOUR_ADMOB_NAVIGATION_BANNER_ID"
        const val ADMOB_APP_OPEN_AD = "YOUR_ADMOB_APP_OPEN_ID"
        const val ADMOB_REWARD_AD = "YOUR_ADMOB_REWARD_ID"

        //Applovin
        const val APPLOVIN_VIDEO_BACK_PRESS_INTERSTITIAL = "YOUR_APPLOVIN_BACK_PRESS_INTERSTITIAL_ID"
        const val APPLOVIN_NAVIGATION_BANNER_AD = "YOUR_APPLOVIN_NAVIGATION_BANNER_ID"
        const val APPLOVIN_APP_OPEN_AD = "YOUR_APPLOVIN_APP_OPEN_ID"
        const val APPLOVIN_REWARD_AD = ""

        //AD Network selected
        const val AD_NETWORK = 1

        /**
         * Set to true only by loadSQUAREAdmobBanner's onAdLoaded and never reset to false in this
         * object.
         */
        var isPlayPauseLoaded = false

        /**
         * Goes straight to the AdMob loader; the AdMob dismiss callback also calls this method to
         * request the next ad.
         */
        fun loadBackPressAd(context: Context) {

            loadBackPressAd_Admob(context)

        }

        /**
         * Each field holds at most one loaded ad; null means nothing is ready yet or the last ad
         * has just been closed.
         */
        var backPressInterAd: InterstitialAd? = null
        var backPressInterAd_Applovin: MaxInterstitialAd? = null

        /**
         * Skips the request while an ad is still held, so repeated calls do not stack loads. The
         * application context is passed because the load and dismiss callbacks keep it for as long
         * as the ad lives.
         */
        fun loadBackPressAd_Admob(context: Context) {
            if (backPressInterAd == null)
                loadBackPressAdInter(
                    context.applicationContext,
                    ADMOB_VIDEO_BACK_PRESS_INTERSTITIAL
                ) {
                    backPressInterAd = it
                }
        }

        /**
         * The context is passed unchanged because loadBackPressAdInter_Applovin casts it to
         * Activity, so callers must pass an Activity here.
         */
        fun loadBackPressAd_Applovin(context: Context) {
            if (backPressInterAd_Applovin == null)
                loadBackPressAdInter_Applovin(
                    context,
                    APPLOVIN_VIDEO_BACK_PRESS_INTERSTITIAL
                ) {
                    backPressInterAd_Applovin = it
                }
        }

        /**
         * Both adBreak methods clear this flag before they try to show, whether or not an ad is
         * ready.
         */
        var showBackPressAdOnResume = false

        fun adBreak(context: FragmentActivity) {

            adBreak_Admob(context)

        }

        /**
         * isAdLoaded becomes true only in the banner's onAdLoaded, after admobBannerAdView has
         * been assigned, so the lateinit view is never read before it is set.
         */
        private var isAdLoaded = false
        private var lastAdLoadTime: Long = 0
        private lateinit var admobBannerAdView: AdView
        /**
         * When an ad is ready, the full-screen break dialog appears first, the interstitial is
         * shown 540 ms later, and the dialog is dismissed 270 ms after that, 810 ms after the
         * call. dismissAllowingStateLoss is used because by then the host may already have saved
         * its state. When no ad is loaded, nothing is shown.
         */
        fun adBreak_Admob(context: FragmentActivity) {
            showBackPressAdOnResume = false
            if (backPressInterAd != null) {
                val breakDialog = DialogAdBreak(R.layout.dialog_ad_break)
                breakDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.PlayerDialog100)
                breakDialog.show(context.supportFragmentManager, null)

                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    // The safe call checks the field again, since it can be cleared during the 540
                    // ms delay.
                    backPressInterAd?.show(context)
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        breakDialog.dismissAllowingStateLoss()
                    }, 270L)
                }, 540L)
            }
        }

        /**
         * Same timing as the AdMob break; showAd takes no Activity because the MAX ad was bound to
         * one when it was created.
         */
        fun adBreak_Applovin(context: FragmentActivity) {
            showBackPressAdOnResume = false
            if (backPressInterAd_Applovin != null) {
                val breakDialog = DialogAdBreak(R.layout.dialog_ad_break)
                breakDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.PlayerDialog100)
                breakDialog.show(context.supportFragmentManager, null)

                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    backPressInterAd_Applovin?.showAd()
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        breakDialog.dismissAllowingStateLoss()
                    }, 270L)
                }, 540L)
            }
        }

        /**
         * Returns without calling onLoad when ads are off or the yearly activation is set, so the
         * field stays null. A failed load only logs and does not retry; the next attempt comes
         * from the next loadBackPressAd call.
         */
        private fun loadBackPressAdInter(
            context: Context,
            id: String,
            onLoad: (InterstitialAd) -> Unit
        ) {
            if (!BrowserApp.enableAllAds || Prefs.getActivationYearly(context)) {
                NixonUtils.log("interstitial ad returning")
                return
            }
            val adRequest = AdRequest.Builder().build()

            InterstitialAd.load(
                context, id, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        NixonUtils.log("interstitial ad onAdloaded")
                        // The callback is attached before onLoad hands the ad out, so any later
                        // show already clears and reloads.
                        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                // Clearing before reloading is required, because
                                // loadBackPressAd_Admob skips the request while the field is
                                // non-null.
                                backPressInterAd = null
                                loadBackPressAd(context)
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // These three broadcasts go out, in this order, each time the ad
                                // covers the screen, before the user closes it.
                                context.sendBroadcast(Intent("7"))
                                context.sendBroadcast(Intent("2"))
                                context.sendBroadcast(Intent("51"))
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }
                        }
                        onLoad(interstitialAd)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        NixonUtils.log(
                            "interstitial ad failed " + loadAdError.message + "  " + loadAdError.cause + "  " + loadAdError.code

                        )
                    }
                })
        }

        private fun loadBackPressAdInter_Applovin(
            context: Context,
            id: String,
            onLoad: (MaxInterstitialAd) -> Unit
        ) {
            NixonUtils.log("loadBackPressAdInter_Applovin")
            if (!BrowserApp.enableAllAds || Prefs.getActivationYearly(context)) {
                NixonUtils.log("interstitial ad returning")
                return
            }

            NixonUtils.log("Applovin Iterstitial log1")

            // The cast throws ClassCastException if a non-Activity context is passed.
            val interstitialAd = MaxInterstitialAd(id, context as Activity)
            interstitialAd.setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    // onLoad receives the same object this listener is attached to, so the stored
                    // field is the ad whose later hide triggers the reload.
                    onLoad(interstitialAd)
                    NixonUtils.log("Applovin Iterstitial onAdLoaded")
                    // Interstitial ad is ready to show
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    // Interstitial ad failed to load
                    NixonUtils.log("interstitial ad failed " + adUnitId+"  "+error)
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    NixonUtils.log("Applovin Iterstitial log6")
                    context.sendBroadcast(Intent("7"))
                    context.sendBroadcast(Intent("2"))
                    context.sendBroadcast(Intent("51"))
                }

                override fun onAdHidden(ad: MaxAd) {
                    NixonUtils.log("Applovin Iterstitial log5")
                    // Mirrors the AdMob dismiss path: the field is cleared first so the loader's
                    // null check lets a new request through.
                    backPressInterAd_Applovin = null
                    loadBackPressAd_Applovin(context)
                }

                override fun onAdClicked(ad: MaxAd) {
                    NixonUtils.log("Applovin Iterstitial log4")
                    // Interstitial ad clicked
                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    // Interstitial ad failed to display
                    NixonUtils.log("Applovin Iterstitial log3")
                }
            })

            NixonUtils.log("Applovin Iterstitial log2")

            interstitialAd.loadAd()
        }

        /**
         * Example of the cache: after a successful load at time 0, a call at 200000 ms reattaches
         * the same view because 200000 is under 300000, while a call at 300000 ms or later builds
         * a new AdView and loads again.
         */
        fun loadAdmobBanner(
            context: Context,
            id: String,
            container: FrameLayout?,
        ) {
            if (!BrowserApp.enableAllAds || Prefs.getActivationYearly(context)) {
                container?.visibility = View.GONE
                return
            }

            if (isAdLoaded && System.currentTimeMillis() - lastAdLoadTime < 300000) {
                // If the ad has already been loaded and is less than 5 minutes old, just display it.
                if (admobBannerAdView.parent != null) {
                    (admobBannerAdView.parent as ViewGroup).removeView(admobBannerAdView)
                }
                container?.addView(admobBannerAdView)
                Log.d("BannerAdLogs", "Ad already loaded, displaying the existing ad.")
                return
            }

            // A new view replaces the cached one in the field, and removeAllViews clears whatever
            // the container held before.
            admobBannerAdView = AdView(context)
            container?.removeAllViews()
            container?.addView(admobBannerAdView)

            // Initialize the AdView
            admobBannerAdView.adUnitId = id
            val adRequest = AdRequest.Builder().build()
            val adSize = getAdSize()
            admobBannerAdView.adSize = adSize
            // A failed load leaves isAdLoaded and lastAdLoadTime as they were, so an earlier
            // success can still satisfy the cache check on a later call.
            admobBannerAdView.loadAd(adRequest)
            admobBannerAdView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.d(
                        "BannerAdLogs",
                        "Ad failed to load cause " + loadAdError.cause + " message " + loadAdError.message+" code "+loadAdError.code
                    )
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    isAdLoaded = true
                    lastAdLoadTime = System.currentTimeMillis()
                    Log.d("BannerAdLogs", "Ad loaded successfully.")
                }
            }
        }

        /**
         * No caching and no removeAllViews here, so each call adds one more MaxAdView to the
         * container.
         */
        fun loadApplovinBanner(context: Context, id: String, container: FrameLayout?) {

            if (!BrowserApp.enableAllAds || Prefs.getActivationYearly(context)) {
                container?.visibility = View.GONE
                return
            }

            val adView = MaxAdView(id, context)
            // The height comes from the banner_height dimension resource, while the width fills
            // the parent.
            val height = context.resources.getDimensionPixelSize(R.dimen.banner_height)

            // Stretch to the width of the parent
            adView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height
            )

            // Set background color for the banner
            adView.setBackgroundColor(Color.GRAY)

            container?.addView(adView)
            adView.loadAd()
        }

        /**
         * Always returns the standard fixed BANNER size.
         */
        private fun getAdSize(): AdSize {
            return AdSize.BANNER
        }

        /**
         * Unlike the other banners, it leaves the container visible when ads are off. AdSize(150,
         * 150) asks for a 150 by 150 dp slot, and each call replaces what the container held.
         */
        fun loadSQUAREAdmobBanner(context: Context, id: String, container: FrameLayout?) {
            if (!BrowserApp.enableAllAds || Prefs.getActivationYearly(context)) {
                return
            }
            val adView = AdView(context)
            container?.removeAllViews()
            container?.addView(adView)

            // Initialize the AdView
            adView.adUnitId = id
            val adRequest = AdRequest.Builder().build()
            val adSize = AdSize(150, 150)
            adView.adSize = adSize
            adView.loadAd(adRequest)
            adView.adListener = object : AdListener() {

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    isPlayPauseLoaded = true
                }
            }
        }

        /**
         * Checks only enableAllAds, not the yearly activation. onFailed runs both when ads are off
         * and when the load fails, so the caller cannot tell the two apart; it defaults to doing
         * nothing.
         */
        fun loadAdmobRewardedInterstitial(
            context: Context, id: String,
            onLoaded:(RewardedInterstitialAd) -> Unit,
            onFailed:()->Unit = {}
        ) {
            if (!BrowserApp.enableAllAds){
                onFailed()
                return
            }

            val adRequest = AdRequest.Builder().build()
            val adRewardCallback: RewardedInterstitialAdLoadCallback =
                object : RewardedInterstitialAdLoadCallback() {
                    // The ad is handed over with no full-screen callback, so showing, rewards and
                    // reloading are left to the onLoaded caller.
                    override fun onAdLoaded(ad: RewardedInterstitialAd) {
                        onLoaded(ad)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        NixonUtils.log("onAdFailedToLoad")
                        onFailed()

                    }
                }

            RewardedInterstitialAd.load(context, id, adRequest, adRewardCallback)
        }
    }
}
