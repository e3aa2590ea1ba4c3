package com.ixronor.videoplayer.tabVideo.zoom

/**
 * Hears the zoom of a pinched view; scale is its new scale, 1.0 being its own size.
 */
interface MyPercentListener {
    /**
     * From MultiTouchListener the value is already held between 0.5 and 10.
     */
    fun onScale(scale: Float)
}
