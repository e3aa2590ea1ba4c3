/*
 * Moves picked videos, images and audio into three app-specific folders and shows how many files
 * each folder holds. onCreate opens the system picker for one media type under its own request
 * code. onActivityResult then either streams the item through the content resolver on Android 11
 * and later, or, on older versions, renames the source file in place, copies it into the private
 * folder and deletes it. When the file cannot be written, that older path falls back to an SD card
 * tree grant that request code 555 persists. refreshSizes starts a FilesCounter task that counts
 * each folder's entries and writes the three labels back on the UI thread.
 */
package com.ixronor.videoplayer.privateFolder

import android.annotation.SuppressLint
import android.content.Intent
import android.content.UriPermission
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.documentfile.provider.DocumentFile

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Objects

import org.apache.commons.io.IOUtils

/**
 * The nullable view fields are filled once, when onCreate reads refs, and are dereferenced with !!
 * from then on, so nothing may touch them before setContentView and that read.
 */
@Suppress("UNCHECKED_CAST")
class PrivateFolderActivity : MediaBaseActivity() {
    /**
     * Rows that open the system picker for one media type; the matching request code later decides
     * the target folder.
     */
    var layoutAddVideo: LinearLayout? = null
    var layoutAddImage: LinearLayout? = null
    var layoutAddAudio: LinearLayout? = null

    /**
     * Rows that open PrivateListerActivity for one private type, passed under the extra key
     * private_type.
     */
    var layoutVideo: LinearLayout? = null
    var layoutImage: LinearLayout? = null
    var layoutAudio: LinearLayout? = null

    /**
     * Count labels, set by FilesCounter through runOnUiThread after it counts the folders in the
     * background.
     */
    var tvImageCount: TextView? = null
    var tvVideoCount: TextView? = null
    var tvAudioCount: TextView? = null
    /**
     * Holds the tree URI of the persisted grant being walked, or the one returned under request
     * code 555, where it is passed to takePersistableUriPermission.
     */
    private var fileUri: Uri? = null
    /**
     * A getter with side effects: each read looks up all nine views in the inflated layout, so it
     * must run after setContentView, and a second read repeats the lookups.
     */
    val refs: Unit
        get() {
            layoutAddVideo = findViewById<LinearLayout>(R.id.layoutAddVideo)
            layoutAddImage = findViewById<LinearLayout>(R.id.layoutAddImage)
            layoutAddAudio = findViewById<LinearLayout>(R.id.layoutAddAudio)
            layoutVideo = findViewById<LinearLayout>(R.id.layout_video)
            layoutImage = findViewById<LinearLayout>(R.id.layout_image)
            layoutAudio = findViewById<LinearLayout>(R.id.layout_audio)
            tvVideoCount = findViewById<TextView>(R.id.tv_video_count)
            tvImageCount = findViewById<TextView>(R.id.tv_image_count)
            tvAudioCount = findViewById<TextView>(R.id.tv_audio_count)
        }

    /**
     * The order of steps matters: inflate the layout, bind the fields through refs, then attach
     * listeners that dereference those fields with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_folder)
        // Reading the property runs its getter, which binds every view field.
        refs
        setSupportActionBar(findViewById(R.id.toolbar))
        title = "Private Folder"

        layoutVideo!!.setOnClickListener {
            startActivity(Intent(this, PrivateListerActivity::class.java).putExtra("private_type", CONTRACT.PRIVATE_TYPE_VIDS))

        }
        layoutImage!!.setOnClickListener {
            startActivity(Intent(this, PrivateListerActivity::class.java).putExtra("private_type", CONTRACT.PRIVATE_TYPE_IMGS))

        }
        layoutAudio!!.setOnClickListener {
            startActivity(Intent(this, PrivateListerActivity::class.java).putExtra("private_type", CONTRACT.PRIVATE_TYPE_AUDS))

        }

        // Each picker result comes back to onActivityResult under CODE_IMAGE_PICK, CODE_AUDIO_PICK
        // or CODE_VIDEO_PICK, and that code selects the private folder.
        layoutAddImage!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "image/*"
            startActivityForResult(intent, CODE_IMAGE_PICK)
        }
        layoutAddAudio!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "audio/*"
            startActivityForResult(intent, CODE_AUDIO_PICK)
        }
        layoutAddVideo!!.setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "video/*"
            startActivityForResult(intent, CODE_VIDEO_PICK)
        }

    }

    /**
     * Counts are recomputed on every resume, so files added or removed on other screens show up
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        refreshSizes()
    }

    /**
     * The folders are passed in the order video, image, audio, and FilesCounter reads the counts
     * by that position. The same three directory names are the move targets in onActivityResult
     * and processAndroid11, so they must stay in step.
     */
    fun refreshSizes() {
        val privateFolderArray = arrayOf(
            getExternalFilesDir("Pri_vid"),
            getExternalFilesDir("Pri_Img"),
            getExternalFilesDir("Pri_aud")
        )
        // A fresh task is created on every call, because an AsyncTask instance can be executed
        // only once.
        FilesCounter(this, privateFolderArray).execute()
    }

