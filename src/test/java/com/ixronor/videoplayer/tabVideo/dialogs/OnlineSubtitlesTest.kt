/*
 * Drives the online subtitle dialog end to end against a local SubtitleServer that serves two .srt
 * files from a temporary folder. startServer points OpenSubtitlesUrlBuilder.baseUrl at that server
 * before each test, and stopServer restores the saved default afterwards; the value is set on the
 * class itself, so it is shared across the process. The UI tests open the dialog either from the
 * player's menu (openDialogInPlayer) or from a folder's bottom sheet. searchAndPick then searches
 * the prefilled name and clicks the single result. The last test calls OpenSubtitlesService
 * directly, including against a small NanoHTTPD server with odd answers.
 */
package com.ixronor.videoplayer.tabVideo.dialogs

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.services.CustomService
import com.ixronor.videoplayer.tabVideo.ActionsTestBase
import com.ixronor.videoplayer.tabVideo.CustomPlayerActivity
import com.quararia.opensubtitlesandroid.OpenSubtitlesUrlBuilder
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem
import com.quararia.opensubtitlesandroid.services.OpenSubtitlesService
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import subtitleserver.SubtitleServer
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.time.Duration

/** Online subtitles from the player's menu and a video's bottom sheet, against the stand-in subtitle server on loopback. */
class OnlineSubtitlesTest : ActionsTestBase() {
    /**
     * One cue. Two checks depend on this exact string, trailing newline included: the player's
     * subtitle view text must equal it, and every saved file must match it.
     */
    private val srt = "1\n00:00:01,000 --> 00:00:03,000\nHello from the trip\n"
    private lateinit var server: SubtitleServer
    /**
     * This is read when the test instance is built, before startServer overwrites it, so
     * stopServer can put the original back.
     */
    private val defaultBaseUrl = OpenSubtitlesUrlBuilder.baseUrl

    @Before
    fun startServer() {
        val folder = Files.createTempDirectory("subs").toFile()
        // searchAndPick expects only this file of the two to come back for the query
        // "holiday_trip". other.film.srt gives the search something it must leave out.
        File(folder, "holiday.trip.en.srt").writeText(srt)
        File(folder, "other.film.srt").writeText("1\n00:00:01,000 --> 00:00:02,000\nOther\n")
        server = SubtitleServer(folder)
        server.start()
        OpenSubtitlesUrlBuilder.baseUrl = server.baseUrl
    }

    @After
    fun stopServer() {
        server.stop()
        OpenSubtitlesUrlBuilder.baseUrl = defaultBaseUrl
    }

