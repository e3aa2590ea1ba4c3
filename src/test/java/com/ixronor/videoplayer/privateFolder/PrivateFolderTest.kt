/*
 * Drives the private-folder feature end to end under Robolectric. The ad gate forwards to the
 * passcode screen, which forwards to PrivateFolderActivity, and each helper builds the next
 * activity from the intent the previous one started. Files are hidden by writing them straight
 * into the app's external files directories. Picks come through PickerProvider, whose URIs carry a
 * real file path, so the app's copy and delete can be seen on disk. Preferences written in one
 * step, such as the stored passcode, decide which branch the next step takes.
 */
package com.ixronor.videoplayer.privateFolder

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.EditorInfo
import com.google.android.gms.ads.rewarded.RewardItem
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.exoplayer2.ExoPlayer
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.inAppBilling.ActivateActivity
import com.ixronor.videoplayer.privateFolder.viewer.AudioViewer
import com.ixronor.videoplayer.privateFolder.viewer.ImageViewer
import com.ixronor.videoplayer.privateFolder.viewer.VideoViewer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Stands in for the device's document picker provider: names and deletes picked files by path (their streams are registered with the resolver). */
class PickerProvider : ContentProvider() {
    override fun onCreate() = true
    private fun fileOf(uri: Uri) = File(uri.path!!)
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(fileOf(uri).name)) }
    /**
     * Deleting the file on "android:deleteDocument" is what makes a finished move visible, since
     * the tests wait for the picked file to stop existing; any other method name does nothing and
     * returns null.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == "android:deleteDocument") fileOf(extras!!.getParcelable<Uri>("uri")!!).delete()
        return null
    }
    /**
     * The remaining operations are inert; content is read and written through the streams the
     * tests register with the shadow resolver.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0

    companion object {
        /**
         * The "picker" authority here must match the one passed to
         * Robolectric.setupContentProvider in the tests.
         */
        fun uriOf(file: File): Uri = Uri.parse("content://picker" + file.absolutePath)
    }
}

/**
 * A passcode or reward time stored by one helper stays in the preferences for the rest of the
 * test, so later calls to folder() take the entry branch instead of the set-up one.
 */
class PrivateFolderTest : AppTest() {