    /**
     * Handles RESULT_OK with a non-null data URI. A cancelled pick does nothing and triggers no
     * refresh. Android 11 and later hand the work to processAndroid11 on a new thread. Older
     * versions take the path-based branch for the request code and then schedule a delayed
     * refresh.
     */
    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (data != null && data.data != null) {
                val uri: Uri? = data.data
                // From Android 11 on, the picked item is moved by streaming through the content
                // resolver, not by file paths, off the UI thread, as a large file takes long to
                // copy. The early return skips the path-based branches and the delayed refresh
                // below, so the counts are updated once the move is done.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (uri != null) {
                        Thread {
                            processAndroid11(requestCode, uri)
                            runOnUiThread { refreshSizes() }
                        }.start()
                    }
                    return
                }
                // Below Android 11 each media branch maps the URI to a file path, renames the
                // source in place to its base name, then copies it into the private folder on a
                // worker thread.
                when (requestCode) {
                    CODE_VIDEO_PICK -> {
                        // If the URI cannot be mapped to a path, handling ends here, and the
                        // delayed refresh at the end is skipped too.
                        val path: String = NixonUtils.getPath(this, uri!!) ?: return
                        // Worked example: for /storage/emulated/0/DCIM/clip.mp4 the id is "/clip",
                        // leading separator included. File(parentDir, "/clip") and File(dir,
                        // "/clip") still resolve to a child named clip.
                        val videoId = path.substring(path.lastIndexOf(File.separator), path.lastIndexOf("."))
                        // The path is resolved a second time; requireNonNull throws if this lookup
                        // returns null.
                        val pickedPath =
                            Objects.requireNonNull(NixonUtils.getPath(this, uri))
                        val pickedFile = File(pickedPath)
                        val fileName = pickedFile.name
                        val extension =
                            fileName.substring(fileName.lastIndexOf("."), fileName.length)
                        // parentDir is the absolute path up to its last separator, so the renamed
                        // file stays in the same folder as the picked one.
                        val parentDir = pickedFile.absolutePath
                            .substring(0, pickedFile.absolutePath.lastIndexOf(File.separator))
                        val renamedFile = File(parentDir, videoId)

                        // The plain file is wrapped so that canWrite can be checked if the
                        // in-place rename fails.
                        var sourceDocumentFile = DocumentFile.fromFile(pickedFile)
                        // A successful rename shows that direct file access works; otherwise the
                        // code falls back to the SD card tree grants.
                        if (pickedFile.renameTo(renamedFile)) {
                            // The private copy carries only the base name, with no extension, and
                            // its name is chosen on the UI thread before the copy starts.
                            val privateCopy =
                                freeFile(getExternalFilesDir("Pri_vid"), videoId)
                            // The copy runs off the UI thread, as a large file takes long to copy.
                            Thread {
                                try {
                                    // copyFile creates the target file; if it throws, the catch
                                    // below restores the source name and shows the message.
                                    org.apache.commons.io.FileUtils.copyFile(renamedFile, privateCopy)
                                    // The picker's content URI is deleted only once the renamed
                                    // file is gone, so the provider drops its entry for the moved
                                    // item as well.
                                    if (renamedFile.delete()) {
                                        sourceDocumentFile = DocumentFile.fromSingleUri(this, uri!!)!!
                                        if (sourceDocumentFile.delete()) {
                                            Log.d("Scanning", "onActivityResult: deleted internal file from mediastore")
                                        }
                                    }
                                    NixonUtils.showToast(this, R.string.moved_to_private)
                                    // Counting starts an AsyncTask, which must be executed from
                                    // the UI thread, so the refresh is posted there from this
                                    // worker.
                                    runOnUiThread { refreshSizes() }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A failed copy gives the picked file its name back.
                                    renamedFile.renameTo(pickedFile)
                                    NixonUtils.showToast(this, e.message)
                                }
                            }.start()
                        } else {
                            // Only an unwritable source leads to the tree-grant path; if the file
                            // is writable but the rename still failed, nothing more is tried here.
                            if (!sourceDocumentFile.canWrite()) {
                                //We need to ask for permission
                                val persistedUriPermissions: List<UriPermission> =
                                    contentResolver.persistedUriPermissions
                                // Every persisted grant is tried in turn, and each one starts its
                                // own walk from its tree root.
                                if (persistedUriPermissions.size > 0) {
                                    for (uriPermission in persistedUriPermissions) {
                                        val parent: Uri = uriPermission.uri
                                        // When several grants exist, fileUri ends up holding the
                                        // last one walked.
                                        fileUri = parent
                                        var treeDir: DocumentFile? = DocumentFile.fromTreeUri(this, parent)

                                        // The file path is split into segments and walked from the
                                        // granted tree root. treeDir only moves down when a segment
                                        // exists under it, so segments above the tree root, such
                                        // as "storage" or the volume id, are skipped without
                                        // breaking the walk.
                                        val folderNames: Array<String> = pickedFile.path.split("/").toTypedArray()
                                        for (k in folderNames.indices) {
                                            if (treeDir != null) {
                                                // findFile lists the current directory's children
                                                // and matches them by display name, so each step of
                                                // the walk costs one listing.
                                                val nextFile = treeDir.findFile(folderNames[k])
                                                if (nextFile != null) {
                                                    if (pickedFile.name == nextFile.name) {
                                                        //found the file, rename it and then copy it to our folder
                                                        if (nextFile.renameTo(videoId)) {
                                                            val privateCopy = freeFile(
                                                                getExternalFilesDir("Pri_vid"),
                                                                videoId
                                                            )
                                                            // The renamed document is mapped back to a plain
                                                            // path so that commons-io can copy it as an ordinary
                                                            // file.
                                                            val renamedDocPath = NixonUtils.getPath(this, nextFile.uri)
                                                            val renamedDocFile = File(renamedDocPath)
                                                            // Copied off the UI thread, as a large file takes
                                                            // long.
                                                            Thread {
                                                                try {
                                                                    org.apache.commons.io.FileUtils.copyFile(renamedDocFile, privateCopy)
                                                                    // The source document is deleted only after the copy
                                                                    // returns, so a failed copy keeps the original.
                                                                    nextFile.delete()
                                                                    runOnUiThread { refreshSizes() }
                                                                } catch (e: Exception) {
                                                                    // If the copy fails, the document gets its original
                                                                    // name back and the error is shown on the UI thread.
                                                                    nextFile.renameTo(pickedFile.name)
                                                                    runOnUiThread {
                                                                        Toast.makeText(this, e.message, Toast.LENGTH_LONG)
                                                                            .show()
                                                                    }
                                                                    e.printStackTrace()
                                                                }
                                                            }.start()
                                                        } else {
                                                            //try asking for permission
                                                            startActivityForResult(
                                                                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                                                555
                                                            )
                                                            // The prompt asks for write access; request code 555
                                                            // is handled further down as a tree grant.
                                                            Toast.makeText(
                                                                this,
                                                                "please grant write permissions to your SD CARD",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        }
                                                    }
                                                    // The walk moves down into every segment it finds.
                                                    // The picked file is the last segment, so once it
                                                    // matches there is nothing left below it.
                                                    treeDir = nextFile
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    // With no persisted grant at all, the user is sent to choose a
                                    // tree. The current pick is not retried once access is
                                    // granted; the user has to pick the file again.
                                    startActivityForResult(
                                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                        555
                                    )
                                    Toast.makeText(
                                        this,
                                        "Please choose the ROOT of your SD CARD and click allow access",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                    // Follows the video branch step for step, but the target folder is Pri_aud.
                    CODE_AUDIO_PICK -> {
                        // This short toast appears before the path is resolved, even if the branch
                        // then returns early.
                        Toast.makeText(this, "aud", Toast.LENGTH_SHORT).show()
                        val path: String = NixonUtils.getPath(this, uri!!) ?: return
                        // Same base-name rule as for videos: .../Music/song.mp3 gives "/song".
                        val audioId = path.substring(path.lastIndexOf(File.separator), path.lastIndexOf("."))
                        val pickedPath =
                            Objects.requireNonNull(NixonUtils.getPath(this, uri))
                        val pickedFile = File(pickedPath)
                        val fileName = pickedFile.name
                        val extension =
                            fileName.substring(fileName.lastIndexOf("."), fileName.length)
                        val parentDir = pickedFile.absolutePath
                            .substring(0, pickedFile.absolutePath.lastIndexOf(File.separator))
                        val renamedFile = File(parentDir, audioId)

                        var sourceDocumentFile = DocumentFile.fromFile(pickedFile)
                        if (pickedFile.renameTo(renamedFile)) {
                            val privateCopy =
                                freeFile(getExternalFilesDir("Pri_aud"), audioId)
                            Thread {
                                try {
                                    org.apache.commons.io.FileUtils.copyFile(renamedFile, privateCopy)
                                    // Unlike the video branch, the outcome of deleting the source
                                    // URI is not logged.
                                    if (renamedFile.delete()) {
                                        sourceDocumentFile = DocumentFile.fromSingleUri(this, uri!!)!!
                                        sourceDocumentFile.delete()
                                    }
                                    NixonUtils.showToast(this, R.string.moved_to_private)
                                    runOnUiThread { refreshSizes() }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    renamedFile.renameTo(pickedFile)
                                    NixonUtils.showToast(this, e.message)
                                }
                            }.start()
                        } else {
                            // The SD card fallback matches the video branch; only the folder and
                            // the name differ.
                            if (!sourceDocumentFile.canWrite()) {
                                //We need to ask for permission
                                val persistedUriPermissions: List<UriPermission> =
                                    contentResolver.persistedUriPermissions
                                if (persistedUriPermissions.size > 0) {
                                    for (uriPermission in persistedUriPermissions) {
                                        val parent: Uri = uriPermission.uri
                                        fileUri = parent
                                        var treeDir: DocumentFile? = DocumentFile.fromTreeUri(this, parent)

                                        val folderNames: Array<String> = pickedFile.path.split("/").toTypedArray()
                                        for (k in folderNames.indices) {
                                            if (treeDir != null) {
                                                val nextFile = treeDir.findFile(folderNames[k])
                                                if (nextFile != null) {
                                                    if (pickedFile.name == nextFile.name) {
                                                        //found the file, rename it and then copy it to our folder
                                                        if (nextFile.renameTo(audioId)) {
                                                            val privateCopy = freeFile(
                                                                getExternalFilesDir("Pri_aud"),
                                                                audioId
                                                            )
                                                            val renamedDocPath = NixonUtils.getPath(this, nextFile.uri)
                                                            val renamedDocFile = File(renamedDocPath)
                                                            Thread {
                                                                try {
                                                                    org.apache.commons.io.FileUtils.copyFile(renamedDocFile, privateCopy)
                                                                    nextFile.delete()
                                                                    runOnUiThread { refreshSizes() }
                                                                } catch (e: Exception) {
                                                                    nextFile.renameTo(pickedFile.name)
                                                                    runOnUiThread {
                                                                        Toast.makeText(this, e.message, Toast.LENGTH_LONG)
                                                                            .show()
                                                                    }
                                                                    e.printStackTrace()
                                                                }
                                                            }.start()
                                                        } else {
                                                            //try asking for permission
                                                            startActivityForResult(
                                                                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                                                555
                                                            )
                                                            Toast.makeText(
                                                                this,
                                                                "please grant write permissions to your SD CARD",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        }
                                                    }
                                                    treeDir = nextFile
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    startActivityForResult(
                                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                        555
                                    )
                                    Toast.makeText(
                                        this,
                                        "Please choose the ROOT of your SD CARD and click allow access",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }

                    // Result of ACTION_OPEN_DOCUMENT_TREE. The chosen tree is persisted with read
                    // and write access, so it shows up in persistedUriPermissions on later picks
                    // and across restarts.
                    555 -> {
                        fileUri = data.data
                        if (fileUri != null) {
                            contentResolver.takePersistableUriPermission(
                                fileUri!!,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                        }
                    }
                    // Follows the video branch step for step, but the target folder is Pri_Img.
                    CODE_IMAGE_PICK -> {
                        val path: String = NixonUtils.getPath(this, uri!!) ?: return
                        // For .../Pictures/cat.png the id is "/cat", and the private copy is named
                        // cat.
                        val imageId = path.substring(path.lastIndexOf(File.separator), path.lastIndexOf("."))
                        val pickedPath =
                            Objects.requireNonNull(NixonUtils.getPath(this, uri))
                        val pickedFile = File(pickedPath)
                        val fileName = pickedFile.name
                        val extension =
                            fileName.substring(fileName.lastIndexOf("."), fileName.length)
                        val parentDir = pickedFile.absolutePath
                            .substring(0, pickedFile.absolutePath.lastIndexOf(File.separator))
                        val renamedFile = File(parentDir, imageId)

                        var sourceDocumentFile = DocumentFile.fromFile(pickedFile)
                        if (pickedFile.renameTo(renamedFile)) {
                            val privateCopy =
                                freeFile(getExternalFilesDir("Pri_Img"), imageId)
                            Thread {
                                try {
                                    org.apache.commons.io.FileUtils.copyFile(renamedFile, privateCopy)
                                    // As in the audio branch, the source URI is deleted only after
                                    // the renamed file is gone, and the outcome is not logged.
                                    if (renamedFile.delete()) {
                                        sourceDocumentFile = DocumentFile.fromSingleUri(this, uri!!)!!
                                        sourceDocumentFile.delete()
                                    }
                                    NixonUtils.showToast(this, R.string.moved_to_private)
                                    runOnUiThread { refreshSizes() }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    renamedFile.renameTo(pickedFile)
                                    NixonUtils.showToast(this, e.message)
                                }
                            }.start()
                        } else {
                            // The SD card fallback matches the video branch, targeting Pri_Img
                            // with imageId.
                            if (!sourceDocumentFile.canWrite()) {
                                //We need to ask for permission
                                val persistedUriPermissions: List<UriPermission> =
                                    contentResolver.persistedUriPermissions
                                if (persistedUriPermissions.size > 0) {
                                    for (uriPermission in persistedUriPermissions) {
                                        val parent: Uri = uriPermission.uri
                                        fileUri = parent
                                        var treeDir: DocumentFile? = DocumentFile.fromTreeUri(this, parent)

                                        val folderNames: Array<String> = pickedFile.path.split("/").toTypedArray()
                                        for (k in folderNames.indices) {
                                            if (treeDir != null) {
                                                val nextFile = treeDir.findFile(folderNames[k])
                                                if (nextFile != null) {
                                                    if (pickedFile.name == nextFile.name) {
                                                        //found the file, rename it and then copy it to our folder
                                                        if (nextFile.renameTo(imageId)) {
                                                            val privateCopy = freeFile(
                                                                getExternalFilesDir("Pri_Img"),
                                                                imageId
                                                            )
                                                            val renamedDocPath = NixonUtils.getPath(this, nextFile.uri)
                                                            val renamedDocFile = File(renamedDocPath)
                                                            Thread {
                                                                try {
                                                                    org.apache.commons.io.FileUtils.copyFile(renamedDocFile, privateCopy)
                                                                    nextFile.delete()
                                                                    runOnUiThread { refreshSizes() }
                                                                } catch (e: Exception) {
                                                                    nextFile.renameTo(pickedFile.name)
                                                                    runOnUiThread {
                                                                        Toast.makeText(this, e.message, Toast.LENGTH_LONG)
                                                                            .show()
                                                                    }
                                                                    e.printStackTrace()
                                                                }
                                                            }.start()
                                                        } else {
                                                            //try asking for permission
                                                            startActivityForResult(
                                                                Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                                                555
                                                            )
                                                            Toast.makeText(
                                                                this,
                                                                "please grant write permissions to your SD CARD",
                                                                Toast.LENGTH_SHORT
                                                            ).show()
                                                        }
                                                    }
                                                    treeDir = nextFile
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    startActivityForResult(
                                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                                        555
                                    )
                                    Toast.makeText(
                                        this,
                                        "Please choose the ROOT of your SD CARD and click allow access",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
                // Schedules a refresh one second after every path-based result. This runs
                // alongside the refresh that a successful copy posts, because the copy threads may
                // still be running at this point. Handler() binds to the UI thread's looper.
                Handler().postDelayed({ refreshSizes() }, 1000)
            }
        }
    }

    /**
     * Every menu item is reported as handled; only the settings item opens a screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_settings) {
            startActivity(Intent(this, PrivateFolderSettings::class.java))
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_private_folder, menu)
        return true
    }

    /**
     * Counts the entries in each given folder off the UI thread. It holds the activity weakly, so
     * a screen closed during the count can still be collected; in that case no labels are set.
     */
    private class FilesCounter(activity: PrivateFolderActivity, private val folders: Array<File?>) :
        AsyncTask<Void?, Void?, Void?>() {
        var weakReference: WeakReference<PrivateFolderActivity>

        override fun doInBackground(vararg params: Void?): Void? {
            // A folder whose listing is null adds no entry, so sizes can end up with fewer than
            // three counts.
            val sizes = ArrayList<Int>()
            for (file in folders) {
                val files = file!!.listFiles()
                if (files != null)
                    sizes.add(files.size)
            }
            // Views may only be touched on the main thread, so the texts are set from there.
            weakReference.get()?.runOnUiThread {
                // If sizes is short, or the activity has gone so that get() yields null, the
                // exception is swallowed by the empty catch and the labels keep their old text.
                try {
                    // With 4 files in the video folder, the label reads "4 Videos".
                    weakReference.get()!!.tvVideoCount!!.text = "${sizes[0]} Videos"
                    weakReference.get()!!.tvImageCount!!.text = "${sizes[1]} Images"
                    weakReference.get()!!.tvAudioCount!!.text = "${sizes[2]} Audios"
                } catch (e: Exception) {
                }
            }
            return null
        }

        /**
         * Only the weak reference to the activity is stored, not the activity itself.
         */
        init {
            weakReference = WeakReference<PrivateFolderActivity>(activity)
        }
    }

    /**
     * Runs on a worker thread on Android 11 and later. It reads the picked item through the
     * content resolver, writes it to a new file in the matching private folder, then deletes the
     * source through DocumentsContract. The three branches differ only in target folder, and a
     * request code outside the three does nothing.
     */
    private fun processAndroid11(code: Int, uri: Uri) {
        if (code == CODE_IMAGE_PICK) {
            try {
                // The stream is opened before the display name is known.
                val inputStream = contentResolver.openInputStream(uri)
                val displayName = getFileName(uri) ?: return
                // The name is cut at its first dot: holiday.final.jpg becomes holiday. A name like
                // .hidden is kept whole, because its dot is at index 0, which fails the index > 0
                // test.
                val index = displayName.indexOf(".")
                val newName = if (index > 0) displayName.substring(0, index) else displayName
                NixonUtils.log("renamed to $newName")
                // A second file with the same stripped name gets a numbered name, so it does not
                // overwrite the earlier private copy.
                val outputFile = freeFile(getExternalFilesDir("Pri_Img"), newName).apply { createNewFile() }
                val outputStream: OutputStream = FileOutputStream(outputFile)

                // IOUtils.copy streams the whole content before the delete, so if the copy throws,
                // the source document stays in place.
                IOUtils.copy(inputStream, outputStream)
                // If the provider refuses the delete, the private copy already exists, and the
                // catch shows the error message.
                DocumentsContract.deleteDocument(applicationContext.contentResolver, uri)
                inputStream?.close()
                outputStream.close()
                NixonUtils.showToast(this, R.string.moved_to_private)
            } catch (e: Throwable) {
                NixonUtils.showToast(this, e.message)
            }
        }
        // Same steps as the image branch, writing into Pri_vid.
        if (code == CODE_VIDEO_PICK) {
            try {
                val inputStream = contentResolver.openInputStream(uri)
                val displayName = getFileName(uri) ?: return
                val index = displayName.indexOf(".")
                val newName = if (index > 0) displayName.substring(0, index) else displayName
                NixonUtils.log("renamed to $newName")
                val outputFile = freeFile(getExternalFilesDir("Pri_vid"), newName).apply { createNewFile() }
                val outputStream: OutputStream = FileOutputStream(outputFile)

                IOUtils.copy(inputStream, outputStream)
                DocumentsContract.deleteDocument(applicationContext.contentResolver, uri)
                inputStream?.close()
                outputStream.close()
                NixonUtils.showToast(this, R.string.moved_to_private)
            } catch (e: Throwable) {
                NixonUtils.showToast(this, e.message)
            }
        }
        // Same steps as the image branch, writing into Pri_aud.
        if (code == CODE_AUDIO_PICK) {
            try {
                val inputStream = contentResolver.openInputStream(uri)
                val displayName = getFileName(uri) ?: return
                val index = displayName.indexOf(".")
                val newName = if (index > 0) displayName.substring(0, index) else displayName
                NixonUtils.log("renamed to $newName")
                val outputFile = freeFile(getExternalFilesDir("Pri_aud"), newName).apply { createNewFile() }
                val outputStream: OutputStream = FileOutputStream(outputFile)

                IOUtils.copy(inputStream, outputStream)
                DocumentsContract.deleteDocument(applicationContext.contentResolver, uri)
                inputStream?.close()
                outputStream.close()
                NixonUtils.showToast(this, R.string.moved_to_private)
            } catch (e: Throwable) {
                NixonUtils.showToast(this, e.message)
            }
        }
    }

    /**
     * Returns the provider's display name for a content URI. It falls back to the last segment of
     * the URI path, so a path of /external/video/clip.mp4 gives clip.mp4.
     */
    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // If the row has no DISPLAY_NAME column, the first column is read instead.
                    result = cursor.getString(if (columnIndex == -1) 0 else columnIndex)
                }
            } finally {
                // The cursor is closed in finally, so it is released even if reading the row
                // throws.
                cursor?.close()
            }
        }
        if (result == null) {
            // This fallback is reached by non-content URIs and by content rows that gave no name.
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }


    companion object {
        const val TAG = "PrivateFolderActivity"

        /**
         * The file [name] in [dir], or "name (1)", "name (2)" and so on when that is taken, so a
         * file moved in never overwrites an earlier private copy.
         */
        @JvmStatic
        fun freeFile(dir: File?, name: String): File {
            // Worked example: with clip and clip (1) already present, the loop checks clip, then
            // clip (1), and returns clip (2). The counter starts at 1 and rises by one on each
            // taken name.
            var file = File(dir, name)
            var n = 1
            while (file.exists()) file = File(dir, "$name (${n++})")
            return file
        }

        /**
         * Request codes for the three pickers, with 555 used for the tree grant; onActivityResult
         * tells them apart, so they must stay distinct.
         */
        private const val CODE_VIDEO_PICK = 57
        private const val CODE_IMAGE_PICK = 54
        private const val CODE_AUDIO_PICK = 56
    }
}
