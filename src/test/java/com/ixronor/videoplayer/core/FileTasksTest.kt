/*
 * Scans one song into the library, moves it with MoveMusicsToPrivateFolder on an IO coroutine
 * while the test thread pumps the main looper, then checks that the file left its folder, now sits
 * in the activity's Pri_aud files directory, and has lost its database row.
 */
package com.ixronor.videoplayer.core

import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.tabVideo.FolderBrowserActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class FileTasksTest : AppTest() {
    @Test
    fun songMovedToPrivateFolderLeavesTheLibrary() {
        val song = layFile("Music/Band/song.mp3")
        scan()
        // The !! fails the test if the scan did not index the song.
        val model = runBlocking(Dispatchers.IO) { dao.getMusicByPath(song.path) }!!
        val activity = Robolectric.buildActivity(FolderBrowserActivity::class.java).setup().get()
        var succeeded = false
        var done = false
        val listener = object : MyListener {
            override fun onSuccess() { succeeded = true }
            override fun onFailure() {}
        }
        CoroutineScope(Dispatchers.IO).launch {
            MoveMusicsToPrivateFolder(arrayListOf(model), activity, listener).run()
            // done is set only after run() returns, so waitFor covers the whole move.
            done = true
        }
        waitFor { done }
        // onFailure does nothing, so a failed move shows up here as succeeded still being false.
        assertTrue(succeeded)
        assertFalse(song.exists())
        // The moved copy is listed as "song", without the .mp3 extension.
        assertEquals(listOf("song"), activity.getExternalFilesDir("Pri_aud")!!.list()!!.toList())
        assertNull(runBlocking(Dispatchers.IO) { dao.getMusicByPath(song.path) })
    }
}