    /**
     * A null active network reads as offline, and the gate then skips its offer and forwards
     * straight to the passcode screen.
     */
    private fun setOnline(online: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            else null
        )
    }

    /**
     * Robolectric removes the intent it returns, so a second call yields the following start or
     * null; the assertions rely on that to check that nothing else was started.
     */
    private fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /**
     * setup() runs create, start and resume, so any forwarding decided on creation has already
     * happened when this returns.
     */
    private fun gate(): PrivateAuthenticateActivity =
        Robolectric.buildActivity(PrivateAuthenticateActivity::class.java).setup().get()

    /** Goes through the gate as a user does (offline, so no ad is offered) and gives the passcode screen. */
    private fun passcodeScreen(): NowAuthenticateActivity {
        // Offline is needed here: online, the gate waits for a button and nextStarted would be
        // null.
        setOnline(false)
        return Robolectric.buildActivity(NowAuthenticateActivity::class.java, nextStarted(gate())).setup().get()
    }

    /** Opens the private folder behind the gate and the passcode (set to 1234 when none is stored). */
    private fun folder(): PrivateFolderActivity {
        val now = passcodeScreen()
        // -1 is what getPasscode returns with no passcode stored; the first visit fills the new
        // and confirm fields, later visits the entry field.
        if (NixonUtils.getPasscode(app) == -1) {
            now.findViewById<TextView>(R.id.edit_new_passcode).text = "1234"
            now.findViewById<TextView>(R.id.edit_confirm_passcode).text = "1234"
            now.findViewById<View>(R.id.btn_change_passcode).performClick()
        } else {
            now.findViewById<TextView>(R.id.edit_passcode).text = NixonUtils.getPasscode(app).toString()
            // IME_ACTION_DONE on the entry field is what submits the code; no button is pressed.
            now.findViewById<TextView>(R.id.edit_passcode).onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        return Robolectric.buildActivity(PrivateFolderActivity::class.java, nextStarted(now)).setup().get()
    }

    private fun hidden(folder: String, name: String): File =
        File(app.getExternalFilesDir(folder), name).apply { writeBytes(ByteArray(500) { it.toByte() }) }

    /**
     * Online, the gate stays visible; btnWatch2 opens ActivateActivity, and btnWatch with no ad
     * loaded shows the ad_not_loading toast, still forwards to the passcode screen and finishes
     * the gate. A second gate closed with btnClose finishes without starting anything.
     */
    @Test
    fun gateOffersTheAdThenGoesOnToThePasscode() {
        setOnline(true)
        val gate = gate()
        assertEquals(View.VISIBLE, gate.binding.rootView.visibility)
        gate.binding.btnWatch2.performClick()
        assertEquals(ActivateActivity::class.java.name, nextStarted(gate)!!.component!!.className)
        gate.binding.btnWatch.performClick()
        // idle() runs the main looper's queued work so the toast exists before it is read.
        idle()
        assertEquals(app.getString(R.string.ad_not_loading), ShadowToast.getTextOfLatestToast())
        assertEquals(NowAuthenticateActivity::class.java.name, nextStarted(gate)!!.component!!.className)
        assertTrue(gate.isFinishing)

        val other = gate()
        other.binding.btnClose.performClick()
        assertTrue(other.isFinishing)
        assertNull(nextStarted(other))
    }

    @Test
    fun gateSkipsTheOfferOfflineOrWithinAReward() {
        setOnline(false)
        var gate = gate()
        assertTrue(gate.isFinishing)
        assertEquals(NowAuthenticateActivity::class.java.name, nextStarted(gate)!!.component!!.className)

        setOnline(true)
        val prefs = NixonUtils.getPrefs(app)
        // The reward callback is called directly on a throwaway gate; only what it leaves in the
        // preferences matters to the next gate.
        gate().onUserEarnedReward(object : RewardItem {
            override fun getAmount() = 1
            override fun getType() = "reward"
        })
        gate = gate()
        assertTrue(gate.isFinishing)
        assertEquals(NowAuthenticateActivity::class.java.name, nextStarted(gate)!!.component!!.className)

        prefs.edit().putLong("private_permission", System.currentTimeMillis() - 1).commit()
        gate = gate()
        assertFalse(gate.isFinishing)
        assertEquals(View.VISIBLE, gate.binding.rootView.visibility)
    }

    @Test
    fun passcodeIsSetFirstThenOnlyTheRightOneOpens() {
        var now = passcodeScreen()
        now.findViewById<TextView>(R.id.edit_new_passcode).text = "1234"
        now.findViewById<TextView>(R.id.edit_confirm_passcode).text = "1235"
        now.findViewById<View>(R.id.btn_change_passcode).performClick()
        assertEquals(-1, NixonUtils.getPasscode(app))
        // Only the confirm field is corrected; the new field still holds 1234 from the failed try.
        now.findViewById<TextView>(R.id.edit_confirm_passcode).text = "1234"
        now.findViewById<View>(R.id.btn_change_passcode).performClick()
        assertEquals(1234, NixonUtils.getPasscode(app))
        assertEquals(PrivateFolderActivity::class.java.name, nextStarted(now)!!.component!!.className)

        now = passcodeScreen()
        val edit = now.findViewById<TextView>(R.id.edit_passcode)
        edit.text = "9999"
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertNull(nextStarted(now))
        assertEquals("", edit.text.toString())
        edit.text = "1234"
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(PrivateFolderActivity::class.java.name, nextStarted(now)!!.component!!.className)
        assertTrue(now.isFinishing)
    }

    @Test
    fun privateFolderCountsHiddenFiles() {
        hidden("Pri_vid", "a"); hidden("Pri_vid", "b"); hidden("Pri_Img", "c")
        val folder = folder()
        // Counting finishes off the main thread, so the test polls. Each label is a count plus a
        // type, e.g. two files in Pri_vid give "2 Videos" and an empty Pri_aud gives "0 Audios".
        waitFor { folder.tvVideoCount!!.text == "2 Videos" }
        assertEquals("1 Images", folder.tvImageCount!!.text.toString())
        assertEquals("0 Audios", folder.tvAudioCount!!.text.toString())
    }

    @Test
    fun picksAreMovedIntoThePrivateFolder() {
        // Registers PickerProvider under the "picker" authority that uriOf puts into each URI.
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker")
        val folder = folder()
        // Each add button must open an ACTION_OPEN_DOCUMENT picker, and the picked file must land
        // in its type's directory.
        for ((button, picked, dir) in listOf(
            Triple(R.id.layoutAddVideo, layFile("Movies/clip.mp4"), "Pri_vid"),
            Triple(R.id.layoutAddImage, layFile("Pictures/photo.jpg"), "Pri_Img"),
            Triple(R.id.layoutAddAudio, layFile("Music/song.mp3"), "Pri_aud"),
        )) {
            folder.findViewById<View>(button).performClick()
            val request = shadowOf(folder).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
            val uri = PickerProvider.uriOf(picked)
            // The app reads the picked content through this supplier; the provider only names and
            // deletes.
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { picked.inputStream() }
            shadowOf(folder).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            // The source vanishes when the app deletes the document, so this waits for the move to
            // finish; idle() then lets the toast be posted.
            waitFor { !picked.exists() }
            idle()
            // The private copy is named by the picked name without its extension, so clip.mp4 is
            // stored as Pri_vid/clip.
            val copy = File(app.getExternalFilesDir(dir), picked.nameWithoutExtension)
            assertEquals(1000L, copy.length())
            assertFalse(picked.exists())
            assertEquals(app.getString(R.string.moved_to_private), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun picksWithTheSameBaseNameKeepTheirOwnPrivateCopies() {
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker")
        val folder = folder()
        // clip.mp4 and clip.mkv share the base name clip; the sorted lengths 700 and 1000 show
        // that both copies are kept and neither overwrites the other.
        for (picked in listOf(layFile("Movies/clip.mp4", 1000), layFile("Movies/clip.mkv", 700))) {
            folder.findViewById<View>(R.id.layoutAddVideo).performClick()
            val request = shadowOf(folder).nextStartedActivityForResult
            val uri = PickerProvider.uriOf(picked)
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { picked.inputStream() }
            shadowOf(folder).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
            waitFor { !picked.exists() }
        }
        assertEquals(listOf(700L, 1000L), app.getExternalFilesDir("Pri_vid")!!.listFiles()!!.map { it.length() }.sorted())
    }

    @Test
    fun audioViewerStopsItsProgressTickerWhenClosed() {
        val song = hidden("Pri_aud", "s1")
        // Uri.parse of a bare absolute path gives a URI with no scheme whose string is that path,
        // the same form the lister's intents carry in the test below.
        val viewer = Robolectric.buildActivity(AudioViewer::class.java, Intent(app, AudioViewer::class.java).setData(Uri.parse(song.absolutePath))).setup()
        val time = viewer.get().findViewById<TextView>(R.id.textView)
        viewer.pause().stop().destroy()
        // The label is overwritten after destroy; any progress update still running during the 2.1
        // s advanced below would replace "closed".
        time.text = "closed"
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100))
        assertEquals("closed", time.text.toString())
    }

    /**
     * type must be a key of the map: 70 opens the video list, 80 the images and 90 the audio, and
     * the started intent must carry it as "private_type".
     */
    private fun lister(type: Int): PrivateListerActivity {
        val folder = folder()
        folder.findViewById<View>(mapOf(70 to R.id.layout_video, 80 to R.id.layout_image, 90 to R.id.layout_audio)[type]!!).performClick()
        val open = nextStarted(folder)!!
        assertEquals(type, open.getIntExtra("private_type", 0))
        val lister = Robolectric.buildActivity(PrivateListerActivity::class.java, open).setup().visible().get()
        // The adapter is set only once the listing has finished off the main thread.
        waitFor { lister.recyclerView.adapter != null }
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Robolectric gives views no size by itself; measuring and laying the list out at 1000 by
        // 20000 px creates its rows as children, so getChildAt(0) exists.
        lister.recyclerView.measure(exactly(1000), exactly(20000)); lister.recyclerView.layout(0, 0, 1000, 20000)
        return lister
    }

    @Test
    fun hiddenFilesAreListedAndOpenInTheirViewers() {
        hidden("Pri_vid", "v1"); hidden("Pri_vid", "v2"); val img = hidden("Pri_Img", "i1"); val song = hidden("Pri_aud", "s1")
        val videos = lister(70)
        assertEquals(2, videos.recyclerView.adapter!!.itemCount)
        videos.recyclerView.getChildAt(0).performClick()
        val open = nextStarted(videos)!!
        assertEquals(VideoViewer::class.java.name, open.component!!.className)
        val video = Robolectric.buildActivity(VideoViewer::class.java, open).setup().get()
        // The video viewer must start playing at once and must play exactly the URI from the
        // lister's intent.
        assertTrue(video.exoPlayer!!.playWhenReady)
        assertEquals(open.data, video.exoPlayer!!.currentMediaItem!!.localConfiguration!!.uri)

        val images = lister(80)
        images.recyclerView.getChildAt(0).performClick()
        val openImage = nextStarted(images)!!
        assertEquals(img.absolutePath, openImage.data!!.toString())
        // a real bitmap so the viewer has something to show
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, img.outputStream())
        // The PNG written just above replaces the 500 pattern bytes, which are not an image.
        val image = Robolectric.buildActivity(ImageViewer::class.java, openImage).setup().get()
        assertNotNull(image.binding.imageView.drawable)

        val audios = lister(90)
        audios.recyclerView.getChildAt(0).performClick()
        val openAudio = nextStarted(audios)!!
        assertEquals(song.absolutePath, openAudio.data!!.toString())
        val audio = Robolectric.buildActivity(AudioViewer::class.java, openAudio).setup().get()
        // exoPlayer is private in AudioViewer, so it is read by reflection.
        val player = AudioViewer::class.java.getDeclaredField("exoPlayer").apply { isAccessible = true }.get(audio) as ExoPlayer
        assertTrue(player.playWhenReady)
        val playPause = audio.findViewById<View>(R.id.imageView2)
        // Each click of the play/pause view flips playWhenReady.
        playPause.performClick()
        assertFalse(player.playWhenReady)
        playPause.performClick()
        assertTrue(player.playWhenReady)
        // Advancing the clock 1.1 s lets the progress update run, after which the time label must
        // equal formatMillis of the player's current position.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        assertEquals(NixonUtils.formatMillis(player.currentPosition.toInt().toLong()), audio.findViewById<TextView>(R.id.textView).text.toString())
        assertTrue(audio.findViewById<TextView>(R.id.textView2).text.isNotEmpty())
        assertNotNull(audio.findViewById<SeekBar>(R.id.seekBar))
    }

    @Test
    fun hiddenFilesAreDeletedOrMovedOut() {
        // its menu: delete
        val a = hidden("Pri_vid", "a")
        var lister = lister(70)
        lister.recyclerView.getChildAt(0).findViewById<View>(R.id.btn_more).performClick()
        // The popup's listener is called directly with the delete item, as a tap on it would be;
        // the file goes at once and the list empties after reloading.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(
            ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.item_private_delete))
        assertFalse(a.exists())
        waitFor { lister.recyclerView.adapter!!.itemCount == 0 }

        // long press, then delete
        val b = hidden("Pri_vid", "b")
        lister = lister(70)
        // The long-pressed row is then removed through layoutDelete instead of its own menu.
        lister.recyclerView.getChildAt(0).performLongClick()
        lister.findViewById<View>(R.id.layoutDelete).performClick()
        assertFalse(b.exists())

        // its menu: move out, the user creates the public file
        val c = hidden("Pri_vid", "c")
        lister = lister(70)
        lister.recyclerView.getChildAt(0).findViewById<View>(R.id.btn_more).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(
            ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.item_private_move_out))
        val request = shadowOf(lister).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
        // The suggested title adds .mp4 to the stored name: c in Pri_vid is offered as c.mp4.
        assertEquals("c.mp4", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        // Only the parent directory of this laid file is used, as the public Movies folder where
        // the user's new file goes.
        val out = File(layFile("Movies/x").parentFile, "c.mp4")
        val uri = PickerProvider.uriOf(out)
        // The app writes the public copy through this supplier; afterwards the private c is
        // removed and the copy holds all 500 bytes.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { out.outputStream() }
        shadowOf(lister).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        waitFor { !c.exists() }
        assertEquals(500L, out.length())
        assertFalse(c.exists())
        assertEquals("Moved out of Private", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsChangeThePasscodeOnlyWhenAllRulesHold() {
        // A known code is stored first, so folder() takes the entry branch and the old-passcode
        // check has 1111 to compare against.
        NixonUtils.storePasscode(app, 1111)
        val folder = folder()
        shadowOf(folder).clickMenuItem(R.id.item_settings)
        val settings = Robolectric.buildActivity(PrivateFolderSettings::class.java, nextStarted(folder)).setup().get()
        val b = settings.binding
        fun change(old: String, new: String, confirm: String) {
            b.editOldPasscode.setText(old); b.editNewPasscode.setText(new); b.editConfirmPasscode.setText(confirm)
            b.btnChangePasscode.performClick()
        }
        // Four tries in order: an empty new code gives the all_required toast, a wrong old code
        // sets an error on the old field, a mismatched confirm sets an error on the confirm field
        // and keeps 1111, and only the valid set stores 3333.
        change("1111", "", "")
        idle()
        assertEquals(app.getString(R.string.all_required), ShadowToast.getTextOfLatestToast())
        change("2222", "3333", "3333")
        assertNotNull(b.editOldPasscode.error)
        change("1111", "3333", "4444")
        assertNotNull(b.editConfirmPasscode.error)
        assertEquals(1111, NixonUtils.getPasscode(app))
        change("1111", "3333", "3333")
        assertEquals(3333, NixonUtils.getPasscode(app))

        // Each click of the fingerprint switch flips the stored fingerprint-login flag.
        b.swFingerprint.performClick()
        assertTrue(NixonUtils.getFingerPrintLogin(app))
        b.swFingerprint.performClick()
        assertFalse(NixonUtils.getFingerPrintLogin(app))
    }
}
