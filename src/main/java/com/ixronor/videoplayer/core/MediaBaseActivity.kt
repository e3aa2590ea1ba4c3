/*
 * Base activity that applies the saved language and theme when created and finishes media-store
 * operations the user confirmed in another activity. onActivityResult branches on request code: a
 * storage grant is made persistent, 101 deletes every item queued in NixonUtils.videosToDelete and
 * NixonUtils.musicsToDelete, and 102 renames NixonUtils.toBeNamed to
 * NixonUtils.toBeRenamedNewName. Those NixonUtils fields are shared state that must be filled
 * before the confirming activity starts, and they are reset here once processed. Content provider
 * and database work runs in coroutines on Dispatchers.IO.
 */
package com.ixronor.videoplayer.core

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.localization.Prefs
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class MediaBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The locale is applied before the theme. Both are read from preferences on each creation,
        // so a changed setting shows up the next time an activity is created.
        setLocale(Prefs.getLanguage(this))
        setTheme(this)


    }

    /**
     * Replaces the locale in this activity's Resources configuration so string lookups resolve in
     * the chosen language. An empty language leaves the current configuration as it is.
     */
    private fun setLocale(lang: String?) {
        if (lang == "") return
        val myLocale = Locale(lang)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale
        res.updateConfiguration(conf, dm)
    }

    companion object {
        /**
         * Reads the theme preference, which defaults to "dark" when none is stored, and calls the
         * matching NixonUtils night-mode method. Any value other than "system", "dark" or "light"
         * changes nothing.
         */
        fun setTheme(context: Context) {
            val theme =
                PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.key_theme), "dark")

            if (theme != null) {
                when (theme) {
                    "system" -> {
                        NixonUtils.setNightModeAuto()
                    }
                    "dark" -> {
                        NixonUtils.setNightModeYes()

                    }
                    "light" -> {
                        NixonUtils.setNightModeNo()

                    }
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri: Uri
        // Only a successful result that carries a Uri for the storage write request is handled.
        // Taking a persistable grant keeps read and write access to that Uri after the app
        // restarts.
        if (resultCode == RESULT_OK && requestCode == CONTRACT.EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST && data != null && data.data != null) {
            uri = data.data!!
            if (data.data != null) {
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
        // Deletion confirmed: remove the queued media, then rescan the library
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Content resolver and database calls block, so the deletions run on Dispatchers.IO.
            CoroutineScope(Dispatchers.IO).launch {
                for (model in NixonUtils.videosToDelete) {
                    // Each item has its own try block. If the provider delete throws, only that
                    // item's database removal is skipped, and the loop goes on to the next item.
                    try {
                        contentResolver.delete(
                            ContentUris.withAppendedId(
                                MediaStore.Video.Media.getContentUri("external"),
                                model.id.toLong()
                            ), null
                        )
                        NixonDatabase.getInstance(this@MediaBaseActivity).getDAO().deleteVideo(model)

                    } catch (ignore: Throwable) {

                    }

                }

                // Music items are deleted through the Audio content Uri, where their ids belong.
                for (model in NixonUtils.musicsToDelete) {
                    try {
                        contentResolver.delete(
                            ContentUris.withAppendedId(
                                MediaStore.Audio.Media.getContentUri("external"),
                                model.id.toLong()
                            ), null
                        )
                        NixonDatabase.getInstance(this@MediaBaseActivity).getDAO().deleteMusic(model)
                    } catch (ignore: Throwable) {

                    }
                }

                // The queues are cleared only after both loops have run. The library is then
                // rescanned so the lists match what was actually deleted.
                NixonUtils.videosToDelete.clear()
                NixonUtils.musicsToDelete.clear()
                Loader.scanLibrary(this@MediaBaseActivity)
            }
        }

        // Rename confirmed: apply the pending new name
        if (requestCode == 102 && resultCode == RESULT_OK) {
            // This toast is shown on the main thread before any rename work starts.
            NixonUtils.showToast(this, "Renaming in progress")
            CoroutineScope(Dispatchers.IO).launch {
                // Nothing is renamed when no new name is pending.
                if (TextUtils.isEmpty(NixonUtils.toBeRenamedNewName))
                    return@launch
                val model: Any? = NixonUtils.toBeNamed
                if (model is ModelMusic) {
                    // Music ids belong to the Audio collection, so the Uri is built there. Only
                    // DISPLAY_NAME is changed.
                    val uri: Uri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.getContentUri("external"),
                        model.id.toLong()
                    )
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, NixonUtils.toBeRenamedNewName)

                    }
                    val updatedRows = contentResolver.update(uri, values, null)
                    // The in-memory model and its database row are updated only when the provider
                    // reports at least one changed row. The path is rebuilt from folderPath:
                    // folderPath "/storage/Music" and name "song.mp3" give
                    // "/storage/Music/song.mp3".
                    if (updatedRows > 0) {
                        model.name = NixonUtils.toBeRenamedNewName
                        model.path = model.folderPath + File.separator + NixonUtils.toBeRenamedNewName
                        NixonDatabase.getInstance(this@MediaBaseActivity).getDAO().update(model)
                        NixonUtils.showToast(this@MediaBaseActivity, "Successfully renamed")
                    }
                } else if (model is ModelVideo) {
                    // These are the same steps as the music branch, but they run against the Video
                    // collection.
                    val uri: Uri = ContentUris.withAppendedId(
                        MediaStore.Video.Media.getContentUri("external"),
                        model.id.toLong()
                    )
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, NixonUtils.toBeRenamedNewName)

                    }
                    val updatedRows = contentResolver.update(uri, values, null)
                    if (updatedRows > 0) {
                        model.name = NixonUtils.toBeRenamedNewName
                        model.path = model.folderPath + File.separator + NixonUtils.toBeRenamedNewName
                        NixonDatabase.getInstance(this@MediaBaseActivity).getDAO().update(model)
                        NixonUtils.showToast(this@MediaBaseActivity, "Successfully renamed")

                    }
                }
                // The pending rename state is cleared after either branch, even when the update
                // changed no rows.
                NixonUtils.toBeNamed = null
                NixonUtils.toBeRenamedNewName = ""
            }
            sendBroadcast(Intent(CONTRACT.ACTION_LIBRARY_SCAN_COMPLETED))
        }
    }
}
