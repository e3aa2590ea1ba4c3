package com.ixronor.videoplayer.tabSaver

import android.view.View
import java.io.File

/**
 * Called by the status adapters when an item's more button is tapped; v is the button, so the
 * pop-up menu can anchor to it.
 */
interface PopUpListener {
    fun processMenuClick(position: Int, v: View, file: File)
}
