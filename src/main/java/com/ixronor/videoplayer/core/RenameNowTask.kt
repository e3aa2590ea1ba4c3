/*
 * Renames a video or music file, directly through the given DocumentFile when it is writable, or
 * else by walking each persisted tree grant down the file's path to find and rename it. On success
 * the model's name and path are taken from the renamed node and saved through the DAO, and a list
 * refresh broadcast is sent a second later. On failure the listener gets a failure message. Toasts
 * and listener calls run on the main thread.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import android.os.Handler
import androidx.documentfile.provider.DocumentFile
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.RenameTaskListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameNowTask(documentFile: DocumentFile, newName: String, tobeRenamed: Any, activity: Activity, renameTaskListener: RenameTaskListener?) {

    withContext(Dispatchers.Main) {
        RenameNowStartedToast(activity).run(this)
    }

    var renamed = false

    var isSdCard = false

    var docuFile: DocumentFile? = null

    if (documentFile.canWrite()){
        renamed = documentFile.renameTo(newName)
    }
    else{

        // Only ModelVideo and ModelMusic carry a path, so any other object ends the task here with
        // nothing reported beyond the start toast.
        val file: File = when(tobeRenamed){

            is ModelVideo -> {
                File(tobeRenamed.path!!)
            }

            is ModelMusic -> {
                File(tobeRenamed.path!!)
            }

            else -> {
                return
            }
        }

        isSdCard=true

        val fileToRenameDocFile = DocumentFile.fromFile(file)

        val permissions = activity.contentResolver.persistedUriPermissions

        if (permissions.isNotEmpty()) {

            renamed = false

            for (permission in permissions) {

                docuFile = DocumentFile.fromTreeUri(activity, permission.uri)

                // For example, "/storage/X/Movies/a.mp4" splits into "", "storage", "X", "Movies"
                // and "a.mp4". Segments missing under the tree are logged and skipped, and the
                // current node stays where it is.
                val parts: List<String> = file.path.split(File.separator)

                // Walk down the granted tree along the segments of the file's path
                for (path in parts){
                    val current = docuFile ?: break
                    val child = current.findFile(path)
                    if (child!=null) {

                        // Any segment whose child has the file's own name sets off the rename.
                        if (file.name == child.name){
                            renamed = child.renameTo(newName)
                        }

                        docuFile = child
                    }
                    else NixonUtils.log("no file found for "+path)

                }
                // The first grant that renamed the file is kept, so the name and path below come
                // from its node.
                if (renamed) break
            }
        }
        else{
            // Here renamed stays false, so the failure callback below runs.
            NixonUtils.askTheUserToGrantPermissions(activity)
        }
    }

    if (renamed){

        withContext(Dispatchers.Main) {
            RenameNowSuccess(renameTaskListener,activity).run(this)
        }

        when(tobeRenamed){

            is ModelVideo -> {

                tobeRenamed.name = if (isSdCard && docuFile!=null) docuFile.name else documentFile.name

                tobeRenamed.path = tobeRenamed.folderPath + File.separator +
                        if (isSdCard && docuFile!=null) docuFile.name else documentFile.name

                // The update runs on the caller's dispatcher, because no context switch wraps it.
                NixonDatabase.getInstance(activity).getDAO().update(tobeRenamed)

            }

            is ModelMusic -> {

                tobeRenamed.name = if (isSdCard && docuFile!=null) docuFile.name else documentFile.name

                tobeRenamed.path = tobeRenamed.folderPath + File.separator +
                        if (isSdCard && docuFile!=null) docuFile.name else documentFile.name

                NixonDatabase.getInstance(activity).getDAO().update(tobeRenamed)

            }
        }

        withContext(Dispatchers.Main) {
            // Created on the main thread, this Handler posts to the main looper, and the refresh
            // broadcast follows after 1000 ms.
            Handler().postDelayed({
                activity.sendBroadcast(Intent(CONTRACT.ACTION_REFRESH_LIST))
            }, 1000)
        }

    }else{
        withContext(Dispatchers.Main) {
            renameTaskListener?.onRenameFailed(activity,activity.getString(R.string.failure))
        }
    }

}
