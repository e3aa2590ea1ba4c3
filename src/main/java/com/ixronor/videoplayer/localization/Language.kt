/*
 * Language entry holding a display name, a tag, and a mutable selected flag.
 */
package com.ixronor.videoplayer.localization

data class Language(
    val name: String,
    val tag: String,
    var selected: Boolean
)
