/*
 * Pairs an option's display name with an Int icon value; both are required.
 */
package com.ixronor.videoplayer.models

class PlayListOption(
    var name: String,
    var icon: Int
)
