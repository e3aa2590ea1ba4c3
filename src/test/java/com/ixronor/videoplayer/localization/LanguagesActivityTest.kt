/*
 * Tests the language picker from end to end. The stored language is marked in the list, and
 * picking another stores it, finishes the screen and restarts through the splash. A new
 * MainActivity then shows French in its video tabs, bottom navigation and Me tab.
 */
package com.ixronor.videoplayer.localization

import android.os.Looper
import android.widget.TextView
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.SplashAcitivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LanguagesActivityTest : AppTest() {

    @Test
    fun pickedLanguageIsStoredMarkedAndAppliedAfterRestart() {
        Prefs.putLanguage(app, "es")
        val screen = Robolectric.buildActivity(LanguagesActivity::class.java).setup().visible().get()
        // 200 ms of looper time lets the list lay out, and its rows are then read as its attached
        // child views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val name = { row: android.view.View -> row.findViewById<TextView>(R.id.tv_name).text.toString() }
        // Exactly one row is selected, the one for the stored Spanish code.
        assertEquals(listOf("Española"), rows.filter { it.isSelected }.map(name))

        rows.first { name(it) == "Français" }.performClick(); idle()
        assertEquals("fr", Prefs.getLanguage(app))
        assertTrue(screen.isFinishing)
        assertEquals(SplashAcitivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The locale is read right after setup, before idling, so it must already be applied when
        // the activity is created.
        assertEquals("fr", main.resources.configuration.locales[0].language)
        idle()
        val tabs = main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout_video)
        assertEquals("Dossiers", tabs.getTabAt(0)!!.text.toString())
        assertEquals("Vidéo", main.binding.btmNav.menu.findItem(R.id.item_video).title.toString())
        main.binding.btmNav.findViewById<android.view.View>(R.id.item_me).performClick(); idle()
        val me = main.supportFragmentManager.findFragmentById(R.id.main_container)!!.requireView()
        assertEquals("Paramètres", me.findViewById<TextView>(R.id.btn_settings).text.toString())
    }
}
