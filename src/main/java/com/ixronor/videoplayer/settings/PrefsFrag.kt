/*
 * Shows the settings screen built from the preferences XML and reacts to it in two ways. Taps on
 * certain entries open the private-folder screen, the app's store page or a share chooser. While
 * the fragment is resumed, it listens for preference changes, reapplies the theme and keeps at
 * least one of the video and music tabs switched on.
 */
package com.ixronor.videoplayer.settings

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity

class PrefsFrag : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)


    }

    /**
     * Every click is reported as handled by returning true, whatever the key; keys that match no
     * branch do nothing here.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "secure_folder_key" -> {
                activity?.startActivity(
                    Intent(
                        context,
                        PrivateAuthenticateActivity::class.java
                    )
                )
            }

            getString(R.string.key_rateapp) -> {
                if (activity != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The store page address is built from this app's package name, so it follows
                    // whatever package the build uses.
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity?.packageName)
                    startActivity(intent)
                }
            }
            getString(R.string.key_share_app) -> {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\uD83C\uDFA5Introducing Zoo Player: Elevate your video experience! \n" +
                            "Seamlessly enjoy movies, shows, and more with its user-friendly interface and customizable features. \n" +
                            "Support 1000+ Formats 8K & HD Etc, Private Folder, Music Player, Background Play\n" +
                            "Install now: \uD83D\uDCFA https://play.google.com/store/apps/details?id=" + activity?.packageName
                )
                intent.type = "text/plain"

                // A chooser wraps the plain-text ACTION_SEND intent, so the user picks the target
                // app each time.
                startActivity(Intent.createChooser(intent, "Share via..."))
            }
        }
        return true
    }


    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause limits change callbacks to the time the
        // screen is in the foreground.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    // Gets a callback when any of the preferences are changed by the user.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val videoSelected: Boolean? = sharedPreferences?.getBoolean(getString(R.string.key_video_tab), true)
        val musicSelected: Boolean? = sharedPreferences?.getBoolean(getString(R.string.key_music_tab), true)
        val theme: String? = sharedPreferences?.getString(getString(R.string.key_theme), "default")
        if (key == getString(R.string.key_theme)) {
            activity?.let {
                MediaBaseActivity.setTheme(it)

            }
        } else if (key == getString(R.string.key_music_tab)) {
            NixonUtils.shouldInitAgain = true
            // If this change left both tabs off, the video tab is switched back on and the
            // activity is recreated. For example, turning music off while video is already off
            // sets video to true. That write fires this listener again with the video key, but
            // video is then true, so nothing more happens.
            if (videoSelected == false && musicSelected == false) {
                sharedPreferences?.edit()?.putBoolean(getString(R.string.key_video_tab), true)?.apply()
                activity?.recreate()
            }
        } else if (key == getString(R.string.key_video_tab)) {
            NixonUtils.shouldInitAgain = true
            if (musicSelected == false && videoSelected == false) {
                sharedPreferences?.edit()?.putBoolean(getString(R.string.key_music_tab), true)?.apply()
                activity?.recreate()
            }
        }
    }
}
