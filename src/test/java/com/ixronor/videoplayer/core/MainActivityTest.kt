/*
 * Drives the home screen through Robolectric. Each test builds MainActivity, or the splash screen
 * that hands off to it, then clicks its bottom tabs, drawer and Me-tab buttons. It checks the
 * fragment in the main container, the intents the activity started and the preferences it wrote.
 * The helpers do the repeated work: startMain builds a visible activity and idles, started drains
 * the shadow's queue of started intents so each check sees only what its own click launched, and
 * slide steps the drawer animation by hand. Preferences outlive one activity within a test, and
 * several tests depend on that when they start a second MainActivity.
 */
package com.ixronor.videoplayer.core

import android.app.Activity
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.fragments.FragmentMe
import com.ixronor.videoplayer.core.fragments.FragmentMusic
import com.ixronor.videoplayer.core.fragments.FragmentVideo
import com.ixronor.videoplayer.inAppBilling.ActivateActivity
import com.ixronor.videoplayer.localization.LanguagesActivity
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import com.ixronor.videoplayer.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class MainActivityTest : AppTest() {

    /**
     * Builds, creates, starts, resumes and shows a fresh MainActivity, then idles so work posted
     * during startup has run before the caller asserts, such as the remove-ads prompt counted in
     * the last test.
     */
    private fun startMain(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }

    /** The activities started since the last call, oldest first. */
    private fun started(a: Activity): List<Intent> =
        generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /**
     * Returns the fragment now in the main container, or null when none is attached; the tests
     * tell which tab is selected by this fragment's class.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.main_container)

    /**
     * Clicks the bottom-navigation item view rather than setting selectedItemId, so the same
     * listener a user's tap reaches runs; idle lets the fragment transaction commit before page()
     * is read.
     */
    private fun clickTab(main: MainActivity, id: Int) {
        main.binding.btmNav.findViewById<View>(id).performClick(); idle()
    }

    /** Lets the drawer slide: the device steps it on each drawn frame, which Robolectric doesn't draw. */
    private fun slide(main: MainActivity) = repeat(30) {
        // Each computeScroll moves the drawer one step, and 30 steps of 20 ms give 600 ms of
        // looper time for the slide to settle before isOpen is checked.
        main.bindingWrapper.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun launcherScansAndOpensHomeWithVideoPages() {
        // The video is laid before the splash runs, and the database lookup at the end checks that
        // the launch scanned it in.
        val video = layFile("Movies/Trip/a.mp4")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashAcitivity::class.java, launcher).setup().get()
        // The splash starts MainActivity asynchronously, so the test polls until the shadow holds
        // a started intent instead of reading one at once.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(splash.isFinishing)
        assertNotNull(runBlocking { dao.getVideoByPath(video.path) })

        // Reuses the intent the splash produced, so MainActivity is built from the same intent a
        // real launch would deliver.
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().visible().get()
        // New videos are listed under "Recently added" until played.
        waitFor { main.findViewById<TextView>(R.id.tv_recent_new_count)?.text == "1" }
        // On a first run the video tab is the default, and its pager titles are read from the
        // adapter so that their order is checked too.
        val videoTab = page(main) as FragmentVideo
        val pages = videoTab.viewPager.adapter!!
        assertEquals(listOf("Folders", "Videos", "Playlists"), (0 until pages.count).map { pages.getPageTitle(it) })
        assertEquals(R.id.item_video, main.binding.btmNav.selectedItemId)
    }

    @Test
    fun bottomTabsSwitchAndVideoOrMusicBecomesTheDefault() {
        val main = startMain()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Choosing music stores audio as the default tab. The later read, made after Me is
        // selected, shows that Me leaves the stored default alone.
        clickTab(main, R.id.item_music)
        assertTrue(page(main) is FragmentMusic)
        clickTab(main, R.id.item_me)
        assertTrue(page(main) is FragmentMe)
        assertEquals("audio", prefs.getString(app.getString(R.string.key_default_tab), null))
        // A second MainActivity reads that preference at startup and opens on music, while the
        // first activity stays alive and is clicked again below.
        assertTrue(page(startMain()) is FragmentMusic)
        clickTab(main, R.id.item_video)
        assertTrue(page(main) is FragmentVideo)
        assertTrue(page(startMain()) is FragmentVideo)
    }

    @Test
    fun drawerOpensAndItsButtonsActAndCloseIt() {
        val main = startMain()
        val drawer = main.bindingWrapper.drawerLayout
        val nav = main.bindingWrapper.navView
        // Drains the intents queued during startup so that each single() below sees only what one
        // drawer button started.
        started(main)
        // Opens the drawer with the toggle, clicks a drawer button and checks that the drawer
        // closes. slide follows each step because the drawer moves only as frames are stepped.
        fun openAndClick(id: Int) {
            main.binding.btnToggle.performClick(); slide(main)
            assertTrue(drawer.isOpen)
            nav.findViewById<View>(id).performClick(); slide(main)
            assertFalse(drawer.isOpen)
        }
        openAndClick(R.id.btn_equalizer)
        // The equalizer button starts the system audio-effect panel by action, not by component,
        // so the action is what is compared.
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, started(main).single().action)
        openAndClick(R.id.btn_secure_folder)
        assertEquals(PrivateAuthenticateActivity::class.java.name, started(main).single().component!!.className)
        openAndClick(R.id.btn_me)
        assertTrue(page(main) is FragmentMe)
        // The status saver entry stays hidden in the drawer.
        assertEquals(View.GONE, nav.findViewById<View>(R.id.btn_status_saver).visibility)
    }

    @Test
    fun meTabButtonsOpenTheirScreens() {
        val main = startMain()
        clickTab(main, R.id.item_me)
        val me = page(main)!!.requireView()
        started(main)
        // Clicks a Me-tab button and returns the single intent it started. single() fails the test
        // if the button started no intent or more than one.
        fun click(id: Int): Intent {
            me.findViewById<View>(id).performClick(); idle()
            return started(main).single()
        }
        assertEquals(PrivateAuthenticateActivity::class.java.name, click(R.id.btn_secure_folder).component!!.className)
        assertEquals(SettingsActivity::class.java.name, click(R.id.btn_settings).component!!.className)
        assertEquals(LanguagesActivity::class.java.name, click(R.id.btn_language).component!!.className)
        assertEquals(ActivateActivity::class.java.name, click(R.id.btn_remove_ads).component!!.className)
        // Rate us opens the store page for this package, so the expected data string is built from
        // the package name.
        assertEquals("market://details?id=" + app.packageName, click(R.id.btn_rate_us).dataString)
        val share = click(R.id.btn_share_us)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // Share wraps an ACTION_SEND intent in a chooser, so the inner intent is taken from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertEquals(app.getString(R.string.privacy_link), click(R.id.btn_privacy).dataString)
        assertEquals(app.getString(R.string.about_link), click(R.id.btn_about).dataString)
        assertEquals(app.getString(R.string.instafolow), click(R.id.btn_follow_us).dataString)
        // The music-player button switches tabs inside this activity instead of starting one, so
        // it is checked through page().
        me.findViewById<View>(R.id.btn_music_player).performClick(); idle()
        assertTrue(page(main) is FragmentMusic)
    }

    @Test
    fun backClosesDrawerThenNeedsASecondPressWithinASecond() {
        val main = startMain()
        // With the drawer open, the first back press only closes the drawer and the activity keeps
        // running.
        main.binding.btnToggle.performClick(); slide(main)
        main.onBackPressed(); slide(main)
        assertFalse(main.bindingWrapper.drawerLayout.isOpen)
        assertFalse(main.isFinishing)
        // The first back press on the bare home screen shows the press-again toast and does not
        // finish.
        main.onBackPressed(); idle()
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // Sleeping 1.1 s lets the one-second window of the last press lapse, so the next press
        // only warns again and the one after it, inside the new window, finishes.
        Thread.sleep(1100)
        main.onBackPressed(); idle()
        assertFalse(main.isFinishing)
        main.onBackPressed(); idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun phoneStateBroadcastPausesAllPlayers() {
        startMain()
        // Clears broadcasts sent during startup so the list read below holds only what the
        // phone-state broadcast caused.
        shadowOf(app).clearBroadcastIntents()
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)); idle()
        val sent = shadowOf(app).broadcastIntents.map { it.action }
        // The failure message prints every sent action, which shows what did arrive when an
        // expected action is missing.
        assertTrue(sent.toString(), sent.containsAll(listOf("7", "2", "51")))
    }

    @Test
    fun removeAdsScreenOpensAfterConsentAtMostEveryTwoDays() {
        // The first start opens the remove-ads screen once, and a start right after opens none
        // because the stored last-open time is recent.
        val first = startMain()
        assertEquals(1, started(first).count { it.component?.className == ActivateActivity::class.java.name })
        val again = startMain()
        assertEquals(0, started(again).count { it.component?.className == ActivateActivity::class.java.name })
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
        val twoDays = 2L * 24 * 60 * 60 * 1000
        // Backdating the stored time by two days plus one second puts it just past the interval,
        // so the next start opens the screen again. commit writes synchronously, so startMain
        // reads the new value.
        prefs.edit().putLong("LAST_OPEN_TIMESTAMP", System.currentTimeMillis() - twoDays - 1000).commit()
        val later = startMain()
        assertEquals(1, started(later).count { it.component?.className == ActivateActivity::class.java.name })
    }
}
