/*
 * Saves a video playlist under the typed name on a dialog click, handing the insert to the DAO on
 * an IO coroutine instead of the UI thread.
 */
package com.ixronor.videoplayer.core

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CreateVideoPlaylistClickListener(private val context: Context?,
                                       private val editName: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Without a context the database can't be opened, so the click quietly does nothing.
        if (context==null)
            return

        // An empty field saves nothing, but spaces alone count as a name.
        if (!TextUtils.isEmpty(editName.text.toString())) {

            val playlistModel = ModelPlaylistVideo(
                    0,
                    editName.text.toString()
            )

            CoroutineScope(Dispatchers.IO).launch {
                NixonDatabase.getInstance(context).getDAO().createPlaylist(playlistModel)
            }
        }
    }
}
