/*
 * Hosts the main screen: a drawer layout wraps a content layout whose bottom navigation swaps
 * music, video, me and status fragments into one container. onCreate inflates the bindings,
 * registers two broadcast receivers that onDestroy unregisters, loads ads, sets up casting and
 * starts consent gathering, which may open the activation screen. init reads tab preferences and
 * either selects a navigation item, whose listener calls inflate, or inflates one tab directly
 * with the navigation hidden. Drawer buttons go through onClick, and back presses go first to the
 * drawer, then to the current fragment, then to a double-press check.
 */
package com.ixronor.videoplayer.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.ads.ConsentManager
import com.ixronor.videoplayer.chromecast.CastUtils
import com.ixronor.videoplayer.core.fragments.FragmentMe
import com.ixronor.videoplayer.core.fragments.FragmentMusic
import com.ixronor.videoplayer.core.fragments.FragmentVideo
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
import com.ixronor.videoplayer.databinding.ActivityMainBinding
import com.ixronor.videoplayer.databinding.ActivityMainNavBinding
import com.ixronor.videoplayer.inAppBilling.ActivateActivity
import com.ixronor.videoplayer.inAppBilling.Prefs
import com.ixronor.videoplayer.localization.LanguagesActivity
import com.ixronor.videoplayer.privateFolder.PrivateAuthenticateActivity
import com.ixronor.videoplayer.settings.SettingsActivity
import com.ixronor.videoplayer.tabSaver.MenuListener
import com.ixronor.videoplayer.core.fragments.FragmentSaverWrapper
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.ump.FormError

/**
 * Serves as its own click listener for the drawer buttons and as its own reward listener. The
 * reward callback only shows a toast.
 */
