package com.ixronor.videoplayer.localization

import android.content.Context

/**
 * The language the user picked; "" (nothing picked) keeps the device language.
 */
object Prefs {
    private const val FILE = "language_prefs"
    private const val KEY_LANGUAGE = "language"

    @JvmStatic
    fun getLanguage(context: Context): String =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "") ?: ""

    @JvmStatic
    fun putLanguage(context: Context, language: String?) =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply()
}
