/*
 * Colours the stored dialog's positive button cyan when it is shown, and ignores the dialog passed
 * to onShow.
 */
package com.ixronor.videoplayer.core

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color

class MusicPlaylistShowListener(private val dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.CYAN)
    }
}
