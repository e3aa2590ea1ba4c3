/*
 * Drives the network player end to end under Robolectric: a URL typed into NetworkDialog, or a
 * content URI sent by another app to VideoIntentActivity, ends up in NetworkPlayerActivity, which
 * binds to NetworkService for playback. startPlayer plays the system's part by creating and
 * starting the service and routing binds to it, then builds the activity and waits until the
 * service reports playback. Tests must call it before touching service or serviceController.
 * NetworkService.network_url is a static value read and written by the dialog's flow, the relay
 * activity and the service, so it is reset after every test. One test instead serves a redirect
 * from a local HTTP server and checks that a connected cast client receives the resolved URL.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.services.NetworkService
import com.ixronor.videoplayer.tabVideo.dialogs.NetworkDialog
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Network stream and "open with": the dialog or another app hands a URL to the network player. */
class NetworkPlayerTest : AppTest() {
    /**
     * Set by startPlayer; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var service: NetworkService
    private lateinit var serviceController: ServiceController<NetworkService>

    /**
     * network_url outlives each test as static state, so it is blanked after every one; otherwise
     * a URL set by one test would be seen by the next service started.
     */
    @After
    fun clearUrl() {
        NetworkService.network_url = ""
    }

    /** Stands in for the system: creates and starts NetworkService and lets binds reach it. */
    private fun startPlayer(intent: Intent): ActivityController<NetworkPlayerActivity> {
        val controller = Robolectric.buildService(NetworkService::class.java).create()
        serviceController = controller
        service = controller.get()
        // Without this registration Robolectric would not hand the created service's binder to
        // bindService calls naming NetworkService, and the activity could not reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, NetworkService::class.java), service.onBind(Intent(app, NetworkService::class.java))
        )
        // Delivers onStartCommand with flags 0 and start id 1 before the activity exists, as the
        // system would after a start request.
        controller.startCommand(0, 1)
        val player = Robolectric.buildActivity(NetworkPlayerActivity::class.java, intent).setup()
        // Playback starts asynchronously, so the activity is returned only once isPlaying has
        // turned true.
        waitFor { service.isPlaying.value == true }
        return player
    }

    @Test
    fun typedUrlPlaysInNetworkPlayer() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NetworkDialog().show(host.supportFragmentManager, null)
        idle()
        val dialog = host.supportFragmentManager.fragments.single() as NetworkDialog
        val view = dialog.requireView()
        // First press with the field empty: the dialog must refuse with the toast and launch
        // nothing.
        view.findViewById<Button>(R.id.btn_play).performClick()
        idle()
        assertEquals("Enter URL", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(host).nextStartedActivity)

        val url = "http://127.0.0.1:8089/live/stream.mp4"
        view.findViewById<EditText>(R.id.edit_url).setText(url)
        view.findViewById<Button>(R.id.btn_play).performClick()
        idle()
        // The typed URL is also stored in preferences under network_url before the player is
        // launched.
        assertEquals(url, NixonUtils.getPrefs(app)!!.getString("network_url", null))
        val started = shadowOf(host).nextStartedActivity
        assertEquals(NetworkPlayerActivity::class.java.name, started.component!!.className)

        // The launched intent goes through startPlayer, so both the service's media URI and the
        // title text must come from the typed URL.
        val player = startPlayer(started).get()
        assertEquals(Uri.parse(url), service.mediaPlayer!!.media.uri)
        assertEquals(url, player.binding.tvName.text.toString())
    }

    @Test
    fun typedUrlWithCastDeviceCastsTheRedirectedUrl() {
        // Port 0 lets the server take a free port, read back through listeningPort. A request for
        // /go answers with a redirect to /media/final.mp4 on the same host; any other path answers
        // 200 with a one-byte video/mp4 body.
        val source = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response =
                if (session.uri == "/go") newFixedLengthResponse(Response.Status.REDIRECT, MIME_PLAINTEXT, "")
                    .apply { addHeader("Location", "/media/final.mp4") }
                else newFixedLengthResponse(Response.Status.OK, "video/mp4", "x")
        }
        source.start()
        try {
            // With a cast device connected, the test expects the dialog to load the URL on this
            // client and to start no local player.
            val client = CastContext.connectStandInDevice().remoteMediaClient
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            NetworkDialog().show(host.supportFragmentManager, null)
            idle()
            val view = host.supportFragmentManager.fragments.single().requireView()
            view.findViewById<EditText>(R.id.edit_url).setText("http://127.0.0.1:${source.listeningPort}/go")
            view.findViewById<Button>(R.id.btn_play).performClick()
            waitFor { client.loadedMedia.isNotEmpty() }
            val media = client.loadedMedia.single()
            // The redirect is followed first: the cast item carries the absolute final URL, and
            // its title is that URL's last path segment.
            assertEquals("http://127.0.0.1:${source.listeningPort}/media/final.mp4", media.contentId)
            assertEquals("final.mp4", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
            assertNull(shadowOf(host).nextStartedActivity)
        } finally {
            // Stopped in finally so the listening socket is released even when an assertion fails.
            source.stop()
        }
    }

    /** Another app's file, reached through its content provider. */
    class OtherAppFiles : ContentProvider() {
        /**
         * Records every open, then opens the file named by the URI's path; the test builds the URI
         * as the authority followed by an absolute file path, so uri.path is that file path.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            opened.add(uri)
            return ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = "video/mp4"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * Static so the test can read opens made through the provider instance Robolectric
         * creates; the test clears it just before the player starts.
         */
        companion object { val opened = ArrayList<Uri>() }
    }

    @Test
    fun openWithFromAnotherAppPlaysTheUri() {
        val file = layFile("Download/shared.mp4")
        Robolectric.setupContentProvider(OtherAppFiles::class.java, "other.files")
        val uri = Uri.parse("content://other.files" + file.path)
        val view = Intent(Intent.ACTION_VIEW, uri).setClass(app, VideoIntentActivity::class.java)
        val trampoline = Robolectric.buildActivity(VideoIntentActivity::class.java, view).setup().get()
        // VideoIntentActivity only relays: it must finish itself and start the network player,
        // with the URI stored in network_url as a string.
        assertTrue(trampoline.isFinishing)
        val started = shadowOf(trampoline).nextStartedActivity
        assertEquals(NetworkPlayerActivity::class.java.name, started.component!!.className)
        assertEquals(uri.toString(), NetworkService.network_url)

        OtherAppFiles.opened.clear()
        startPlayer(started)
        // Exactly one open, of the exact URI, shows the player read the file through the other
        // app's provider.
        assertEquals(listOf(uri), OtherAppFiles.opened)
    }

    @Test
    fun playPauseSeekStopWithNotification() {
        NetworkService.network_url = "http://127.0.0.1:8089/movie.mp4"
        val controller = startPlayer(Intent(app, NetworkPlayerActivity::class.java))
        val player = controller.get()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The service's playback notification is expected under id 2; the non-null assertion fails
        // the test when it is absent.
        fun notification() = notifications.getNotification(2)!!
        assertEquals(NetworkService.network_url, shadowOf(notification()).contentTitle)
        // The action at index 1 is the play/pause toggle, titled Pause while playing.
        assertEquals("Pause", notification().actions[1].title)

        // Pausing from the notification; without background play the paused service leaves the
        // foreground and its notification goes.
        notification().actions[1].actionIntent.send()
        // send() is delivered asynchronously, hence the wait on isPlaying before the player and
        // the notification are checked.
        waitFor { service.isPlaying.value == false }
        assertFalse(service.mediaPlayer!!.isPlaying)
        assertNull(notifications.getNotification(2))
        player.binding.btnToggle.performClick()
        waitFor { service.isPlaying.value == true }

        // Advances the main looper's clock by one second before the position is read, so the seek
        // checks start from a position taken during playback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val before = service.mediaPlayer!!.time
        player.binding.btnFf.performClick()
        idle()
        // Fast forward adds 10000 ms and rewind takes the same back, so the two presses return to
        // before.
        assertEquals(before + 10000, service.mediaPlayer!!.time)
        player.binding.btnRw.performClick()
        idle()
        assertEquals(before, service.mediaPlayer!!.time)

        player.binding.btnBack.performClick()
        assertTrue(player.isFinishing)
        // Back only finishes the activity; the rest of its lifecycle is driven here, after which
        // the service must have stopped itself while keeping its media player, paused.
        controller.pause().stop().destroy()
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNotNull(service.mediaPlayer)
        assertFalse(service.mediaPlayer!!.isPlaying)
    }

    @Test
    fun transientFocusLossPausesUntilRegain_abLoopEndsWithTheService() {
        NetworkService.network_url = "http://127.0.0.1:8089/movie.mp4"
        startPlayer(Intent(app, NetworkPlayerActivity::class.java))
        val vlc = service.mediaPlayer!!
        // The lambda gives the shared focus check its view of whether playback is running.
        assertTransientFocusLossPausesUntilRegain { vlc.isPlaying }

        service.abRepeat.value = true
        service.setANow()
        // One second passes between A and B so the two points differ; with abRepeat on, setting B
        // leaves abRunner queued on the service's handler.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        service.setBNow()
        assertTrue(service.handler!!.hasCallbacks(service.abRunner))
        // Destroying the service must leave no abRunner callback queued on the handler.
        serviceController.destroy()
        assertFalse(service.handler!!.hasCallbacks(service.abRunner))
    }
}
