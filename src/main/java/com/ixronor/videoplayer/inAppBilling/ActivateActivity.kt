package com.ixronor.videoplayer.inAppBilling

import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.databinding.ActivityActivateBinding

/**
 * The remove-ads screen: sells the yearly subscription through MyBillingUtility. Only a purchase
 * of the yearly product that billing reports turns the activation on.
 */
class ActivateActivity : MediaBaseActivity(), MyInappBillingListener {
    lateinit var binding: ActivityActivateBinding
    private lateinit var billingUtility: MyBillingUtility
    // Set once billing returns the yearly product; the purchase flow needs it.
    private var yearlySkuDetails: SkuDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnClose.setOnClickListener { finish() }
        binding.btnThanks.setOnClickListener { finish() }
        binding.yearlySubscription.setOnClickListener { buyYearly() }
        binding.btnYearly25.setOnClickListener { buyYearly() }

        billingUtility = MyBillingUtility.getInstance(this)
        billingUtility.setMyInappBillingListener(this)
        billingUtility.startConnection()
    }

    private fun buyYearly() {
        val skuDetails = yearlySkuDetails
        if (skuDetails == null) {
            NixonUtils.showToast(this, R.string.fetching_data)
            return
        }
        billingUtility.launchBillingFlow(this, skuDetails)
    }

    override fun onConnectionReady() {
        billingUtility.querySkuDetailsAsync(MyBillingUtility.getYearlyProduct())
        // An earlier purchase of the subscription comes back through onPurchasesUpdated.
        billingUtility.queryPurchasesYearlyAsync()
    }

    override fun onConnectionAborted() {
    }

    override fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || skuDetailsList == null) return
        for (skuDetails in skuDetailsList) {
            if (skuDetails.sku == MyBillingUtility.PRODUCT_YEARLY) {
                yearlySkuDetails = skuDetails
                runOnUiThread { binding.yearlyPrice.text = skuDetails.price }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A cancelled or failed flow reports no purchase and changes nothing.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                purchase.skus.contains(MyBillingUtility.PRODUCT_YEARLY)
            ) {
                // Google refunds a purchase that is not acknowledged within three days.
                if (!purchase.isAcknowledged) billingUtility.acknowledgePurchase(purchase)
                Prefs.setActivationYearly(this, true)
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        NixonUtils.log("acknowledge purchase: " + billingResult.responseCode)
    }

    override fun onDestroy() {
        billingUtility.setMyInappBillingListener(null)
        super.onDestroy()
    }
}
