/*
 * Closes the dialog whose button was clicked, and ignores a null dialog.
 */
package com.ixronor.videoplayer.core

import android.content.DialogInterface

class MusicPlaylistDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (dialog!=null) {
            dialog.dismiss()
        }
    }
}