class MainActivity : MediaBaseActivity(), View.OnClickListener, OnUserEarnedRewardListener, MenuListener {
    private lateinit var consentManager: ConsentManager
    /**
     * Time in milliseconds of the last back press that showed the press-again toast. Zero means no
     * press yet, and a second press within 1000 ms of this time leaves the activity.
     */
    private var pressedBackTime: Long = 0
    private var firstCreation = true
    /**
     * Finishes this activity when the kill-application action is broadcast. Any throwable from
     * finish is swallowed.
     */
    private var killReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                finish()
            } catch (e: Throwable) {
            }
        }
    }
    /**
     * Fires on every phone-state broadcast, whatever the new state. It sends pause broadcasts for
     * music, local video and network video.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            NixonUtils.showToast(this@MainActivity, "received")
            sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
            sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
            sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
        }
    }
    /**
     * Set in onCreate from the wrapper's included layout. Reading it or bindingWrapper before that
     * throws, because both are lateinit.
     */
    lateinit var binding: ActivityMainBinding
    lateinit var bindingWrapper: ActivityMainNavBinding
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        bindingWrapper = ActivityMainNavBinding.inflate(layoutInflater)
        // The content binding comes from the wrapper, so the toolbar, bottom navigation and ad
        // container are inside the drawer layout.
        binding = bindingWrapper.includedLayout
        setContentView(bindingWrapper.root)
        setSupportActionBar(binding.toolbar)
        consentManager = ConsentManager(this)


        // The toolbar button only opens the drawer. The drawer closes from onBackPressed or after
        // any onClick.
        binding.btnToggle.setOnClickListener {
            bindingWrapper.drawerLayout.open()
        }


        myRegisterReceiver(this, killReceiver, IntentFilter(CONTRACT.ACTION_KILL_APPLICATION))

        // The phone state receiver is registered once here and unregistered in onDestroy.
        var filter = IntentFilter()
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        myRegisterReceiver(this, receiver, filter)

        NixonUtils.checkUpdates(this)



        val prefs = getSharedPreferences("Files_Records", 0)
        val num = prefs.getLong("no_of_times_opened", 1)
        // A null tint list shows the navigation icons in their own colors, with no tint applied.
        binding.btmNav.setItemIconTintList(null);
        // Builds the tabs before the ads load, so the container gets its first fragment right
        // away.
        init()
        AdsUtils.loadBackPressAd(this)
        AdsUtils.loadAdmobBanner(this, "YOUR_ADMOB_BANNER_AD_UNIT_ID", binding.adContainer)

        CastUtils.setupCast(this) {

        }

        // Start the consent management process
        checkAndGatherConsent()


    }

    /**
     * In the callback, any form error is logged first. checkSubscription may then run twice: once
     * when ads may be requested and once when GDPR messages are not required. The first run stores
     * the current time, so the second run sees a gap near zero and does nothing.
     */
    private fun checkAndGatherConsent() {
        // Initialize the ConsentManager with the current activity
        consentManager = ConsentManager(this)

        // Start the consent gathering process
        consentManager.gatherConsent { consentError ->
            handleConsentError(consentError)

            // Check if ads can be requested
            if (consentManager.canRequestAds()) {
                Log.i("ConsentLogs", "Consent is available to request ads")
                checkSubscription(this) // Pass the activity context
            } else {
                Log.i("ConsentLogs", "Consent not available to request ads")
            }

            // Check if GDPR consent messages are required
            if (consentManager.areGDPRConsentMessagesRequired()) {
                Log.i("ConsentLogs", "Consent required")
            } else {
                checkSubscription(this) // Pass the activity context
            }
        }
    }

    private fun handleConsentError(consentError: FormError?) {
        consentError?.let {
            // For example, error code 2 with message "x" is logged as "2: x".
            val consentErrorMessage = String.format("%s: %s", it.errorCode, it.message)
            Log.i("ConsentLogs", "Consent Error: $consentErrorMessage")
        }
    }

    /**
     * Opens the activation screen at most once every two days, unless yearly activation is set.
     * The gap is 2*24*60*60*1000 = 172,800,000 ms. A stored 0 means the screen was never shown, so
     * the first run always qualifies.
     */
    private fun checkSubscription(context: Context) {
        // Skip subscription check if yearly activation is enabled
        if (Prefs.getActivationYearly(context)) {
            return
        }

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val lastOpenTimestamp = prefs.getLong("LAST_OPEN_TIMESTAMP", 0L)
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastOpenTimestamp >= 2 * 24 * 60 * 60 * 1000) {
            val intent = Intent(context, ActivateActivity::class.java)
            // NEW_TASK lets this start work even when the passed context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // The time is stored as soon as the screen starts, whatever the user does there.
            prefs.edit().putLong("LAST_OPEN_TIMESTAMP", currentTime).apply()
        }
    }



    /**
     * Reloads the banner on every resume. It shows the back-press ad only while the AdsUtils flag
     * is set.
     */
    override fun onResume() {
        AdsUtils.loadAdmobBanner(this, "YOUR_ADMOB_BANNER_AD_UNIT_ID", binding.adContainer)

        super.onResume()
        // The settings showed or hid a tab: the tabs are applied again.
        if (NixonUtils.shouldInitAgain) { NixonUtils.shouldInitAgain = false; init() }
        if (AdsUtils.showBackPressAdOnResume)
            AdsUtils.adBreak(this)
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Sets the navigation listener first, so assigning selectedItemId below triggers inflate
     * through it. If both tabs are visible, the navigation shows and selects the default item. If
     * one tab is visible, that tab is inflated directly and the navigation is hidden. If neither
     * is visible, nothing changes.
     */
    fun init() {
        binding.btmNav.setOnNavigationItemSelectedListener {
            inflate(it.itemId); true
        }

        NixonUtils.log("init - > firstCreation")

        //load defaults
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val videoTabVisible = prefs.getBoolean(getString(R.string.key_video_tab), true)
        val musicTabVisible = prefs.getBoolean(getString(R.string.key_music_tab), true)
        // Any stored value other than "video", including "audio" as written by inflate, selects
        // music.
        val defaultIsVideo =
            prefs.getString(getString(R.string.key_default_tab), "video") == "video"

        if (videoTabVisible && musicTabVisible) {
            binding.btmNav.visibility = View.VISIBLE
            if (defaultIsVideo) {
                NixonUtils.log("init defaultIsVideo")
                binding.btmNav.selectedItemId = R.id.item_video
            } else {
                NixonUtils.log("init defaultIsMusic")
                binding.btmNav.selectedItemId = R.id.item_music
            }
        } else if (videoTabVisible) {
            inflate(R.id.item_video)
            binding.btmNav.visibility = View.GONE
        } else if (musicTabVisible) {
            inflate(R.id.item_music)
            binding.btmNav.visibility = View.GONE
        }
    }

    /**
     * Replaces the container's fragment with a new instance for the item. For music and video it
     * also stores that tab as the default, "audio" or "video", so the next init opens it. Me and
     * status leave the default alone. Unknown ids do nothing.
     */
    fun inflate(item_id: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        when (item_id) {
            R.id.item_music -> {
                prefs.edit().putString(getString(R.string.key_default_tab), "audio").apply()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, FragmentMusic(), "audio").commit()
            }

            R.id.item_video -> {
                prefs.edit().putString(getString(R.string.key_default_tab), "video").apply()
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, FragmentVideo(), "video").commit()
            }

            R.id.item_me -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, FragmentMe(), "me").commit()
            }

            R.id.item_status -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.main_container, FragmentSaverWrapper(), "status").commit()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both receivers are registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(receiver)
        unregisterReceiver(killReceiver)
    }

    /**
     * The drawer closes first. Next, the current fragment gets to handle its own back stack. After
     * that, a second press must come within 1000 ms. Example: a press at 5000 shows the toast, and
     * a press at 5600 exits. A press at 6200 instead (1200 ms later) shows the toast again. If the
     * container holds a fragment that is not a VisionBaseFragment, the cast throws and the catch
     * path runs.
     */
    override fun onBackPressed() {
        try {
            if (bindingWrapper.drawerLayout.isOpen) {
                bindingWrapper.drawerLayout.close()
                return
            }
            val currentFragment: VisionBaseFragment? =
                supportFragmentManager.findFragmentById(R.id.main_container) as VisionBaseFragment?
            if (currentFragment != null && currentFragment.canGoBack()) {
                currentFragment.goBack()
            } else {
                if (pressedBackTime != 0L && System.currentTimeMillis() - pressedBackTime < 1000) {
                    super.onBackPressed()
                } else {
                    NixonUtils.showToast(this, this.getString(R.string.press_back_again))
                    pressedBackTime = System.currentTimeMillis()
                }
            }
        } catch (e: Throwable) {
            // Same 1000 ms check as above.
            if (pressedBackTime != 0L && System.currentTimeMillis() - pressedBackTime < 1000) {
                super.onBackPressed()
            } else {
                NixonUtils.showToast(this, this.getString(R.string.press_back_again))
            }
            // Unlike the main path, the time is refreshed after either branch, including after
            // exiting.
            pressedBackTime = System.currentTimeMillis()
        }
    }

    /**
     * Some drawer buttons select a navigation item, so the navigation listener inflates that tab.
     * Others start an activity or open a link from string resources. The drawer closes after every
     * click, even for a null view or an unknown id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_privacy -> {
                val url = getString(R.string.privacy_link)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }

            R.id.btn_me -> {
                // Selecting the item, rather than calling inflate directly, keeps the navigation
                // highlight in step with the shown fragment.
                binding.btmNav.selectedItemId = R.id.item_me
            }

            R.id.btn_status_saver -> {
                binding.btmNav.selectedItemId = R.id.item_status
            }

            R.id.btn_music_player -> {
                binding.btmNav.selectedItemId = R.id.item_music
            }


            R.id.btn_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }

            R.id.btn_language -> {
                startActivity(Intent(this, LanguagesActivity::class.java))
            }

            R.id.btn_secure_folder -> {
                startActivity(Intent(this, PrivateAuthenticateActivity::class.java))
            }


            R.id.btn_equalizer -> {
                NixonUtils.openEqualizer(this, 0)
            }
            R.id.btn_remove_ads -> {
                this.startActivity(Intent(this, ActivateActivity::class.java))
            }


            // Sends plain text through a chooser, so the user picks the target app.
            R.id.btn_share_us -> {
                val intent = Intent()
                intent.setAction(Intent.ACTION_SEND)
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "\uD83C\uDFA5Introducing Zoo Player: Elevate your video experience! \nSeamlessly enjoy movies, shows, and more with its user-friendly interface and customizable features. \nSupport 1000+ Formats 8K & HD Etc, Private Folder, Music Player, Background Play\n" +
                            "Install now: \uD83D\uDCFA https://play.google.com/store/apps/details?id=com.example.videoplayer"
                )
                intent.setType("text/plain")
                startActivity(Intent.createChooser(intent, "Share via..."))
            }

            R.id.btn_rate_us -> {
                NixonUtils.rateNow(this)
            }

            R.id.btn_follow_us -> {
                val url = getString(R.string.instafolow)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }

            R.id.btn_about -> {
                val url = getString(R.string.about_link)
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
        bindingWrapper.drawerLayout.closeDrawers()
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // The toast shows the reward amount from the ad callback, for example "5 COINS" for an
        // amount of 5.
        NixonUtils.showToast(
            this,
            "You have been rewarded \n" + rewardItem.amount + " COINS\n to use this app for free"
        )

    }


}
