/*
 * Callback through which the theme list reports the picked theme's integer value.
 */
package com.ixronor.videoplayer.settings

interface ThemeSelectedListener{
    fun onThemeSelected(theme:Int);
}
