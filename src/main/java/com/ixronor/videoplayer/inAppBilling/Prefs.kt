package com.ixronor.videoplayer.inAppBilling

import android.content.Context

/**
 * Whether the yearly activation (remove ads) was bought; false until billing reports the purchase,
 * which is the only thing that may set it.
 */
object Prefs {
    private const val FILE = "billing_prefs"
    private const val KEY_ACTIVATION_YEARLY = "activation_yearly"

    @JvmStatic
    fun getActivationYearly(context: Context): Boolean =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVATION_YEARLY, false)

    /** Called only when billing reports a purchase of the yearly product. */
    @JvmStatic
    fun setActivationYearly(context: Context, activated: Boolean) =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVATION_YEARLY, activated).apply()
}
