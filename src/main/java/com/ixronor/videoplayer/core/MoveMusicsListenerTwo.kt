package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import com.almetor.vionapp.core.database.TransactionListener

/**
 * Sends the "22" broadcast once the database transaction succeeds.
 */
class MoveMusicsListenerTwo(private val context: Activity) : TransactionListener {
    override fun onSuccess() {
        // Sends the same "22" action as MoveMusicsListenerOne, so receivers cannot tell the two
        // apart.
        context.sendBroadcast(Intent(CONTRACT.ACTION_REFRESH_LIST))
    }
}
