/*
 * All members live in the companion object, so callers need no instance, and none of the helpers
 * keep state except the pending fields at the top. Stored settings go through getPrefs, and the
 * sorting helpers read the stored sort and sort style from there. On Android 11 and later, delete
 * and rename first record what is pending in the companion fields and then start a MediaStore
 * confirmation with request code 101 or 102. Below Android 11 they do the work at once in a
 * coroutine on the IO dispatcher. That is why showToast posts to the main thread.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.media.audiofx.AudioEffect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.DeleteTaskListener
import com.ixronor.videoplayer.interfaces.RenameTaskListener
import com.ixronor.videoplayer.models.ModelFrag
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import com.ixronor.videoplayer.searchTab.SearchActivity
import com.ixronor.videoplayer.settings.SettingsActivity
import com.ixronor.videoplayer.tabVideo.CustomPlayerActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Shared helpers of the whole app: toasts and logging, stored settings, sorting, navigation and
 * the file operations with the state they leave pending for MediaBaseActivity.onActivityResult.
 */
class NixonUtils {
    companion object {

        /** Pending delete of request 101, read and cleared by MediaBaseActivity. */
        @JvmStatic
        val videosToDelete = ArrayList<ModelVideo>()
        /**
         * deleteVideos and deleteMusics clear both lists before filling one, so only one batch of
         * one kind is pending at any time.
         */
        @JvmStatic
        val musicsToDelete = ArrayList<ModelMusic>()

        /** Pending rename of request 102: the ModelVideo or ModelMusic and its new name. */
        @JvmStatic
        var toBeNamed: Any? = null
        /**
         * Set together with toBeNamed, and only in rename on Android 11 and later; nothing here
         * clears it afterwards.
         */
        @JvmStatic
        var toBeRenamedNewName: String = ""

        /** Set by the settings when a tab is shown or hidden; MainActivity then runs init() again. */
        @JvmStatic
        var shouldInitAgain = false

        // ---------------------------------------------------------------- logging and toasts

        @JvmStatic
        fun log(message: String?) {
            // A null message is written as the text "null" rather than passed on as null.
            Log.d("NixonUtils", message ?: "null")
        }

        /** Posted to the main thread, since callers call it from background threads too. */
        @JvmStatic
        fun showToast(context: Context?, message: String?) {
            // A null context drops the toast silently, so callers may pass a detached fragment's
            // context.
            if (context == null) return
            Handler(Looper.getMainLooper()).post {
                // Uses the application context, so the queued toast does not refer to an activity
                // that may have closed before the post runs.
                Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun showToast(context: Context?, @StringRes message: Int) {
            if (context == null) return
            // The string resource is resolved on the calling thread; only the toast itself is
            // posted.
            showToast(context, context.getString(message))
        }

        // ---------------------------------------------------------------- formatting

        /** 65000 gives "01:05", 3725000 gives "01:02:05". */
        @JvmStatic
        fun formatMillis(millis: Long): String {
            // Worked example for 3725000 ms: hours is 1, minutes is 62 % 60 = 2 and seconds is
            // 3725 % 60 = 5, so the result is "01:02:05".
            val hours = TimeUnit.MILLISECONDS.toHours(millis)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            // The hour field appears only when at least one whole hour is present. Locale.US keeps
            // the digits ASCII whatever the device language.
            return if (hours > 0) String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
            else String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }

        /** 1536 gives "1.5 KB"; sizes are in bytes. */
        @JvmStatic
        fun convertToStringRepresentation(size: Long): String {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            var value = size.toDouble()
            var unit = 0
            // The loop stops at TB, so a value of 1024 TB or more stays in TB. Negative sizes
            // never enter the loop and stay in B.
            while (value >= 1024 && unit < units.size - 1) {
                value /= 1024
                unit++
            }
            // 5000000 bytes gives 4882.8 and then 4.77, which "0.#" prints as "4.8 MB".
            // DecimalFormat follows the default locale, so the decimal separator may be a comma.
            return DecimalFormat("0.#").format(value) + " " + units[unit]
        }

        @JvmStatic
        fun getDate(milliSeconds: Long, dateFormat: String): String {
            // A new formatter is built for each call. It uses the caller's pattern with the
            // default locale and time zone.
            return SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date(milliSeconds))
        }

        /** Colours each occurrence of the query in the name and the folder. */
        @JvmStatic
        fun setHighlightedQuery(tvName: TextView?, tvFolder: TextView?, name: String?, folder: String?, query: String?) {
            // A null view is skipped, so either line can be highlighted alone.
            tvName?.text = highlight(name, query)
            tvFolder?.text = highlight(folder, query)
        }

        private fun highlight(text: String?, query: String?): CharSequence? {
            // An empty query returns the text unchanged. This also keeps the loop below from
            // spinning forever, since indexOf of an empty string would never move start forward.
            if (text == null || TextUtils.isEmpty(query)) return text
            val spannable = SpannableString(text)
            // The match ignores case. The query is non-null here because the isEmpty check above
            // has passed.
            var start = text.indexOf(query!!, 0, true)
            while (start >= 0) {
                spannable.setSpan(ForegroundColorSpan(Color.YELLOW), start, start + query.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the end of each match, so matches never overlap: query
                // "aa" in "aaa" colours only the first two characters.
                start = text.indexOf(query, start + query.length, true)
            }
            return spannable
        }

        // ---------------------------------------------------------------- stored settings

        @JvmStatic
        fun getPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences(CONTRACT.SHARED_PREFS_FOR_STORAGE, Context.MODE_PRIVATE)

        /**
         * This is a separate store from getPrefs. A key written through one is not seen through
         * the other.
         */
        @JvmStatic
        fun getDefaultPrefs(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        /** PendingIntent flag: immutable where the platform knows the flag. */
        @JvmStatic
        fun getImmutable(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

        /** The property form of [getImmutable], for the callers that read it as a property. */
        @get:JvmName("immutable")
        val immutable: Int
            get() = getImmutable()

        /**
         * This check chooses between the confirmation path and the direct path in deleteVideos,
         * deleteMusics and rename.
         */
        @JvmStatic
        fun android11(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        /**
         * Each getter below pairs with the setter after it on the same CONTRACT key. When nothing
         * has been stored yet, the getter returns the default given here.
         */
        @JvmStatic
        fun getRepeat(context: Context): Int = getPrefs(context).getInt(CONTRACT.REPEAT_MODE_KEY, CONTRACT.REPEAT_MODE_ALL)

        /**
         * apply writes to disk in the background, but a read right after it in the same process
         * already sees the new value.
         */
        @JvmStatic
        fun storeRepeat(context: Context, repeat: Int) = getPrefs(context).edit().putInt(CONTRACT.REPEAT_MODE_KEY, repeat).apply()

        @JvmStatic
        fun getBackgroundPlay(context: Context): Boolean = getPrefs(context).getBoolean(CONTRACT.BACKGROUND_PLAY, false)

        @JvmStatic
        fun setBackgroundPlay(context: Context, play: Boolean) = getPrefs(context).edit().putBoolean(CONTRACT.BACKGROUND_PLAY, play).apply()

        /**
         * The list layout is the default until the user picks another layout.
         */
        @JvmStatic
        fun getListview(context: Context): Boolean = getPrefs(context).getBoolean(CONTRACT.KEY_IS_LIST_VIEW, true)

        @JvmStatic
        fun storeListview(context: Context, isList: Boolean) = getPrefs(context).edit().putBoolean(CONTRACT.KEY_IS_LIST_VIEW, isList).apply()

        /**
         * The default is date added, and together with the descending default below, newest items
         * come first.
         */
        @JvmStatic
        fun getSort(context: Context): Int = getPrefs(context).getInt(CONTRACT.SORT_KEY, CONTRACT.SORT_BY_DATE)

        @JvmStatic
        fun storeSort(context: Context, sort: Int) = getPrefs(context).edit().putInt(CONTRACT.SORT_KEY, sort).apply()

        @JvmStatic
        fun getSortStyle(context: Context): Int = getPrefs(context).getInt(CONTRACT.SORT_STYLE_KEY, CONTRACT.SORT_STYLE_DESCENDING)

        @JvmStatic
        fun storeSortStyle(context: Context, style: Int) = getPrefs(context).edit().putInt(CONTRACT.SORT_STYLE_KEY, style).apply()

        /** -1 while no passcode has been set. */
        @JvmStatic
        fun getPasscode(context: Context): Int = getPrefs(context).getInt(CONTRACT.KEY_PASSCODE, -1)

        /**
         * This overwrites any earlier passcode. getPasscode keeps returning -1 until this has been
         * called once.
         */
        @JvmStatic
        fun storePasscode(context: Context, passcode: Int) = getPrefs(context).edit().putInt(CONTRACT.KEY_PASSCODE, passcode).apply()

        @JvmStatic
        fun getFingerPrintLogin(context: Context): Boolean = getPrefs(context).getBoolean(CONTRACT.KEY_FINGERPRINT_LOGIN, false)

        @JvmStatic
        fun storeFingerPrintLogin(context: Context, enabled: Boolean) = getPrefs(context).edit().putBoolean(CONTRACT.KEY_FINGERPRINT_LOGIN, enabled).apply()

        /**
         * Returns 0 if no ad has been closed yet, so time measured from it comes out very long.
         */
        @JvmStatic
        fun getAdClosedTime(context: Context): Long = getPrefs(context).getLong(CONTRACT.TIME_AD_CLOSED_KEY, 0)

        /**
         * Stores the current wall-clock time, not a time the caller passes in.
         */
        @JvmStatic
        fun setAdClosedTime(context: Context) = getPrefs(context).edit().putLong(CONTRACT.TIME_AD_CLOSED_KEY, System.currentTimeMillis()).apply()

        /**
         * setDefaultNightMode applies to the whole app, and AppCompat recreates its started
         * activities to apply it.
         */
        @JvmStatic
        fun setNightModeYes() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)

        @JvmStatic
        fun setNightModeNo() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        @JvmStatic
        fun setNightModeAuto() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        // ---------------------------------------------------------------- sorting

        @JvmStatic
        fun sortVideos(context: Context, list: ArrayList<ModelVideo>): ArrayList<ModelVideo> =
            sorted(context, list, { it.name }, { it.size }, { it.duration }, { it.dateAdded })

        /**
         * Uses the same four key selectors as sortVideos, over ModelMusic.
         */
        @JvmStatic
        fun sortMusic(context: Context, list: ArrayList<ModelMusic>): ArrayList<ModelMusic> =
            sorted(context, list, { it.name }, { it.size }, { it.duration }, { it.dateAdded })

        /** Sorts by the stored sort (date added, name, size, length) and sort style. */
        private fun <T> sorted(context: Context, list: List<T>, name: (T) -> String?, size: (T) -> Long?,
                               length: (T) -> Long?, date: (T) -> Long?): ArrayList<T> {
            // Any stored value that is not name, size or length falls back to date added.
            val comparator: Comparator<T> = when (getSort(context)) {
                // Names are compared in lower case, so "b.mp4" sorts after "A.mp4". compareBy
                // places null keys first.
                CONTRACT.SORT_BY_NAME -> compareBy { name(it)?.lowercase() }
                CONTRACT.SORT_BY_SIZE -> compareBy { size(it) }
                CONTRACT.SORT_BY_LENGTH -> compareBy { length(it) }
                else -> compareBy { date(it) }
            }
            // The descending style reverses the whole comparator, so null keys move to the end.
            // sortedWith is stable, so equal keys keep their input order. The caller's list is
            // left unchanged, and a new ArrayList is returned.
            return ArrayList(if (getSortStyle(context) == CONTRACT.SORT_STYLE_DESCENDING)
                list.sortedWith(comparator.reversed()) else list.sortedWith(comparator))
        }

        // ---------------------------------------------------------------- views

        @JvmStatic
        fun setUpIcons(tabLayout: TabLayout, list: ArrayList<ModelFrag>) {
            // Tab i gets the icon of list[i]. Tabs the layout lacks are skipped through getTabAt
            // returning null.
            for (i in list.indices) tabLayout.getTabAt(i)?.setIcon(list[i].icon)
        }

        @JvmStatic
        fun loadGlideWithVideoLogo(imageView: ImageView?, path: String?) {
            if (imageView == null) return
            // Glide ties the load to the view's context; the video icon shows while the image
            // loads.
            Glide.with(imageView.context).load(path).placeholder(R.drawable.ic_video).into(imageView)
        }

        @JvmStatic
        fun loadGlideWithAudioLogo(imageView: ImageView?, albumArt: String?) {
            if (imageView == null) return
            // Unlike the video loader, this one also sets an error drawable, so a missing album
            // art ends on the music icon.
            Glide.with(imageView.context).load(albumArt).placeholder(R.drawable.ic_music)
                .error(R.drawable.ic_music).into(imageView)
        }

        // ---------------------------------------------------------------- navigation

        @JvmStatic
        fun launchPlayerActivity(context: Context) {
            context.startActivity(Intent(context, CustomPlayerActivity::class.java))
            // startActivity returns before the player activity is created, so this broadcast goes
            // out right away.
            context.sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))
        }

        @JvmStatic
        fun launchSettings(context: Context?) {
            // A null context does nothing, here and in launchPrivateFolder.
            context?.startActivity(Intent(context, SettingsActivity::class.java))
        }

        @JvmStatic
        fun launchPrivateFolder(context: Context?) {
            context?.startActivity(Intent(context, PrivateAuthenticateActivity::class.java))
        }

        /** The items of the menu video_music_menu. */
        @JvmStatic
        fun onOptionsItemSelected(activity: Activity, itemId: Int) {
            // Item ids not listed here are ignored.
            when (itemId) {
                R.id.item_play -> launchPlayerActivity(activity)
                R.id.item_refresh -> {
                    Loader.scanLibrary(activity)
                    showToast(activity, R.string.refreshing)
                }
                R.id.item_search -> activity.startActivity(Intent(activity, SearchActivity::class.java))
                R.id.item_settings -> launchSettings(activity)
                // The sort dialog gets the activity's window manager, which it uses to size
                // itself.
                R.id.item_sort -> SortDialog(activity, activity.windowManager).show()
            }
        }

        /** Opens the system equalizer for the audio session, or tells that there is none. */
        @JvmStatic
        fun openEqualizer(activity: Activity, audioSessionId: Int) {
            // The extras name the audio session and this package for the effect panel to act on.
            val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId)
                .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, activity.packageName)
                .putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
            try {
                // Request code 0 is used here; a device with no equalizer app throws
                // ActivityNotFoundException, which becomes a toast.
                activity.startActivityForResult(intent, 0)
            } catch (e: ActivityNotFoundException) {
                showToast(activity, R.string.no_equalizer)
            }
        }

        /** Opens the app's store page, in the store app if there is one, else in the browser. */
        @JvmStatic
        fun rateNow(activity: Activity) {
            try {
                // The market scheme opens the store app. If nothing handles it, the https page is
                // opened instead, and that second call is not guarded.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
        }

        @JvmStatic
        fun checkUpdates(activity: Activity) {
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            val callback = UpdateInfoCallback(appUpdateManager, activity)
            // Only a success listener is attached, so a failed update query calls nothing.
            appUpdateManager.appUpdateInfo.addOnSuccessListener { callback(it) }
        }

        @JvmStatic
        fun isOnline(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A null active network counts as offline.
            return cm.activeNetworkInfo?.isConnected == true
        }

        // ---------------------------------------------------------------- network urls

        /** Follows HTTP redirects and returns the last URL. */
        @JvmStatic
        fun getFinalURL(url: URL): URL {
            try {
                val con = url.openConnection() as HttpURLConnection
                // Turning off automatic redirects lets the code read each Location header itself.
                con.instanceFollowRedirects = false
                con.connect()
                val location = con.getHeaderField("Location")
                if (con.responseCode in 300..399 && location != null) {
                    con.disconnect()
                    return getFinalURL(URL(url, location))
                }
                con.disconnect()
            } catch (e: Exception) {
                log("getFinalURL " + e.message)
            }
            // Reached for a non-redirect response or after any exception; in both cases the URL of
            // that step is returned.
            return url
        }

        /** The non-suspend form of the top-level getRealStreamUrl. */
        @JvmStatic
        fun getRealStreamUrl(url: String, onComplete: (String) -> Unit) {
            // Each call starts its own scope on the IO dispatcher, and the caller returns at once.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // If the top-level function throws, the exception is only logged here and this
                    // wrapper does not call onComplete.
                    com.ixronor.videoplayer.core.getRealStreamUrl(url, onComplete)
                } catch (e: Exception) {
                    log("getRealStreamUrl " + e.message)
                }
            }
        }

