/*
 * Shows a success or failure toast for the playlist removal that
 * VideoSelectConnector.addToPlaylist runs on the IO dispatcher. The toast calls are launched on
 * the main dispatcher because these callbacks may arrive off the UI thread.
 */
package com.ixronor.videoplayer.multiselect

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.interfaces.MyListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoveFromPlaylistListener(private val connector: VideoSelectConnector) : MyListener {
    override fun onSuccess() {
        CoroutineScope(Dispatchers.Main).launch {
            NixonUtils.showToast(connector.activity, R.string.success)
        }
    }

    override fun onFailure() {
        // Same main-thread hop as onSuccess; only the string resource differs.
        CoroutineScope(Dispatchers.Main).launch {
            NixonUtils.showToast(connector.activity, R.string.failure)
        }
    }

}
