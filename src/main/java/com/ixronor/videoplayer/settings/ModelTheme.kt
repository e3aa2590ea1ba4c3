/*
 * One theme entry for the picker; isSelected changes when a row is tapped.
 */
package com.ixronor.videoplayer.settings

data class ModelTheme(
    val themeName: String, val themeBackground: Int, val themeInt: Int, var isSelected: Boolean,
    val overlayColor: Int
)
