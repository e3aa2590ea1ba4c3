package com.ixronor.videoplayer.ABRepeat

/**
 * Callback that receives the A and B loop points; a negative time means the point is not set.
 */
interface ABListener{
    /**
     * Set The Start Time of A
     */
    fun setATime(time: Long)

    /**
     * Set the end time of B
     */
    fun setBTime(time: Long)
}
