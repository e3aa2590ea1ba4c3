package com.ixronor.videoplayer.ads.customAd

/**
 * The house ad document read from Firestore; the no-argument constructor and setters let
 * toObject fill it. The ad shows only when enable is true.
 */
class Ad {
    /**
     * Null when the field is missing from the document, which counts the same as false.
     */
    var enable: Boolean? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
    var launchLink: String? = null
}
