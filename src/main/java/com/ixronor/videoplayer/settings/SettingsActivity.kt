package com.ixronor.videoplayer.settings

import android.os.Bundle
import com.ixronor.videoplayer.core.MediaBaseActivity

/**
 * Shows the settings screen, PrefsFrag, as the whole content.
 */
class SettingsActivity : MediaBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PrefsFrag())
                .commit()
        }
    }
}
