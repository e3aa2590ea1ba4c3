/*
 * Deletes a folder on disk and, when that works, removes its entry from the video or music folder
 * table, as isVideoFolder selects. A writable folder is deleted directly. Otherwise each document
 * tree the app holds a persisted grant for is walked down to the folder, and with no grants the
 * user is asked for one. Results are reported on the main thread.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import androidx.documentfile.provider.DocumentFile
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteFolderTask(private val folderPath:String, private val isVideoFolder:Boolean, private val activity: Activity, private val listener: DeleteTaskListener?) {
    suspend fun run(){
        // Stays false on every path where nothing was deleted, which suppresses the listener call
        // and the toast at the end.
        var deletionSuccessfull = false
        val file = File(folderPath)
        val docfile: DocumentFile = DocumentFile.fromFile(file)
        if (docfile.canWrite()) {
            deletionSuccessfull = docfile.delete()
            if (deletionSuccessfull) {
                if (isVideoFolder) {
                    NixonDatabase.getInstance(activity).getDAO()
                        .deleteVideoFolder(folderPath)
                } else {
                    NixonDatabase.getInstance(activity).getDAO()
                        .deleteMusicFolder(folderPath)
                }
            }
        } else {
            val permissions = activity.contentResolver.persistedUriPermissions
            if(permissions.isNotEmpty()){
                // Every granted tree is tried in turn, and a delete in any one of them marks the
                // whole run as successful.
                for (permission in permissions) {
                    val uri = permission.uri
                    var dir: DocumentFile? = DocumentFile.fromTreeUri(activity, uri)
                    val filePath = file.path
                    val paths = filePath.split(File.separator)
                    var i = 0
                    val s = paths.size
                    // Walk down the granted tree along the path segments until the folder is reached
                    while (i < s && dir != null) {
                        val docDir: DocumentFile? = dir.findFile(paths[i])
                        // A segment with no matching child leaves dir where it is while i still
                        // advances, so path parts above the tree root are skipped. Example: for a
                        // path ending in Movies/Clips with a tree granted above Movies, findFile
                        // finds Movies, then finds Clips at the last index, and Clips is deleted.
                        if (docDir != null) {
                            // Only the node reached by the last path segment is the target, so a
                            // folder on the walk with the same name as the target is not deleted.
                            if (i == s - 1 && file.name == docDir.name) {
                                val deleted = docDir.delete()
                                if (deleted) {
                                    if (isVideoFolder) {
                                        NixonDatabase.getInstance(activity).getDAO()
                                            .deleteVideoFolder(folderPath)
                                    } else {
                                        NixonDatabase.getInstance(activity).getDAO()
                                            .deleteMusicFolder(folderPath)
                                    }
                                    deletionSuccessfull = true
                                }
                            }
                            // Stepping into the found child lets the next segment be looked up one
                            // level deeper.
                            dir = docDir
                        }
                        i++
                    }
                }
            } else {
                // With no grants the flag stays false, so only the refresh broadcast below is
                // sent.
                NixonUtils.askTheUserToGrantPermissions(activity)
            }
        }
        // The file and database work above runs on the caller's dispatcher; only the listener,
        // toast and broadcast move to the main thread.
        withContext(Dispatchers.Main){
            if (deletionSuccessfull) {
                listener?.onDeletionSuccess(activity, activity.getString(R.string.success))
                NixonUtils.showToast(activity, activity.getString(R.string.success))
            }
            // Sent whether or not anything was deleted, so lists reload after a failed or
            // permission-pending attempt too.
            activity.sendBroadcast(Intent(CONTRACT.ACTION_REFRESH_LIST))
        }
    }
}