        // ---------------------------------------------------------------- files

        /** Asks the user for a storage tree to write to; MediaBaseActivity persists the grant (43). */
        @JvmStatic
        fun askTheUserToGrantPermissions(activity: Activity) {
            showToast(activity, R.string.grant_access)
            // The tree picker's result comes back to the activity's onActivityResult under this
            // request code.
            activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                CONTRACT.EXTERNAL_STORAGE_WRITE_PERMISSION_REQUEST)
        }

        /** The file path behind a file, document or media Uri, or null when it has none. */
        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            // A file Uri already holds its path.
            if ("file".equals(uri.scheme, true)) return uri.path
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":")
                when (uri.authority) {
                    "com.android.externalstorage.documents" -> return if ("primary".equals(split[0], true))
                        Environment.getExternalStorageDirectory().toString() + "/" + split.getOrElse(1) { "" }
                    else "/storage/" + split[0] + "/" + split.getOrElse(1) { "" }
                    "com.android.providers.downloads.documents" -> {
                        // A "raw:" id already holds the path after the prefix.
                        if (docId.startsWith("raw:")) return docId.substring(4)
                        // A numeric id is looked up in public downloads. A non-numeric id makes
                        // the whole method return null.
                        return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), docId.toLongOrNull() ?: return null), null, null)
                    }
                    "com.android.providers.media.documents" -> {
                        // An id such as "video:42" queries the video table for _id 42. Any type
                        // other than image or video uses the audio table.
                        val contentUri = when (split[0]) {
                            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            else -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        return getDataColumn(context, contentUri, "_id=?", arrayOf(split.getOrElse(1) { "" }))
                    }
                }
            }
            // A document Uri from another provider, or a plain content Uri, is queried directly
            // for its DATA column.
            if ("content".equals(uri.scheme, true)) return getDataColumn(context, uri, null, null)
            return null
        }

        private fun getDataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
            try {
                // use closes the cursor. A null cursor or an empty result falls through to null,
                // and so does any exception.
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
                    if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                }
            } catch (e: Exception) {
                log("getDataColumn " + e.message)
            }
            return null
        }

        @JvmStatic
        fun shareFiles(activity: Activity?, list: ArrayList<ModelVideo>) {
            // Items with a null path are dropped. If none remain, share does nothing.
            share(activity, list.mapNotNull { it.path }, "video/*")
        }

        /**
         * Both overloads take an ArrayList and would have the same JVM signature, so the music one
         * gets a separate JVM name.
         */
        @JvmStatic
        @JvmName("shareMusics")
        fun shareFiles(activity: Activity?, list: ArrayList<ModelMusic>) {
            share(activity, list.mapNotNull { it.path }, "audio/*")
        }

        private fun share(activity: Activity?, paths: List<String>, type: String) {
            if (activity == null || paths.isEmpty()) return
            val uris = ArrayList<Uri>()
            // The package name serves as the FileProvider authority. getUriForFile throws if that
            // authority or the path is not configured for the provider.
            for (path in paths) uris.add(FileProvider.getUriForFile(activity, activity.packageName, File(path)))
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(type)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)))
        }

        /**
         * From Android 11 on the user confirms a MediaStore delete request (101) and
         * MediaBaseActivity deletes [videosToDelete]; below, the files are deleted directly.
         */
        @JvmStatic
        fun deleteVideos(activity: Activity?, list: ArrayList<ModelVideo>, listener: DeleteTaskListener) {
            if (activity == null || list.isEmpty()) return
            if (android11()) {
                // Both lists are cleared so that MediaBaseActivity sees only this batch when
                // request 101 returns.
                videosToDelete.clear()
                musicsToDelete.clear()
                videosToDelete.addAll(list)
                requestDelete(activity, list.map {
                    // Each item's MediaStore id becomes a content Uri in the video table, which
                    // the delete request needs.
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, it.id.toLong())
                })
            } else CoroutineScope(Dispatchers.IO).launch {
                // Below Android 11 there is no confirmation. The deletion runs at once on the IO
                // dispatcher with the caller's listener.
                activity.deleteVideosNow(list, listener)
            }
        }

        @JvmStatic
        fun deleteMusics(activity: Activity?, list: ArrayList<ModelMusic>, listener: DeleteTaskListener?) {
            // This mirrors deleteVideos over the audio table, except that the listener may be null
            // here.
            if (activity == null || list.isEmpty()) return
            if (android11()) {
                musicsToDelete.clear()
                videosToDelete.clear()
                musicsToDelete.addAll(list)
                requestDelete(activity, list.map {
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it.id.toLong())
                })
            } else CoroutineScope(Dispatchers.IO).launch { activity.deleteMusicsNow(list, listener) }
        }

        private fun requestDelete(activity: Activity, uris: List<Uri>) {
            try {
                val request = MediaStore.createDeleteRequest(activity.contentResolver, uris)
                // Request code 101 is the one MediaBaseActivity reads to finish deleting the
                // pending lists.
                activity.startIntentSenderForResult(request.intentSender, 101, null, 0, 0, 0)
            } catch (e: Exception) {
                log("delete request " + e.message)
                // If the request cannot be built or started, the user gets a failure toast, and
                // the listener is not called.
                showToast(activity, R.string.failure)
            }
        }

        @JvmStatic
        fun deleteFolder(activity: Activity, folderPath: String, listener: DeleteTaskListener?, isVideoFolder: Boolean) {
            CoroutineScope(Dispatchers.IO).launch {
                // The task runs inside the coroutine on the IO dispatcher, not on the calling
                // thread.
                DeleteFolderTask(folderPath, isVideoFolder, activity, listener).run()
            }
        }

        @JvmStatic
        fun deleteVideoPlaylist(activity: Activity, playlist: ModelPlaylistVideo) {
            // The extension on Activity does the removal, on the IO dispatcher.
            CoroutineScope(Dispatchers.IO).launch { activity.deleteVideoPlaylist(playlist) }
        }

        /**
         * Asks the new name of a ModelVideo or ModelMusic; an empty name changes nothing. From
         * Android 11 on the user confirms a MediaStore write request (102) and MediaBaseActivity
         * renames [toBeNamed]; below, the file is renamed directly.
         */
        @JvmStatic
        fun rename(activity: Activity?, item: Any?, listener: RenameTaskListener?) {
            if (activity == null) return
            // Any item that is neither a ModelVideo nor a ModelMusic returns before a dialog is
            // shown; each kind uses its own MediaStore table.
            val (id, path, contentUri) = when (item) {
                is ModelVideo -> Triple(item.id, item.path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                is ModelMusic -> Triple(item.id, item.path, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                else -> return
            }
            if (path == null) return
            val editName = EditText(activity)
            // The field is prefilled with the current file name, extension included, so the user
            // edits rather than retypes it.
            editName.setText(File(path).name)
            AlertDialog.Builder(activity)
                .setTitle(R.string.write_name)
                .setView(editName)
                .setPositiveButton(R.string.commit) { _, _ ->
                    val newName = editName.text.toString().trim()
                    if (TextUtils.isEmpty(newName)) return@setPositiveButton
                    if (android11()) {
                        // The item and name are stored before the request starts, because the
                        // result for 102 arrives later in MediaBaseActivity and reads them from
                        // here.
                        toBeNamed = item
                        toBeRenamedNewName = newName
                        try {
                            val request = MediaStore.createWriteRequest(activity.contentResolver,
                                listOf(ContentUris.withAppendedId(contentUri, id.toLong())))
                            activity.startIntentSenderForResult(request.intentSender, 102, null, 0, 0, 0)
                        } catch (e: Exception) {
                            log("rename request " + e.message)
                            // A failed request is reported through the listener, if one was given,
                            // not through a toast.
                            listener?.onRenameFailed(activity, activity.getString(R.string.failure))
                        }
                    } else CoroutineScope(Dispatchers.IO).launch {
                        // DocumentFile.fromFile wraps the plain file, and the rename runs on the
                        // IO dispatcher.
                        renameNowTask(DocumentFile.fromFile(File(path)), newName, item, activity, listener)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        // ---------------------------------------------------------------- playlists

        @JvmStatic
        fun showCreateVideoPlaylistDialog(context: Context?) {
            if (context == null) return
            val editName = EditText(context)
            editName.setHint(R.string.enter_a_name)
            val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.create_new_playlist)
                .setView(editName)
                .setPositiveButton(R.string.commit, CreateVideoPlaylistClickListener(context, editName))
                .setNegativeButton(R.string.cancel, VideoPlaylistDismissListener())
                .create()
            // The show listener is set before show() so that it runs when the dialog first
            // appears.
            dialog.setOnShowListener(VideoPlaylistShowListener(dialog))
            dialog.show()
        }

        @JvmStatic
        fun showCreateMusicPlaylistDialog(context: Context?) {
            // This mirrors the video playlist dialog with the music listeners; a null context
            // shows nothing.
            if (context == null) return
            val editName = EditText(context)
            editName.setHint(R.string.enter_a_name)
            val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.create_new_playlist)
                .setView(editName)
                .setPositiveButton(R.string.commit, CreateMusicPlaylistClickListener(context, editName))
                .setNegativeButton(R.string.cancel, MusicPlaylistDismissListener())
                .create()
            dialog.setOnShowListener(MusicPlaylistShowListener(dialog))
            dialog.show()
        }
    }
}
