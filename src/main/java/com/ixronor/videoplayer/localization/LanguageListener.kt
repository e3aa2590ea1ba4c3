/*
 * Single callback invoked with the language whose row was clicked in the list.
 */
package com.ixronor.videoplayer.localization

interface LanguageListener {
    fun onLanguageSelected(lang: Language)
}
