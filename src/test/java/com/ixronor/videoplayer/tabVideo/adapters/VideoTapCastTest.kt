/*
 * Checks what tapping the first row of the "Recently added" list does, with and without a
 * connected cast device. Each test lays a video file, scans it and taps through
 * tapFirstRecentVideo. Without a device the tap must start CustomPlayerActivity and record that
 * file as the playing video. With a device it must load exactly one media item on the remote
 * client, start no activity, and serve the file's bytes over HTTP. stopWebServer runs after every
 * test so a server started in one test is not reused by the next.
 */
package com.ixronor.videoplayer.tabVideo.adapters

import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.chromecast.WebServer
import com.ixronor.videoplayer.tabVideo.CustomPlayerActivity
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration

/** Tapping a video in a list: played in the app, or cast through the app's web server. */
class VideoTapCastTest : AppTest() {

    @After
    fun stopWebServer() {
        // get(null) reads the field without an instance, so it is static. Stopping the server and
        // setting the field back to null makes the next test start without one.
        val field = WebServer::class.java.getDeclaredField("webServer")
        field.isAccessible = true
        (field.get(null) as WebServer?)?.stop()
        field.set(null, null)
    }

    /** Opens "Recently added" (where scanned videos show) and taps its first row. */
    private fun tapFirstRecentVideo(): FolderBrowserActivity {
        val intent = Intent(app, FolderBrowserActivity::class.java).putExtra("Folder_Path", "recently_added")
        val activity = Robolectric.buildActivity(FolderBrowserActivity::class.java, intent).setup().visible().get()
        // The list fills in asynchronously after the scan. The main looper is advanced 20 ms each
        // time the condition is checked, until row 0 has a view holder; clicking earlier would
        // dereference null.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.recyclerView.findViewHolderForAdapterPosition(0) != null
        }
        activity.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.root_view).performClick()
        return activity
    }

    @Test
    fun withoutCastDeviceTapPlaysLocally() {
        val file = layFile("Movies/Trip/a.mp4")
        scan()
        val activity = tapFirstRecentVideo()
        var started: Intent? = null
        // nextStartedActivity pops the intent it returns, so it is kept in started for the asserts
        // below instead of being asked for again.
        waitFor { started = shadowOf(activity).nextStartedActivity; started != null }
        assertEquals(CustomPlayerActivity::class.java.name, started!!.component!!.className)
        assertEquals(file.path, runBlocking(Dispatchers.IO) { dao.getGetIsPlayingVideoNotLive()!!.path })
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "1" })
    }

    @Test
    fun withCastDeviceTapCastsThroughWebServer() {
        val file = layFile("Movies/Trip/a.mp4", 5000)
        scan()
        // The session is connected before the tap, because the tap is what chooses between casting
        // and local play; loadedMedia on this client then shows what the tap sent.
        val client = CastContext.connectStandInDevice().remoteMediaClient
        val activity = tapFirstRecentVideo()
        waitFor { client.loadedMedia.isNotEmpty() }
        // single() also fails if the tap loaded the media more than once.
        val media = client.loadedMedia.single()
        assertEquals("a.mp4", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
        assertEquals("video/mp4", media.contentType)
        // On the cast path no local player activity may be started.
        assertNull(shadowOf(activity).nextStartedActivity)
        // The server listens on every interface; the test reaches it on loopback at the URL's port.
        val port = URL(media.contentId).port
        // This reads the server's root path, not the path in contentId, and still expects the
        // whole file back byte for byte.
        val body = URL("http://127.0.0.1:$port/").readBytes()
        assertArrayEquals(file.readBytes(), body)
    }
}
