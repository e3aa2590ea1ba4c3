/*
 * Decides whether the user may go on to NowAuthenticateActivity directly or must first watch a
 * rewarded ad to open the private folder. onCreate compares the stored "private_permission" expiry
 * time with the current time and checks the yearly activation and network state. It then either
 * shows the ad prompt or forwards and finishes. A reward stores a new expiry five minutes ahead.
 * Ad dismissal, load failure and show failure all forward to NowAuthenticateActivity and finish
 * this screen.
 */
package com.ixronor.videoplayer.privateFolder

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.databinding.ActivityPrivateAuthenticateBinding
import com.ixronor.videoplayer.inAppBilling.ActivateActivity
import com.ixronor.videoplayer.inAppBilling.Prefs
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class PrivateAuthenticateActivity : MediaBaseActivity(), OnUserEarnedRewardListener {
    lateinit var binding: ActivityPrivateAuthenticateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrivateAuthenticateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnClose.setOnClickListener {
            onBackPressed()
        }
        binding.btnWatch.setOnClickListener {
            watchAd()
        }
        val btnWatch2: LinearLayout = findViewById(R.id.btn_watch2)
        binding.btnWatch2.setOnClickListener {
            startActivity(Intent(this, ActivateActivity::class.java))
        }

        // Without preferences, onCreate returns here, before the prompt is shown or the user is
        // forwarded.
        val prefs = NixonUtils.getPrefs(this) ?: return
        // Time until which the private folder may be opened without watching an ad
        val start = prefs.getLong("private_permission", -1)
        val now = System.currentTimeMillis()
        // The prompt path needs no yearly activation and an expired window. For example, an expiry
        // of 10:05 checked at 10:02 gives start > now, so the else branch forwards without an ad.
        if ((!Prefs.getActivationYearly(this)) && (start <= now)) {
            if (!TextUtils.isEmpty("ca-app-pub-0000000000000000/0000000000") && NixonUtils.isOnline(
                    this
                )
            ) {
                binding.rootView.visibility = View.VISIBLE
            } else {
                startActivity(Intent(this, NowAuthenticateActivity::class.java))
                finish()
            }
        } else {
            startActivity(Intent(this, NowAuthenticateActivity::class.java))
            finish()
        }
    }

    /**
     * Shared by load and show failures, so a failed ad still lets the user continue instead of
     * leaving them stuck on the prompt.
     */
    fun adFailedToLoad() {
        NixonUtils.showToast(this, R.string.ad_not_loading)
        startActivity(Intent(this, NowAuthenticateActivity::class.java))
        finish()
    }

    private fun watchAd() {
        if (Prefs.getActivationYearly(this)) {
            startActivity(Intent(this, NowAuthenticateActivity::class.java))
            finish()
            return
        }

        if (binding.btnWatch.isEnabled) {
            // Disabling stops repeated taps from starting more loads while one is pending.
            binding.btnWatch.isEnabled = false
        }
        NixonUtils.showToast(this, R.string.loading_ad)
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000000",
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adFailedToLoad()
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            adFailedToLoad()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            startActivity(Intent(this@PrivateAuthenticateActivity, NowAuthenticateActivity::class.java))
                            finish()
                        }
                    }
                    // Passing this activity as the listener routes the reward to
                    // onUserEarnedReward.
                    ad.show(this@PrivateAuthenticateActivity, this@PrivateAuthenticateActivity)
                }
            })
    }

    /**
     * This finishes without forwarding, while the dismissal callback forwards. The next onCreate
     * sees the new expiry in the future and skips the ad.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        val prefs = NixonUtils.getPrefs(this)
        // Reward grants access for five minutes
        val timer = System.currentTimeMillis() + 5 * 60 * 1000
        prefs?.edit()?.putLong("private_permission", timer)?.apply()
        NixonUtils.showToast(this, R.string.reward_granted)
        finish()
    }
}
