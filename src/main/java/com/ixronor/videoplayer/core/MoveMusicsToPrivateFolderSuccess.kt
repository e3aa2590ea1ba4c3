/*
 * Invokes the listener's onSuccess callback, doing nothing when the listener is null.
 */
package com.ixronor.videoplayer.core

import com.ixronor.videoplayer.interfaces.MyListener

import kotlinx.coroutines.CoroutineScope

class MoveMusicsToPrivateFolderSuccess (
    private val myListener: MyListener?
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        myListener?.onSuccess()
    }
}
