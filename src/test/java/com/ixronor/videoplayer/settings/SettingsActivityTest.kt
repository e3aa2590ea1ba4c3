/*
 * Checks that the settings screen stores what the rest of the app reads. Hiding a tab changes
 * which fragment the home screen shows, the theme list sets AppCompat's night mode, and the action
 * rows start their screens. Rows are tapped as a user does, by scrolling the preference list to
 * the row and clicking its view. The main looper is advanced after each step so clicks and their
 * writes complete.
 */
package com.ixronor.videoplayer.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.ixronor.videoplayer.AppTest
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.fragments.FragmentMusic
import com.ixronor.videoplayer.core.fragments.FragmentVideo
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class SettingsActivityTest : AppTest() {
    /**
     * A getter, so each read fetches the default preferences again.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun openSettings() =
        Robolectric.buildActivity(SettingsActivity::class.java).setup().visible().get().also { frames() }

    /**
     * The preferences fragment sits in the activity's content container.
     */
    private fun frag(s: SettingsActivity) = s.supportFragmentManager.findFragmentById(android.R.id.content) as PrefsFrag

    private fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Taps the settings row of the given key, as the user does. */
    private fun tap(s: SettingsActivity, key: String) {
        val list = frag(s).listView
        // The adapter gives the row's position by key; scrolling first creates its view holder,
        // without which findViewHolderForAdapterPosition returns null.
        val pos = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(key)
        list.scrollToPosition(pos); frames()
        list.findViewHolderForAdapterPosition(pos)!!.itemView.performClick(); frames()
    }

    @Test
    fun hidingTabsInSettingsIsFollowedByTheHomeScreenAndOneTabStays() {
        // The home screen is created and stopped before settings open, then restarted, so it must
        // pick up the change when it resumes.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        home.pause().stop()
        val settings = openSettings()
        tap(settings, app.getString(R.string.key_video_tab))
        home.restart().start().resume(); idle()
        // With the video tab hidden, home shows the music fragment and hides the bottom
        // navigation.
        assertTrue(home.get().supportFragmentManager.findFragmentById(R.id.main_container) is FragmentMusic)
        assertEquals(View.GONE, home.get().binding.btmNav.visibility)

        home.pause().stop()
        val again = openSettings()
        // Hiding music while video is hidden turns video back on, so a tab stays, and home then
        // shows the video fragment.
        tap(again, app.getString(R.string.key_music_tab))
        assertFalse(prefs.getBoolean(app.getString(R.string.key_music_tab), true))
        assertTrue(prefs.getBoolean(app.getString(R.string.key_video_tab), false))
        home.restart().start().resume(); idle()
        assertTrue(home.get().supportFragmentManager.findFragmentById(R.id.main_container) is FragmentVideo)
    }

    @Test
    fun themeSettingSwitchesNightMode() {
        // Activities other tests left behind would be recreated with this test's.
        val active = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (active.get(null) as MutableCollection<*>).clear()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible()
        // Night mode starts at MODE_NIGHT_YES before any choice is made.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val values = app.resources.getStringArray(R.array.theme_values).toList()
        for ((value, mode) in listOf("light" to AppCompatDelegate.MODE_NIGHT_NO,
                "system" to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, "dark" to AppCompatDelegate.MODE_NIGHT_YES)) {
            frames()
            // The dialog's items follow theme_values, so each value's index in that array selects
            // it.
            tap(settings.get(), app.getString(R.string.key_theme))
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, values.indexOf(value), 0)
            frames()
            // The value is passed as the failure message, naming the choice whose mode did not
            // match.
            assertEquals(value, mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun rateShareAndSecureFolderRowsOpenTheirScreens() {
        val settings = openSettings()
        tap(settings, app.getString(R.string.key_rateapp))
        val rate = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, rate.action)
        // The rate row must open a view intent for the app's store page, built from its package
        // name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, rate.dataString)
        tap(settings, app.getString(R.string.key_share_app))
        val share = shadowOf(settings).nextStartedActivity
        // Share goes through a chooser wrapping a text/plain intent, and the secure folder row,
        // found by its literal key, opens the private folder's gate.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("text/plain", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        tap(settings, "secure_folder_key")
        assertEquals(PrivateAuthenticateActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun playerAndScanSettingsStoreWhatTheirReadersRead() {
        val settings = openSettings()
        val f = frag(settings)
        // Defaults before any tap: picture-in-picture off and orientation "sensor".
        assertFalse(f.findPreference<SwitchPreferenceCompat>(app.getString(R.string.key_pip))!!.isChecked)
        assertEquals("sensor", f.findPreference<ListPreference>(app.getString(R.string.key_orientation))!!.value)
        tap(settings, app.getString(R.string.key_pip))
        assertTrue(prefs.getBoolean(app.getString(R.string.key_pip), false))
        tap(settings, app.getString(R.string.key_ignore_recordings))
        // The read falls back to true, so false shows that the tap stored false.
        assertFalse(prefs.getBoolean(app.getString(R.string.key_ignore_recordings), true))
    }
}
