package com.ixronor.videoplayer.tabSaver

/**
 * Lists found by the status saver fragments, kept for the life of the process so a page shows its
 * last scan at once; null means that list was never scanned.
 */
object FilesHolder {
    var images: ArrayList<Any?>? = null
    var images_business: ArrayList<Any?>? = null
    var videos: ArrayList<Any>? = null
    var videos_business: ArrayList<Any>? = null
    var saved: ArrayList<Any>? = null
    var saved_business: ArrayList<Any>? = null
}