    /** Plays the video in the player (the test stands in for the system's service start) and opens the dialog. */
    private fun openDialogInPlayer(path: String): Pair<CustomPlayerActivity, OnlineSubtitlesDialog> {
        val video = layFile(path)
        scan()
        // The scanned video is marked as playing before the service and player are created, so the
        // service has a current video to load.
        runBlocking(Dispatchers.IO) { dao.setPlaying(dao.getVideoByPath(video.path)!!) }
        val service = Robolectric.buildService(CustomService::class.java).create().get()
        // Robolectric does not start bound services by itself. Registering this instance's binder
        // makes every bindService for CustomService connect to it, so the player and the test
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, CustomService::class.java), service.onBind(Intent(app, CustomService::class.java))
        )
        val player = Robolectric.buildActivity(CustomPlayerActivity::class.java).setup().get()
        // The menu item is only clicked once the service holds the video; idle() then runs the UI
        // work that loading it posted.
        waitFor { service.currentVideo?.value != null }
        idle()
        assertTrue(shadowOf(player).clickMenuItem(R.id.item_online_subtitle))
        idle()
        // single() fails the test if the menu click added no dialog, or more than one.
        return player to player.supportFragmentManager.fragments.filterIsInstance<OnlineSubtitlesDialog>().single()
    }

    /** Searches by the prefilled name and picks the one result, as a user would. */
    private fun searchAndPick(dialog: OnlineSubtitlesDialog) {
        val view = dialog.requireView()
        // The query is prefilled from the video's file name without its extension:
        // "holiday_trip.mp4" gives "holiday_trip".
        assertEquals("holiday_trip", view.findViewById<EditText>(R.id.edit_query).text.toString())
        view.findViewById<Button>(R.id.btn_search).performClick()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The search answer arrives off the main thread. The main looper is advanced in 20 ms
        // steps until the first result row is bound.
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(0) != null
        }
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_audio_track)
        assertEquals("holiday.trip.en.srt", row.text.toString())
        row.performClick()
    }

    @Test
    fun searchByPrefilledNameAndPickShowsSubtitleInPlayer() {
        val (player, dialog) = openDialogInPlayer("Movies/Trip/holiday_trip.mp4")
        searchAndPick(dialog)

        val shown = player.findViewById<TextView>(R.id.subtitle_text_view)
        waitFor { shown.text.toString() == srt }
        // The download is saved beside the video under the result's own file name, not the
        // video's.
        val saved = File(Environment.getExternalStorageDirectory(), "Movies/Trip/holiday.trip.en.srt")
        assertEquals(srt, saved.readText())
        assertEquals(app.getString(R.string.sub_downloaded), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickFromAVideosBottomSheetSavesTheFileWithoutFailure() {
        val video = layFile("Movies/Trip/holiday_trip.mp4")
        scan()
        runBlocking(Dispatchers.IO) { dao.setNotNew(dao.getVideoByPath(video.path)!!.id) }
        val folder = openFolder(video.parentFile!!, 1)
        sheetButton(folder, 0, R.id.button_online_subtitles).performClick()
        idle()
        searchAndPick(folder.supportFragmentManager.fragments.filterIsInstance<OnlineSubtitlesDialog>().single())

        val saved = File(video.parentFile, "holiday.trip.en.srt")
        // The save finishes asynchronously. The test waits for the toast, then idles and checks
        // the toast again, so a failure toast posted afterwards would make the test fail. Only
        // then is the file read.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sub_downloaded) }
        idle()
        assertEquals(app.getString(R.string.sub_downloaded), ShadowToast.getTextOfLatestToast())
        assertEquals(srt, saved.readText())
    }

    @Test
    fun emptyQueryAndNoMatchSaySo() {
        val (_, dialog) = openDialogInPlayer("Movies/Trip/holiday_trip.mp4")
        val view = dialog.requireView()
        val query = view.findViewById<EditText>(R.id.edit_query)
        // An empty query must give the enter_a_name toast without searching.
        query.setText("")
        view.findViewById<Button>(R.id.btn_search).performClick()
        idle()
        assertEquals(app.getString(R.string.enter_a_name), ShadowToast.getTextOfLatestToast())

        query.setText("nothing like it")
        view.findViewById<Button>(R.id.btn_search).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_sub_found) }
        // With no match the dialog closes itself; isRemoving covers a dismissal that is still in
        // progress.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun clientParsesAnswersAndUnGzipsDownload() {
        val client = OpenSubtitlesService()
        // The client is called directly with a fixed user agent, which the server records as
        // lastUserAgent.
        val items = client.search("TestAgent", OpenSubtitlesUrlBuilder().query("trip holiday").build())!!
        assertEquals(listOf("holiday.trip.en.srt"), items.map { it.subFileName })
        assertEquals("TestAgent", server.lastUserAgent)
        val out = File(Files.createTempDirectory("out").toFile(), "x.srt")
        // The written file must hold exactly the plain srt text held in the server's folder.
        client.downloadSubtitle(app, items[0], Uri.fromFile(out))
        assertEquals(srt, out.readText())

        // Port 0 lets the system pick a free port, which is read back through listeningPort.
        val odd = object : NanoHTTPD("127.0.0.1", 0) {
            override fun serve(session: IHTTPSession): Response = when (session.uri) {
                "/html" -> newFixedLengthResponse(Response.Status.OK, "text/html", "<html>busy</html>")
                "/extra" -> newFixedLengthResponse(Response.Status.OK, "application/json",
                    "[{\"subFileName\":\"a.srt\",\"subDownloadLink\":\"x\",\"score\":3}]")
                else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "gone")
            }
        }
        odd.start()
        try {
            val base = "http://127.0.0.1:${odd.listeningPort}"
            // An extra JSON field ("score") is ignored rather than failing the parse.
            assertEquals("a.srt", client.search("a", "$base/extra")!!.single().subFileName)
            // Both an HTML page with status 200 and a 404 make search return null rather than
            // throw. A 404 during download, in contrast, throws IOException.
            assertNull(client.search("a", "$base/html"))
            assertNull(client.search("a", "$base/missing"))
            assertThrows(IOException::class.java) {
                client.downloadSubtitle(app, OpenSubtitleItem("b.srt", "$base/missing"), Uri.fromFile(out))
            }
        } finally {
            // The server is stopped in finally, so a failing assert does not leave it listening.
            odd.stop()
        }
    }
}
