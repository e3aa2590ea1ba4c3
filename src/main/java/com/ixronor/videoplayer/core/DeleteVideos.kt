package com.ixronor.videoplayer.core

import android.app.Activity
import androidx.documentfile.provider.DocumentFile
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelVideo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes a collection of videos one after another, triggering listener callbacks.
 * - Must be called from a coroutine.
 * - Sets `deletedAll` to false when a writable file could not be deleted.
 * - Reports progress, failure and completion on the main thread.
 *
 * @param modelVideoList  Videos to delete.
 * @param listener        Callback listener for progress, failure and completion.
 */
suspend fun Activity.deleteVideosNow(
    modelVideoList: List<ModelVideo>,
    listener: DeleteTaskListener
) {
    var deletedAll = true
    // Zero-based count of videos handled so far; each progress report receives the value taken
    // before it is incremented.
    var currentIndex = 0
    for (model in modelVideoList) {
        // Throws on a null path, which aborts the whole batch before any completion callback.
        val path = model.path!!
        val file = File(path)
        val documentFile = DocumentFile.fromFile(file)

        var unlockState = false

        if (documentFile.canWrite()) {
            // Direct deletion
            if (documentFile.delete()) {
                NixonDatabase.getInstance(this).getDAO().deleteVideo(model)
            } else {
                // Unlike the tree path, a failed direct delete keeps going and still reports
                // progress.
                deletedAll = false
            }
        } else {
            /** Check the folder access already granted by the user */
            val urisTree = contentResolver.persistedUriPermissions
            if (urisTree.isNotEmpty()) {
                // Walk each granted folder looking for the file
                for (tree in urisTree) {
                    val treeFolderParents = DocumentFile.fromTreeUri(this, tree.uri)
                    // Splitting an absolute path yields an empty first segment; findFile misses it
                    // and the loop skips it without descending.
                    val filterDir = file.path.split(File.separator).toTypedArray()

                    var currentParent: DocumentFile? = treeFolderParents
                    for (part in filterDir) {
                        val parent = currentParent ?: break
                        // Unmatched segments are skipped rather than ending the walk, so the walk
                        // stays at the current folder and tries the next segment.
                        val subChile = parent.findFile(part) ?: continue
                        // Delete the entry whose name matches the file
                        if (file.name == subChile.name) {
                            // Any entry named like the file on the way down is deleted, and a
                            // later granted folder can overwrite this result.
                            unlockState = subChile.delete()
                        }
                        currentParent = subChile
                    }
                }
            } else {
                /** No granted folders: ask the user to grant access */
                NixonUtils.askTheUserToGrantPermissions(this)
            }

            // Reached also after asking for permission, when unlockState is still false, so that
            // path always reports failure.
            if (unlockState) {
                NixonDatabase.getInstance(this).getDAO().deleteVideo(model)
            } else {
                // Report the failure on the main thread and stop
                withContext(Dispatchers.Main) {
                    notifyVideoDeletionFailed(listener, this@deleteVideosNow, model)
                }
                // Stops the batch with no progress report for this video; completion is still
                // reported after the loop.
                break
            }
        }

        // Report progress on the main thread.
        val safeCurrentIndex = currentIndex
        currentIndex++
        withContext(Dispatchers.Main) {
            notifyVideoDeletionProgress(listener, this@deleteVideosNow, safeCurrentIndex, modelVideoList)
        }
    }

    // Report completion on the main thread.
    withContext(Dispatchers.Main) {
        notifyVideoDeletionSuccess(listener, this@deleteVideosNow)
    }
}
