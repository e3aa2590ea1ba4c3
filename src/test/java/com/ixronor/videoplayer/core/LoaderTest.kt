/*
 * Tests Loader's library scan and the DatabaseDAO queries it fills, each test starting from files
 * laid under external storage. Two MediaStoreProvider subclasses are registered under "media" in
 * place of the default to simulate a row whose file has vanished and a row with no path. now()
 * observes a LiveData until it delivers, io runs DAO calls off the test thread, and video/music
 * fetch a row by path and fail if it is absent. Several tests show that videos still marked new
 * are left out of folder, all-video and search lists.
 */
package com.ixronor.videoplayer.core

import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.preference.PreferenceManager
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.interfaces.CountSuccessListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.models.ModelVideo
import devicemedia.MediaStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class LoaderTest : AppTest() {
    /** A media store that still lists a file deleted after it was indexed. */
    class StaleMediaStore : MediaStoreProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
            val cursor = super.query(uri, projection, selection, args, sort)
            // The cursor is built before the delete, so it still lists the file, but the file is
            // gone by the time the scan reads the rows.
            stale?.delete()
            return cursor
        }
        /**
         * It is kept in the companion because Robolectric creates the provider from its class, so
         * the test can only hand the file over through static state.
         */
        companion object { var stale: File? = null }
    }

    /** A media store whose video list starts with a row that has no path. */
    class PathlessRowMediaStore : MediaStoreProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
            val cursor = super.query(uri, projection, selection, args, sort)!!
            if (uri.pathSegments[1] != "video") return cursor
            // The row has the same columns as the real cursor, but every value is null, path
            // included.
            val pathless = MatrixCursor(cursor.columnNames).apply { addRow(arrayOfNulls<Any>(columnCount)) }
            // MergeCursor returns the null row first and then the real rows.
            return MergeCursor(arrayOf(pathless, cursor))
        }
    }

    private fun <T> LiveData<T>.now(): T {
        var value: T? = null
        // LiveData delivers on the main thread, which waitFor pumps; a LiveData whose value is
        // null would read as not yet delivered and time out.
        observeForever { value = it }
        waitFor { value != null }
        return value!!
    }

    /** Room refuses the main thread, which is the test's thread. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
    /**
     * The !! fails the test as soon as the scan has not indexed the file.
     */
    private fun video(file: File) = io { dao.getVideoByPath(file.path) }!!
    private fun music(file: File) = io { dao.getMusicByPath(file.path) }!!
    private fun names(list: List<ModelVideo>) = list.map { it.name }

    @Test
    fun scanFillsVideoAndMusicTables() {
        val a = layFile("Movies/Trip/a.mp4")
        layFile("Movies/Trip/b.mkv")
        val c = layFile("DCIM/Party/c.mp4")
        val song = layFile("Music/Band/song.mp3")
        layFile("Download/notes.txt")
        scan()
        val videos = dao.getRecentVideos().now()
        // The names are sorted because the query order is not under test, and notes.txt under
        // Download must not appear.
        assertEquals(listOf("a.mp4", "b.mkv", "c.mp4"), names(videos).sortedBy { it })
        // folderPath is the file's parent directory, and folderName is that directory's last
        // segment.
        assertEquals(a.parent, video(a).folderPath)
        assertEquals("Trip", video(a).folderName)
        assertEquals("Party", video(c).folderName)
        // 1000 is layFile's default byte count.
        assertEquals(1000L, video(c).size)
        assertEquals(listOf("song.mp3"), dao.getAllMusics().now().map { it.name })
        assertEquals("Band", music(song).folderName)
    }

    @Test
    fun rescanAddsOnlyNewFiles() {
        layFile("Movies/Trip/a.mp4")
        layFile("Music/Band/song.mp3")
        scan()
        layFile("Movies/Trip/b.mp4")
        // The second scan must add only b.mp4: a.mp4 and the song are not inserted twice, so the
        // counts are 2 and 1.
        scan()
        assertEquals(2, dao.getRecentVideos().now().size)
        assertEquals(1, dao.getAllMusics().now().size)
    }

    @Test
    fun scanSkipsMissingFilesAndRecordingsWhileIgnored() {
        // The file exists when the provider is set up and is deleted during its query, so only
        // kept.mp4 reaches the table.
        StaleMediaStore.stale = layFile("Movies/Trip/gone.mp4")
        Robolectric.setupContentProvider(StaleMediaStore::class.java, "media")
        val kept = layFile("Movies/Trip/kept.mp4")
        // With the ignore-recordings preference unset, files in the Recordings and Call folders
        // are left out of the first scan.
        val rec = layFile("Music/Recordings/memo.m4a")
        val call = layFile("Music/Call/talk.mp3")
        val song = layFile("Music/Band/song.mp3")
        scan()
        assertEquals(listOf("kept.mp4"), names(dao.getRecentVideos().now()))
        assertNotNull(video(kept))
        assertNotNull(music(song))
        assertNull(io { dao.getMusicByPath(rec.path) })
        assertNull(io { dao.getMusicByPath(call.path) })
        // commit() writes synchronously, so the next scan already reads false and indexes both
        // files.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_ignore_recordings), false).commit()
        scan()
        assertNotNull(music(rec))
        assertNotNull(music(call))
    }

    @Test
    fun rowWithoutPathSkipsOnlyThatRow() {
        Robolectric.setupContentProvider(PathlessRowMediaStore::class.java, "media")
        val a = layFile("Movies/Trip/a.mp4")
        val song = layFile("Music/Band/song.mp3")
        scan()
        // The pathless first row is dropped, and the real rows after it are still read for both
        // video and music.
        assertNotNull(io { dao.getVideoByPath(a.path) })
        assertNotNull(io { dao.getMusicByPath(song.path) })
    }

    @Test
    fun folderListsHaveOneRowPerFolderOfPlayedItems() {
        val a = layFile("Movies/Trip/a.mp4")
        val b = layFile("Movies/Trip/b.mp4")
        val c = layFile("Movies/Party/c.mp4")
        layFile("Movies/Fresh/d.mp4")
        layFile("Music/Band/one.mp3"); layFile("Music/Band/two.mp3"); layFile("Music/Solo/three.mp3")
        scan()
        // d.mp4 stays new, so its folder Fresh must not appear; the music folders need no such
        // step.
        io { listOf(a, b, c).forEach { dao.setNotNew(video(it).id) } }
        val folders = io { dao.getAllVideoFolders() }
        assertEquals(listOf("Party", "Trip"), folders.map { it.folderName }.sortedBy { it })
        assertEquals(listOf("Band", "Solo"), dao.getAllMusicFolders().now().map { it.folderName }.sortedBy { it })
    }

    @Test
    fun folderContentsListOnlyThatFolder() {
        val a = layFile("Movies/Trip/a.mp4")
        val b = layFile("Movies/Trip/b.mp4")
        val c = layFile("Movies/Party/c.mp4")
        val one = layFile("Music/Band/one.mp3"); layFile("Music/Solo/three.mp3")
        scan()
        io { listOf(a, b, c).forEach { dao.setNotNew(video(it).id) } }
        var folder: LiveData<List<ModelVideo>>? = null
        // The list comes through a callback, and folder is read right after the call, so the
        // callback has already run by then.
        dao.getFolderVideosTrans(a.parent) { folder = it }
        assertEquals(setOf("a.mp4", "b.mp4"), names(folder!!.now()).toSet())
        assertEquals(listOf("one.mp3"), dao.getFolderMusics(one.parent).now().map { it.name })
    }

    @Test
    fun recentlyAddedListsNewVideosUntilPlayed() {
        val a = layFile("Movies/Trip/a.mp4")
        layFile("Movies/Trip/b.mp4")
        layFile("Movies/Party/c.mp4")
        scan()
        io { dao.setNotNew(video(a).id) }
        var recent: LiveData<List<ModelVideo>>? = null
        // "recently_added" lists the videos still marked new, here b and c once a has been played.
        dao.getFolderVideosTrans("recently_added") { recent = it }
        assertEquals(setOf("b.mp4", "c.mp4"), names(recent!!.now()).toSet())
        // The overall new count is 2, while Trip's count is 1 because b.mp4 there is still new.
        assertEquals(2, io { dao.getRecentNewCount() })
        assertEquals(1, io { dao.getNewCount(a.parent) })
        // Only the played video is in the all-videos list.
        assertEquals(listOf("a.mp4"), names(dao.getAllVideosLive().now()))
    }

    @Test
    fun queueKeepsGivenOrderAndReplacesOldQueue() {
        val files = listOf("c", "a", "b").map { layFile("Movies/Trip/$it.mp4") } +
            listOf("y", "x").map { layFile("Music/Band/$it.mp3") }
        scan()
        io {
            dao.addVideoQueue(listOf(video(files[1]), video(files[0])))
            // The second call replaces the first queue of a, c, and the order kept is the one
            // given (c, a, b), not by name.
            dao.addVideoQueue(files.take(3).map { video(it) })
            dao.addMusicQueue(listOf(music(files[3]), music(files[4])))
        }
        assertEquals(listOf("c.mp4", "a.mp4", "b.mp4"), names(dao.getVideoQueue().now()))
        assertEquals(listOf("y.mp3", "x.mp3"), dao.getMusicQueue().now().map { it.name })
    }

    @Test
    fun onlyOneItemIsPlaying() {
        val a = layFile("Movies/Trip/a.mp4")
        val b = layFile("Movies/Trip/b.mp4")
        val x = layFile("Music/Band/x.mp3")
        val y = layFile("Music/Band/y.mp3")
        scan()
        io {
            dao.setPlaying(video(a)); dao.setPlaying(video(b))
            // Each setPlaying clears the previous item of its kind; the cast picks the music
            // overload, and the null call leaves y playing, so b and y end up as the playing
            // items.
            dao.setPlaying(music(x)); dao.setPlaying(music(y)); dao.setPlaying(null as ModelMusic?)
        }
        assertEquals("b.mp4", io { dao.getGetIsPlayingVideoNotLive() }!!.name)
        assertEquals(false, video(a).isPlaying)
        assertEquals("y.mp3", dao.getGetIsPlayingMusic().now().name)
        assertEquals(false, music(x).isPlaying)
    }

    @Test
    fun favouritesAreMarkedAndUnmarked() {
        val a = layFile("Movies/Trip/a.mp4")
        layFile("Movies/Trip/b.mp4")
        val x = layFile("Music/Band/x.mp3")
        val y = layFile("Music/Band/y.mp3")
        scan()
        io {
            dao.setFavouriteVideo(video(a).id)
            // x is toggled once and stays favourite, while y is toggled twice and ends up
            // unmarked.
            dao.toggleFavouriteMusic(music(x).id); dao.toggleFavouriteMusic(music(y).id); dao.toggleFavouriteMusic(music(y).id)
        }
        assertEquals(listOf("a.mp4"), names(io { dao.getFavouriteVideos() }))
        assertEquals(listOf("x.mp3"), dao.getFavouriteMusics().now().map { it.name })
        io { dao.setNotFavouriteVideo(video(a).id) }
        assertEquals(0, io { dao.getFavouriteVideos() }.size)
    }

    @Test
    fun playlistsHoldTheirItemsAndCounts() {
        val a = layFile("Movies/Trip/a.mp4")
        val b = layFile("Movies/Trip/b.mp4")
        val x = layFile("Music/Band/x.mp3")
        scan()
        io {
            dao.createPlaylist(ModelPlaylistVideo(0, "Trips"))
            dao.createPlaylist(ModelPlaylistVideo(0, "Other"))
            dao.createPlaylist(ModelPlaylistMusic(0, "Songs"))
        }
        // Destructuring relies on the playlists coming back in creation order.
        val (trips, other) = dao.getVideoPlaylists().now()
        val songs = dao.getMusicPlaylists().now().single()
        assertEquals(listOf("Trips", "Other"), listOf(trips.name, other.name))
        io {
            dao.insertVideosToPlaylist(trips.id, arrayListOf(video(a), video(b)), null)
            dao.insertVideosToPlaylist(other.id, arrayListOf(video(a)), null)
            dao.insertMusicsToPlaylist(songs.id, arrayListOf(music(x)), null)
        }
        var counted = -1
        // The count is delivered through the listener, and it has arrived by the time io returns.
        io { dao.getVideoCountInPlaylist(trips.id, object : CountSuccessListener { override fun onSuccess(count: Int) { counted = count } }) }
        assertEquals(2, counted)
        io {
            dao.deleteVideoFromPlaylist(trips.id, video(b).id)
            assertEquals(listOf("a.mp4"), names(dao.getPlaylistVideos(trips.id)))
            assertEquals(listOf("x.mp3"), dao.getPlaylistMusics(songs.id).map { it.name })
            dao.deleteVideo(video(a))
            // Deleting video a also drops it from the Other playlist, whose count falls to 0.
            assertEquals(0, dao.getVideoCountInPlaylist(other.id))
            dao.deletePlaylist(songs)
        }
        assertEquals(0, dao.getMusicPlaylists().now().size)
    }

    @Test
    fun searchMatchesPathsOfPlayedVideosAndMusic() {
        val a = layFile("Movies/Trip/beach.mp4")
        layFile("Movies/Party/night.mp4")
        layFile("Music/Beach Boys/surf.mp3"); layFile("Music/Band/x.mp3")
        scan()
        io { dao.setNotNew(video(a).id) }
        // The pattern uses % wildcards and matches regardless of case, so BEACH finds beach.mp4.
        assertEquals(listOf("beach.mp4"), names(dao.searchVideos("%BEACH%").now()))
        // surf.mp3 matches through its folder "Beach Boys", since the search is on the path.
        assertEquals(listOf("surf.mp3"), dao.searchMusics("%beach%").now().map { it.name })
        // night.mp4 was never played and is still new, so the search leaves it out.
        assertEquals(0, dao.searchVideos("%night%").now().size)
    }
}
