/*
 * Checks the search screen. Typing a query into the toolbar SearchView fills a pager with a Videos
 * tab and a Music tab, each listing the matching names with the matched part colored. Leaving the
 * screen while its queries run must raise nothing. Files are laid out and scanned first, and the
 * waits poll both the main looper and the wall clock because the queries finish on other threads.
 */
package com.ixronor.videoplayer.searchTab

import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.tabMusic.uncaughtWhenIoRunsAfter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The tall screen lets every result row be laid out, so childCount equals the number of matches.
 */
@Config(qualifiers = "w400dp-h3000dp")
class SearchActivityTest : AppTest() {
    /**
     * Each round advances the main looper 20 ms and sleeps 20 ms so background work can finish;
     * after 10 s without the condition the test fails.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Reads only the rows currently attached as children, not the whole adapter.
     */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_name).text }

    @Test
    fun typedQueryShowsVideoAndMusicTabsOfMatchesWithTheQueryHighlighted() {
        val beach = layFile("Movies/Trip/beach.mp4"); val night = layFile("Movies/Trip/night.mp4")
        layFile("Music/Band/Beach song.mp3"); layFile("Music/Band/rain.mp3")
        scan()
        runBlocking(Dispatchers.IO) { listOf(beach, night).forEach { dao.setNotNew(dao.getVideoByPath(it.path)!!.id) } }
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().visible().get()
        until { search.binding.toolbarSearch.menu.findItem(R.id.item_search) != null }
        val box = search.binding.toolbarSearch.menu.findItem(R.id.item_search).actionView as SearchView
        box.setQuery("beach", false)
        val pager = search.binding.viewPagerSearch
        until { pager.adapter?.count == 2 }
        assertEquals(listOf("Videos", "Music"), (0 until 2).map { search.binding.tabLayoutSearch.getTabAt(it)!!.text.toString() })
        // Both tabs' lists use the id recycler_view_music_queue, so the fragment type decides
        // which one is read; fragments without a view are skipped.
        fun tab(i: Int) = search.supportFragmentManager.fragments.filter { it.view != null }
            .first { if (i == 0) it is SearchVideosFragment else it is SearchMusicFragment }
            .requireView().findViewById<RecyclerView>(R.id.recycler_view_music_queue)
        // runCatching turns a failed lookup, made before the fragments exist, into false so the
        // polling continues.
        until { runCatching { tab(0).childCount == 1 && tab(1).childCount == 1 }.getOrDefault(false) }
        val video = tab(0).names().single()
        assertEquals("beach.mp4", video.toString())
        assertEquals("Beach song.mp3", tab(1).names().single().toString())
        // "beach" matches characters 0 to 5 of beach.mp4, so the single colored span must cover
        // exactly that range; "Beach song.mp3" is matched and colored in its first five characters
        // despite the capital B.
        val span = (video as Spanned).getSpans(0, video.length, ForegroundColorSpan::class.java).single()
        assertEquals(0 to 5, video.getSpanStart(span) to video.getSpanEnd(span))
        assertTrue((tab(1).names().single() as Spanned).getSpans(0, 5, ForegroundColorSpan::class.java).isNotEmpty())
    }

    @Test
    fun searchLeftBeforeItsQueriesRunDoesNotCrash() {
        layFile("Movies/Trip/beach.mp4"); layFile("Music/Band/Beach song.mp3")
        scan()
        val thrown = uncaughtWhenIoRunsAfter {
            val controller = Robolectric.buildActivity(SearchActivity::class.java).setup().visible()
            val search = controller.get()
            until { search.binding.toolbarSearch.menu.findItem(R.id.item_search) != null }
            (search.binding.toolbarSearch.menu.findItem(R.id.item_search).actionView as SearchView).setQuery("beach", false)
            until { search.supportFragmentManager.fragments.any { it is SearchMusicFragment && it.view != null } }
            // The activity is torn down as soon as the music fragment has a view, while its
            // queries may still be running.
            controller.pause().stop().destroy()
        }
        // Any throwable collected while the block ran fails the test.
        assertEquals(emptyList<Throwable>(), thrown)
    }
}
