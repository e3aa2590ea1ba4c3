package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import com.almetor.vionapp.core.database.TransactionListener

/**
 * Sends the "22" broadcast once the database transaction succeeds.
 */
class MoveMusicsListenerOne(private val context: Activity) : TransactionListener {
    override fun onSuccess() {
        // Sent for every success; receivers registered for action "22" are notified.
        context.sendBroadcast(Intent(CONTRACT.ACTION_REFRESH_LIST))
    }
}
