/*
 * Moves each music file into the app's private audio folder in external files storage and deletes
 * its database row. The listener hears of success only when no item recorded a failure. For each
 * item the code first tries a plain java.io rename that strips the extension, then copies the
 * renamed file and deletes it. If that rename fails and the file is not writable, it walks the
 * persisted document-tree grants down the original path and does the rename, copy and delete
 * through the Storage Access Framework. Without a grant, or when that rename fails, it opens the
 * tree picker with request code 555 and marks the run as failed.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.documentfile.provider.DocumentFile

import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.models.ModelMusic
import com.safedk.android.utils.Logger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.io.FileUtils

class MoveMusicsToPrivateFolder (
    private val list: ArrayList<ModelMusic>,
    private val context: Activity,
    private val myListener: MyListener
) {

    suspend fun run() {
        var successFull = true
        for (modelMusic in list) {
            // Takes the name from the last separator up to the last dot, so the separator stays
            // and the extension goes: "/sdcard/Music/song.mp3" gives "/song". A path with no dot
            // makes lastIndexOf return -1, so substring throws outside any try and ends the run.
            val newName = modelMusic.path!!.substring(
                modelMusic.path!!.lastIndexOf(File.separator),
                modelMusic.path!!.lastIndexOf(".")
            )

            var fs = File(modelMusic.path)
            val extension = fs.name!!.substring(
                fs.name!!.lastIndexOf("."),
                (fs.name)!!.length
            )

            // Taken before the rename so the fallback branch can test writability and match the
            // original display name.
            var df = DocumentFile.fromFile(File(modelMusic.path))

            val newPath =
                fs.absolutePath.substring(0, fs.absolutePath.lastIndexOf(File.separator))

            val initialfile = fs
            // File("/sdcard/Music", "/song") resolves to "/sdcard/Music/song", the same folder
            // without the extension.
            fs = File(newPath, newName)

            if (initialfile.renameTo(fs)) {
                val sourceLocation: File = fs
                val targetLocation = File(
                    context.getExternalFilesDir(CONTRACT.PRIVATE_FOLDER_AUDIO),
                    newName
                )
                try {
                    FileUtils.copyFile(sourceLocation, targetLocation)
                    // The database row is removed only after the copy succeeded, the renamed file
                    // was deleted and nothing is left at the original path.
                    if (sourceLocation.delete()) {
                        df = DocumentFile.fromFile(File(modelMusic.path))
                        if (!df.exists() || df.delete()) {
                            Log.d("Scanning", "NixonUtils move to private music")

                            val nixonDatabase = NixonDatabase.getInstance(context)
                            nixonDatabase.getDAO().deleteMusic(modelMusic, MoveMusicsListenerOne(context))
                        }
                    }
                } catch (e: Exception) {
                    successFull = false
                    e.printStackTrace()
                }
            } else if (!df.canWrite()) {
                val trees = context.contentResolver.persistedUriPermissions
                if (trees.size > 0) {

                    // Walk each granted tree along the original path to find the document
                    for (permission in trees) {
                        var treeFiles = DocumentFile.fromTreeUri(context, permission.uri)

                        // Splits the original path, so "/mnt/sd/Music/a.mp3" yields "", "mnt",
                        // "sd", "Music", "a.mp3", and looks each segment up under the current tree
                        // level.
                        for (path in initialfile.path.split(File.separator).toTypedArray()) {
                            if (treeFiles == null) {
                                break
                            }
                            // A segment that is not found, such as the empty leading one, is
                            // skipped without descending.
                            val documentFile = treeFiles!!.findFile(path) ?: continue
                            // Only the document whose name equals the original file name is
                            // renamed, copied and deleted.
                            if (df.name == documentFile.name) {
                                if (documentFile.renameTo(newName)) {
                                    val targetLocation: File = File(
                                        context.getExternalFilesDir(CONTRACT.PRIVATE_FOLDER_AUDIO),
                                        newName
                                    )
                                    // The copy source is resolved back from the renamed document's
                                    // URI to a file path through NixonUtils.getPath.
                                    val sourceLocation =
                                        File(NixonUtils.getPath(context, documentFile.uri))

                                    try {
                                        FileUtils.copyFile(sourceLocation, targetLocation)
                                        if (documentFile.delete()) {
                                            val nixonDatabase = NixonDatabase.getInstance(context)
                                            nixonDatabase.getDAO().deleteMusic(modelMusic, MoveMusicsListenerTwo(context))
                                        }
                                    } catch (e: Exception) {
                                        NixonUtils.showToast(context, e.message)
                                        successFull = false
                                        e.printStackTrace()
                                    }
                                } else {
                                    startActivityForResult(
                                        context,
                                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                        555
                                    )
                                    NixonUtils.showToast(
                                        context,
                                        "please grant write permissions to your SD CARD"
                                    )
                                    successFull = false
                                }
                            }
                            // Descends into the matched document so the next segment is searched
                            // one level deeper.
                            treeFiles = documentFile
                        }
                    }
                } else {
                    startActivityForResult(
                        context,
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        555
                    )
                    NixonUtils.showToast(
                        context, "Please choose the ROOT of your SD CARD and " +
                                "click allow access"
                    )
                    successFull = false
                }
            }
        }
        // Runs once after every item has been tried, whatever each item's outcome.
        finish(successFull)
    }

    /**
     * Only a fully successful run notifies the listener, on the main dispatcher. A failed run
     * returns without any callback.
     */
    private suspend fun finish(successFull: Boolean) {
        if (successFull) {
            withContext(Dispatchers.Main) {
                MoveMusicsToPrivateFolderSuccess(myListener).run(this)
            }
        }
    }

    /**
     * Logs a fixed marker, then forwards to the activity unless the intent or activity is null.
     * The picker's result comes back to the activity under the given request code.
     */
    private fun startActivityForResult(activity: Activity?, intent: Intent?, requestCode: Int) {
        Logger.d(
            "SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V"
        )
        if (intent == null) {
            return
        }
        activity?.startActivityForResult(intent, requestCode)
    }
}
