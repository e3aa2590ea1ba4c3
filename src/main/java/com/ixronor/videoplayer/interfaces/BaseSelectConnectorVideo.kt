/*
 * Callbacks that start or end select mode and add, remove or clear selected videos.
 */
package com.ixronor.videoplayer.interfaces

import com.ixronor.videoplayer.models.ModelVideo

interface BaseSelectConnectorVideo {
    fun addItem(modelVideo: ModelVideo)
    fun removeItem(modelVideo: ModelVideo)
    fun startSelectMode()
    fun endSelectMode()
    fun removeAll()
}
