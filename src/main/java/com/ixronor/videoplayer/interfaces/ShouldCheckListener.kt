/*
 * Asks whether a playlist id is checked and receives changes to its checked state.
 */
package com.ixronor.videoplayer.interfaces

interface ShouldCheckListener {
    fun shouldCheck(playlistId: Int): Boolean
    fun checkChanged(checked: Boolean, playlistId: Int)
}
