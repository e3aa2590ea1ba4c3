/*
 * Holds five nullable string fields that all start as null and has no logic of its own.
 */
package com.ixronor.videoplayer.ads

class AdsControl {
    var musicFolderInter: String? = null
    var videoFolderInter: String? = null
    var openPrivateReward: String? = null
    var playPauseBanner: String? = null
    var musicBottomBanner: String? = null
}
