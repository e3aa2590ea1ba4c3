/*
 * Deletes each music file in the list and its database record, posting failure, progress and final
 * success notices to an optional listener on the main thread. A file the app can write is deleted
 * directly. Otherwise the code searches every persisted tree permission for the file and deletes
 * it through the storage access framework. If no tree deletion succeeds, or no trees were ever
 * granted, the loop stops at that item.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import androidx.documentfile.provider.DocumentFile
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.models.ModelMusic
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Activity.deleteMusicsNow(musicList: List<ModelMusic>, listener: DeleteTaskListener?) {
    // Starts at -1 because it is incremented at the top of each pass, so the first item reports
    // index 0.
    var index = -1
    for (music in musicList) {
        index ++
        val myFile = File(music.path!!)
        val documentFile = DocumentFile.fromFile(myFile)
        if(documentFile.canWrite()){
            if (documentFile.delete()) {
                NixonDatabase.getInstance(this).getDAO().deleteMusic (music)
            } else {
                withContext(Dispatchers.Main){
                    DeletionFailedNotice(listener,this@deleteMusicsNow, music).run()
                }
            }
        } else{
            // Without direct write access, deletion has to go through document trees the user
            // granted earlier.
            val perms = contentResolver.persistedUriPermissions
            if(perms.isNotEmpty()){
                var deleted: Boolean = false
                for( perm in perms){
                    NixonUtils.log("Deletion... PERSISTED PERMISSION = $perm")
                    val currentParent = perm.uri
                    var parentDocument: DocumentFile? = DocumentFile.fromTreeUri(this, currentParent)
                        NixonUtils.log("onClick: PERMISSION  document file now null == ${parentDocument == null}")
                        val documentPath = myFile.path
                        // An absolute path such as /storage/emulated/0/Music/a.mp3 splits into an
                        // empty first part, then storage, emulated, 0, Music and a.mp3.
                        val parts: Array<String> = documentPath.split(File.separator).toTypedArray()
                        for (s in parts) {
                            NixonUtils.log("inForEachOfParts $s")
                        }
                        // Walk down the granted tree along the path parts until the file itself is reached
                        var startingIndex = 0
                        for (i in startingIndex until parts.size) {
                            if (parentDocument != null) {
                                // Parts not found under the current document are skipped. For a
                                // tree granted at Music, the parts above it and Music itself find
                                // nothing, and a.mp3 matches a child of the root.
                                val nextDocument = parentDocument.findFile(parts[i])
                                if (nextDocument != null) {
                                    parentDocument = nextDocument
                                    if (myFile.name == nextDocument.name){
                                        deleted = nextDocument.delete()
                                    }
                                }
                            }
                        }
                }
                if(!deleted){
                    withContext(Dispatchers.Main){
                        DeletionFailedWithNewlineNotice(listener,this@deleteMusicsNow, music).run()
                    }
                    // break only leaves the loop, so the success notice after it is still posted.
                    break
                }
                NixonDatabase.getInstance(this).getDAO().deleteMusic (music)
            } else{
                // With no granted trees, the user is prompted for access and the batch stops at
                // this item.
                NixonUtils.askTheUserToGrantPermissions(this)
                withContext(Dispatchers.Main){
                    DeletionFailedWithNewlineNotice(listener,this@deleteMusicsNow, music).run()
                }
                break
            }
        }
        // Progress is reported after every item that does not break the loop, including ones whose
        // direct delete failed.
        withContext(Dispatchers.Main){
            DeletionProgressNotice(listener,this@deleteMusicsNow, index, musicList).run()
        }
    }
    withContext(Dispatchers.Main){
        DeletionSuccessNotice(listener,this@deleteMusicsNow).run()
    }
}
