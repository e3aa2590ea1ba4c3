/*
 * Single callback that reports a successful result as an integer count.
 */
package com.ixronor.videoplayer.interfaces

interface CountSuccessListener {
    fun onSuccess(count: Int)
}
