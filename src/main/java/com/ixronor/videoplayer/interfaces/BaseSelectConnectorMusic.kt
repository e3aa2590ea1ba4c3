/*
 * Callbacks that start or end select mode and add, remove or clear selected music.
 */
package com.ixronor.videoplayer.interfaces

import com.ixronor.videoplayer.models.ModelMusic

interface BaseSelectConnectorMusic {

    fun addItem(modelMusic: ModelMusic)
    fun removeItem(modelMusic: ModelMusic)
    fun startSelectMode()
    fun endSelectMode()
    fun removeAll()
}
