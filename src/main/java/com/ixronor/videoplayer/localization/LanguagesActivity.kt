/*
 * Lists six languages, marks the one matching the saved tag, and restarts the app from the splash
 * activity once one is picked. onCreate builds the adapter and its listener, then loads a banner
 * ad into ad_container. It sets each entry's selected flag from Prefs before handing the list to
 * the adapter, and scrolls to the selected row after a delay. It ends by calling AdsUtils.adBreak.
 * Picking any row, even the current language, stores its tag and clears the task before the splash
 * screen is launched.
 */
package com.ixronor.videoplayer.localization

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.SplashAcitivity
import com.ixronor.videoplayer.databinding.SettingLanguagesBinding

class LanguagesActivity : MediaBaseActivity() {
    lateinit var binding: SettingLanguagesBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingLanguagesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adapter = LanguagesAdapter()
        binding.recyclerView.adapter = adapter
        adapter.languageListener = object : LanguageListener {
            override fun onLanguageSelected(lang: Language) {

                // The tag is stored before the restart. finishAffinity finishes this activity and
                // those below it in the task with the same affinity, so the splash screen starts
                // fresh.
                Prefs.putLanguage(this@LanguagesActivity, lang.tag)
                finishAffinity()
                startActivity(Intent(this@LanguagesActivity, SplashAcitivity::class.java))

            }
        }
        var languages = arrayListOf(
            Language("English", "en", false),
            Language("Hindi", "hi", false),
            Language("Urdu", "ur", false),
            Language("Española", "es", false),
            Language("Arabic", "ar", false),
            Language("Français", "fr", false),
        )
        val adContainer: FrameLayout = findViewById(R.id.ad_container)
        AdsUtils.loadAdmobBanner(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adContainer
        )
        // Sets one flag per entry. For example, a stored "fr" selects index 5. A tag matching no
        // entry leaves all entries unselected and selectedPosition at 0, so the scroll targets
        // English.
        val selectedLanguage = Prefs.getLanguage(this)
        var selectedPosition = 0
        languages.forEachIndexed { index, language ->
            if (language.tag == selectedLanguage) {
                language.selected = true
                selectedPosition = index
            } else {
                language.selected = false
            }
        }
        adapter.setList(languages)
        // The scroll is posted to run 1000 ms later on the RecyclerView's queue rather than right
        // after setList.
        binding.recyclerView.postDelayed({
            binding.recyclerView.smoothScrollToPosition(selectedPosition)
        }, 1000)

        AdsUtils.adBreak(this@LanguagesActivity)
    }
}
