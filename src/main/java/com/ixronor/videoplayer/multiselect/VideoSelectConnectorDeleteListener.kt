/*
 * Turns the multi-select delete callbacks into toasts on the connector's activity and ignores the
 * context passed in. Progress shows the running deleted count. The total, message and error values
 * are not shown.
 */
package com.ixronor.videoplayer.multiselect

import android.content.Context
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.interfaces.DeleteTaskListener

class VideoSelectConnectorDeleteListener(private val connector: VideoSelectConnector) : DeleteTaskListener {

    override fun onDeletionSuccess(context: Context, message: String?) {
        NixonUtils.showToast(connector.activity, R.string.success)
    }

    override fun onDeletionProcess(context: Context, deleted: Int, total: Int) {
        NixonUtils.showToast(connector.activity, "Deleted $deleted")
    }

    override fun onDeletionFailed(context: Context, err: String?) {
        NixonUtils.showToast(connector.activity, R.string.failure)
    }
}
