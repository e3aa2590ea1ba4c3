package com.ixronor.videoplayer.core

import com.ixronor.videoplayer.interfaces.MyListener

/**
 * Notifies [myListener], if any, that the move has finished.
 */
suspend fun notifyMusicsMoved(myListener: MyListener?) {
    // A null listener makes this a no-op; no dispatcher switch, so it runs on the caller's thread.
    myListener?.onSuccess()
}
