package com.ixronor.videoplayer.core

import com.ixronor.videoplayer.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class LoaderTest : AppTest() {
    @Test
    fun scanFillsVideoAndMusicTables() {
        val a = layFile("Movies/Trip/a.mp4")
        val song = layFile("Music/Band/song.mp3")
        scan()
        val video = runBlocking { dao.getVideoByPath(a.path) }
        assertNotNull(video)
        assertEquals(a.parent, video!!.folderPath)
        assertNotNull(runBlocking { dao.getMusicByPath(song.path) })
    }
}
