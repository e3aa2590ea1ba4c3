/*
 * Full-screen video screen that drives playback owned by a bound CustomService, and never plays
 * media itself. onResume starts and binds the service. Once the binder arrives, onConnected
 * attaches the libvlc video layout, subscribes to the service's LiveData to keep the controller in
 * sync, and then broadcasts a play request. Play, seek, next, previous and stop commands go out as
 * CONTRACT broadcast intents, while the seek bar, speed and track dialogs work on the service's
 * MediaPlayer directly. Touches on the video layout pass through onTouch, which splits them
 * between the GestureDetector callbacks (seek, brightness, volume) and a MultiTouchListener (zoom,
 * taps). Lock mode, picture-in-picture and the handler-posted hideInfo runnable coordinate which
 * overlays are visible.
 */
package com.ixronor.videoplayer.tabVideo

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.ProgressDialog
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Icon
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ABRepeat.ABRepeatConnector
import com.ixronor.videoplayer.BrightnessDialog
import com.ixronor.videoplayer.ads.AdsUtils
import com.ixronor.videoplayer.core.MediaBaseActivity
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SleepTimerDialog
import com.ixronor.videoplayer.core.VolumeDialog
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
import com.ixronor.videoplayer.databinding.AbRepeatLayoutBinding
import com.ixronor.videoplayer.databinding.ActivityCustomPlayerBinding
import com.ixronor.videoplayer.databinding.CustomPlaybackControllerBinding
import com.ixronor.videoplayer.dialogFilePicker.model.DialogConfig
import com.ixronor.videoplayer.dialogFilePicker.model.SupportFile
import com.ixronor.videoplayer.dialogFilePicker.view.FilePickerDialogFragment
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.services.CustomService
import com.ixronor.videoplayer.tabVideo.dialogs.OnlineSubtitlesDialog
import com.ixronor.videoplayer.tabVideo.zoom.MultiTouchListener
import com.ixronor.videoplayer.tabVideo.zoom.MyPercentListener
import com.briletra.player.PlayerUtils
import com.almetor.vionapp.core.CustomSpeedDialog

import java.io.File
import java.util.ArrayList

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.util.VLCVideoLayout

/**
 * Acts as its own click, gesture and touch listener, so the same onClick is reached both from
 * button presses and from code such as onUserLeaveHint and the picture-in-picture callback.
 */
class CustomPlayerActivity : MediaBaseActivity(), View.OnClickListener, GestureDetector.OnGestureListener,
    View.OnTouchListener, MultiTouchListener.OnGestureControl {

    /**
     * Margin by which one axis of a scroll step must beat the other before onScroll acts on it.
     * For example, distanceX 10 and distanceY 6 gives 10 > 6 + 3, so the step seeks, while 8 and 6
     * is neither horizontal nor vertical and is ignored.
     */
    private val HIGHEST_USER_FINGER_OFFSET = 3
    /**
     * Milliseconds the seek label stays up after a double-tap seek before hideInfo clears it.
     */
    private val INFO_HIDE_DELAY = 700

    /**
     * resizeSurfaceView walks these modes in the order HundredPercent, Fit, Stretch, Cropped and
     * back to HundredPercent; `ratio` holds the mode that was applied last.
     */
    enum class AspectRatio {
        Fit, Stretch, HundredPercent, Cropped
    }

    /**
     * Recomputed on every touch event from the pointer count and used by onTouch to choose which
     * listener receives the event.
     */
    enum class GestureMode {
        singleFinger, multiFinger
    }

    /**
     * In modeLocked, onTouch drops all video touches and onBackPressed refuses to leave; only
     * btnUnlock is left working.
     */
    enum class ControlMode {
        modeLocked, modeUnlocked
    }

    /**
     * Flipped by btn_volume through mute/unMute, and switched back to unmuted by changeVolume once
     * a swipe raises the volume above zero.
     */
    enum class VolumeMode {
        muted, unmuted
    }

    /**
     * -1 means no starting level is captured for the current swipe. changeVolume reads the stream
     * volume once, and onTouch resets the value to -1 on ACTION_UP, so each swipe is measured from
     * the level it began at.
     */
    var mCurVolume = -1
    /**
     * Same -1 sentinel as mCurVolume, but for window brightness in the range 0.01 to 1.0, captured
     * by changeBrightness and reset on ACTION_UP.
     */
    var mCurBrightness = -1f
    var controlMode = ControlMode.modeUnlocked
    var gestureMode = GestureMode.singleFinger
    /**
     * Refreshed from the display metrics on each scroll and double tap; centreHorizontal splits
     * the screen into a left half (brightness, rewind) and a right half (volume, forward).
     */
    private var displayWidth = 0
    private var displayHeight = 0
    private var centreHorizontal = 0
    var volumeMode = VolumeMode.unmuted
    /**
     * Stream volume saved by mute() and restored by unMute(); if unMute runs before any mute, it
     * restores level 3.
     */
    var cachedVolume = 3

    var ratio = AspectRatio.Stretch

    var point = Point(0, 0)

    /**
     * Null until the service connection delivers the binder and again after a disconnect, so the
     * calls on it go through safe calls and simply do nothing before the bind completes.
     */
    private var videoService: CustomService? = null
    private var currentVideo: ModelVideo? = null
    /**
     * Finishes this screen when a kill broadcast arrives; it is registered in onStart and
     * unregistered in onDestroy.
     */
    private var killReceiver: BroadcastReceiver? = null
    var multiTouchListener: MultiTouchListener? = null
    var detector: GestureDetector? = null
    /**
     * Time of the last event that had more than one finger, or -1 if none yet. onTouch uses it to
     * ignore single-finger events for 300 ms after a pinch.
     */
    var pointerUptime: Long = -1
    /**
     * Main-thread handler used to post hideInfo. Callers clear it with
     * removeCallbacksAndMessages(null), which cancels every pending runnable, so the newest
     * overlay always restarts the hide timer.
     */
    var handler: Handler? = null

    /**
     * Controller overlay nested inside the activity layout; the visibility of its root is what
     * isControllerVisible, hideController and showController treat as the controller state.
     */
    lateinit var binding: CustomPlaybackControllerBinding

    lateinit var bindingWrapper: ActivityCustomPlayerBinding
    lateinit var abRepeatCon: AbRepeatLayoutBinding

    private var progressDialog: ProgressDialog? = null

    /**
     * While locked, the back key only shows a toast. Otherwise the ad flag is set before the
     * normal finish.
     */
    override fun onBackPressed() {
        if (controlMode == ControlMode.modeLocked) {
            NixonUtils.showToast(this, "locked")
            return
        }
        AdsUtils.showBackPressAdOnResume = true
        super.onBackPressed()
    }

    /**
     * With the picture-in-picture preference on, pressing home goes through the same onClick path
     * as the PiP button, which only acts on Android P or later when the device has the feature.
     */
    override fun onUserLeaveHint() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            super.onUserLeaveHint()
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean(getString(R.string.key_pip), false)) {
                onClick(binding.btnPip)
            }
        } else {
            super.onUserLeaveHint()
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean(getString(R.string.key_pip), false)) {
                onClick(binding.btnPip)
            }
        }
    }

    /**
     * Builds the view hierarchy and wires every control before any service exists. Handlers that
     * need playback reach it through videoService or broadcasts, so they are harmless until the
     * bind completes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NixonUtils.setNightModeYes()
        // Both nested bindings come from the inflated wrapper, so they must be assigned before
        // setContentView and before any listener below touches them.
        bindingWrapper = ActivityCustomPlayerBinding.inflate(layoutInflater)
        binding = bindingWrapper.controllerCon
        abRepeatCon = bindingWrapper.abRepeatLayoutCon
        setContentView(bindingWrapper.root)
        title = ""
        setSupportActionBar(binding.toolbar)
        binding.btnScreenshot.setOnClickListener(this)
        binding.btnRotate.setOnClickListener(this)
        binding.btnRotate.setOnClickListener(this)
        // The PiP branch in onClick requires Android P, so the button is hidden on older versions
        // rather than left doing nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            binding.btnPip.visibility = View.GONE
        }
        binding.btnPip.setOnClickListener(this)
        binding.btnSpeed.setOnClickListener(this)
        binding.tvName.setOnClickListener(this)
        binding.btnLock.setOnClickListener(this)
        binding.btnPrev.setOnClickListener(this)
        // The pause-ad cover is decided before the toggle is broadcast, and only when the player
        // is currently playing, that is, when this press will pause. The isPlaying observer hides
        // the cover again once playback resumes.
        binding.btnToggle.setOnClickListener {
            val mediaPlayer = videoService?.mediaPlayer
            if (mediaPlayer != null && mediaPlayer.isPlaying) {
                // the pause ad shows again only three hours after it was last closed
                val adCooldownPassed =
                    System.currentTimeMillis() - NixonUtils.getAdClosedTime(this) > 10800000L
                val notInPip = isNotPip
                if (AdsUtils.isPlayPauseLoaded && adCooldownPassed && notInPip) {
                    bindingWrapper.playerPauseAdCover.visibility = View.VISIBLE
                } else {
                    bindingWrapper.playerPauseAdCover.visibility = View.GONE
                }
            }
            sendBroadcast(Intent(CONTRACT.ACTION_TOGGLE_VIDEO))
        }
        binding.btnNext.setOnClickListener(this)
        binding.btnCrop.setOnClickListener(this)
        bindingWrapper.btnUnlock.setOnClickListener(this)
        binding.btnShuffle.setOnClickListener(this)
        binding.btnVolume.setOnClickListener(this)
        binding.btnNight.setOnClickListener(this)
        binding.btnAbRepeat.setOnClickListener(this)
        binding.btnBrightness.setOnClickListener(this)
        // The rewind and fast-forward buttons reuse the double-tap seek actions, so they jump by
        // the same amount the service uses for double taps.
        binding.btnRw.setOnClickListener {
            sendBroadcast(Intent(CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD))
        }
        binding.btnFf.setOnClickListener {
            sendBroadcast(Intent(CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD))
        }
        // A short press mutes or unmutes through onClick; a long press opens the volume dialog
        // instead.
        binding.btnVolume.setOnLongClickListener {
            VolumeDialog(this, windowManager).show()
            true
        }
        // The detector is not attached to a view. onTouch feeds it, so it only sees events that
        // pass the lock and multi-finger filtering.
        detector = GestureDetector(this, this)
        bindingWrapper.videoLayout.setOnTouchListener(this)
        handler = Handler(Looper.getMainLooper())
        // resizeHuds installs the window-insets listener, which only takes effect once the
        // controller is attached to a window.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                resizeHuds()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        // The listener reports single taps, double taps and long clicks back through the
        // onCustomView callbacks below. If construction throws, multiTouchListener stays null and
        // onTouch's safe calls skip it.
        try {
            multiTouchListener = MultiTouchListener(bindingWrapper.videoLayout, false, true).apply {
                setOnGestureControl(this@CustomPlayerActivity)
            }
            // Shows the pinch zoom as a percentage, for example scale 1.25 becomes "125%", and
            // hides it 300 ms after the last scale step.
            multiTouchListener?.setMyPercentListener(object : MyPercentListener {
                override fun onScale(scale: Float) {
                    handler?.removeCallbacksAndMessages(null)
                    bindingWrapper.tvSeeking.text = "${(scale * 100).toInt()}%"
                    bindingWrapper.tvSeeking.visibility = View.VISIBLE
                    handler?.postDelayed(hideInfo, 300L)
                }
            })
        } catch (e: Exception) {
        }
        // Shows the stored repeat mode on the shuffle button at startup; onClick's btn_shuffle
        // branch updates it afterwards.
        setProperIcon(NixonUtils.getRepeat(this))
        killReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                try {
                    finish()
                } catch (e: Throwable) {
                }
            }
        }
        // The close time stored here is what the three-hour cooldown in the toggle handler
        // measures from.
        bindingWrapper.btnCloseAd.setOnClickListener {
            NixonUtils.setAdClosedTime(this)
            bindingWrapper.playerPauseAdCover.visibility = View.GONE
        }
        binding.btnAbRepeat.setOnLongClickListener {
            bindingWrapper.abRepeatLayoutCon.layoutAbRepeat.visibility = View.VISIBLE
            true
        }
        // Gives the A-B repeat panel its own touch listener, so the panel can be moved and zoomed
        // independently of the video.
        bindingWrapper.abRepeatLayoutCon.layoutAbRepeat.setOnTouchListener(
            MultiTouchListener(bindingWrapper.abRepeatLayoutCon.layoutAbRepeat, false, true)
        )
        // Calls the base back handling directly, so this button skips the lock check and the ad
        // flag set in the onBackPressed override.
        binding.btnBack.setOnClickListener {
            super.onBackPressed()
        }
        // Flips the flag on an IO coroutine, saves it through markFavourite or markNotFavourite,
        // and then returns to the main thread to redraw the icon. With no current video, the else
        // branch runs and passes null along.
        binding.btnFavourite.setOnClickListener {
            val video = currentVideo
            if (video != null && video.isFavourite) {
                CoroutineScope(Dispatchers.IO).launch {
                    video.isFavourite = false
                    markNotFavourite(video)
                    withContext(Dispatchers.Main) {
                        setFavouriteBtnRes(video.isFavourite)
                    }
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    video?.isFavourite = true
                    markFavourite(video)
                    withContext(Dispatchers.Main) {
                        setFavouriteBtnRes(video?.isFavourite)
                    }
                }
            }
        }
        // An orientation preference of "system", or any value not listed, leaves the orientation
        // the activity already has; "sensor" is used when nothing is stored.
        when (PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.key_orientation), "sensor")) {
            "sensor" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            "system" -> {}
            "portrait" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            "landscape" -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // Reapplies the brightness that changeBrightness saved under "bright"; -1 means nothing
        // was saved. The value is clamped to 0.01 to 1.0, so a stored 1.4 becomes 1.0.
        val brightness = NixonUtils.getPrefs(this)?.getFloat("bright", -1f)
        if (brightness != null && brightness != -1f) {
            val attributes = window.attributes
            attributes.screenBrightness = brightness
            if (attributes.screenBrightness >= 1.0f) attributes.screenBrightness = 1.0f
            else if (attributes.screenBrightness <= 0.01f) attributes.screenBrightness = 0.01f
            window.attributes = attributes
        }
    }

    /**
     * A null flag, for example when no video is loaded, shows the not-favourite icon.
     */
    fun setFavouriteBtnRes(isFavourite: Boolean?){
        if (isFavourite == true){
            binding.btnFavourite.setImageResource(R.drawable.ic_favorite)
        }else{
            binding.btnFavourite.setImageResource(R.drawable.ic_not_favourite)
        }
    }

    /**
     * Casts the binder to CustomService.VideoBinder, so it only works with that service.
     * onConnected runs right after the reference is stored because every observer it sets up reads
     * videoService.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CustomService.VideoBinder
            videoService = binder.getService()

            onConnected()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            videoService = null
        }
    }

    /**
     * Hides the status and navigation bars using immersive flags set on the video layout;
     * showController clears them by setting the flags back to 0.
     */
    private fun hideSystemUi(){
        try {
            bindingWrapper.videoLayout.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }catch (e: Exception){
        }
    }

    /**
     * Hides every transient overlay (seek label, brightness and volume bars and their numbers) at
     * once. All gesture paths post this runnable with a delay after showing one of them.
     */
    private val hideInfo = Runnable {
        try {
            bindingWrapper.seekbarVolume.visibility = View.GONE
            bindingWrapper.seekbarBrightness.visibility = View.GONE
            bindingWrapper.tvSeeking.visibility = View.GONE
            bindingWrapper.tvBrightness.visibility = View.GONE
            bindingWrapper.tvVolume.visibility = View.GONE
            bindingWrapper.tvSeeking.text = ""
        }catch (ignored: Exception){
        }
    }

    /**
     * Order matters here. The video views are attached and all observers are registered before
     * ACTION_PLAY_VIDEO is broadcast, so the first state the service publishes already reaches the
     * UI. The observers are tied to this activity's lifecycle.
     */
    private fun onConnected() {
        NixonUtils.log("onconnected player acitivity")
        ABRepeatConnector(
            this, videoService, bindingWrapper.abRepeatLayoutCon.layoutAbRepeat
        )

        try {
            // When the stream cannot seek, the seek bar is disabled and the duration is made
            // INVISIBLE rather than GONE, so the controller layout does not shift.
            videoService?.isSeekable?.observe(this) {
                binding.exoProgressPlaceholder.isEnabled = it
                if (it) {
                    binding.exoDuration.visibility = View.VISIBLE
                } else {
                    binding.exoDuration.visibility = View.INVISIBLE
                }
            }
        } catch (e: Throwable) {
        }

        try {
            // The A-B button's activated state follows this LiveData; pressing the button only
            // posts a new value to it.
            videoService?.abRepeat?.observe(this) {
                binding.btnAbRepeat.isActivated = it
            }
        } catch (e: Throwable) {
        }

        try {
            // libvlc attachViews with no display manager, subtitles enabled and a SurfaceView
            // rather than a TextureView; onResume attaches again after a later resume.
            videoService?.mediaPlayer?.attachViews(bindingWrapper.videoLayout, null, true, false)
        } catch (e: Throwable) {
        }


        //get current video
        try {
            // Keeps currentVideo up to date for the favourite button and the online subtitles
            // dialog, and shows the title.
            videoService?.currentVideo?.observe(this) {
                binding.tvName.text = it?.name
                currentVideo = it
                setFavouriteBtnRes(it?.isFavourite)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        //get play pause
        try {
            // Each change to the playing state rebuilds the PiP actions so the toggle icon
            // matches, and hides the pause-ad cover once playback resumes.
            videoService?.isPlaying
                ?.observe(this) {
                    setPipParams()
                    if (it) {
                        bindingWrapper.playerPauseAdCover.visibility = View.GONE
                    }
                    binding.btnToggle.setImageResource(if (it) R.drawable.exo_controls_pause else R.drawable.exo_controls_play)
                }
        } catch (e: Throwable) {
        }

        try {
            // Each new video width sets ratio to HundredPercent, so the resizeSurfaceView call
            // that follows applies best fit and leaves ratio at Fit without forcing the label
            // visible.
            videoService?.vidWidth?.observe(this) {
                ratio = AspectRatio.HundredPercent
                resizeSurfaceView(false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isInPictureInPictureMode){
                        setPipParams()
                    }
                }
            }
        } catch (e: Exception) {
        }



        //time seeked
        try {
            // Fills the seek label as "position / duration". The seek paths only make the label
            // visible, and this observer supplies its text.
            videoService?.timeSeeked
                ?.observe(this) { time: Long? ->
                    val position = NixonUtils.formatMillis(time!!)
                    var duration: Long = 0
                    // Without a player the duration falls back to 0 milliseconds.
                    if (videoService != null && videoService?.mediaPlayer != null) {
                        duration = videoService?.mediaPlayer!!.length
                    }
                    val videoDuration = NixonUtils.formatMillis(duration)
                    bindingWrapper.tvSeeking.text = "$position / $videoDuration"
                }
        } catch (e: Throwable) {
        }

        try {
            // The seek bar works in milliseconds: position becomes progress and duration becomes
            // max, so a 90,000 ms position sets progress to 90000.
            videoService?.position?.observe(this) {
                binding.exoPosition.text = NixonUtils.formatMillis(it)
                binding.exoProgressPlaceholder.progress = it.toInt()
            }

            videoService?.duration?.observe(this) {
                binding.exoProgressPlaceholder.max = it.toInt()
                binding.exoDuration.text = NixonUtils.formatMillis(it)
            }
        } catch (t: Throwable) {
        }

        // Only user drags seek. Progress updates made by the position observer report fromUser
        // false, so they never seek back into the player.
        binding.exoProgressPlaceholder.setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    videoService?.mediaPlayer?.setTime(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))
    }


    //checks if the activity is currently in pip
    private val isNotPip: Boolean get() {
        // Treated as not in PiP unless the device is on Android P or later, has the PiP feature
        // and is currently in PiP mode.
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val hasPipFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
            if (hasPipFeature) {
                result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    !isInPictureInPictureMode
                } else {
                    true
                }
            }
        }
        return result
    }

    override fun onStart() {
        super.onStart()
        // Both the app-wide kill action and the video-service kill action close this screen.
        myRegisterReceiver(
            this, killReceiver, IntentFilter().apply {
                addAction(CONTRACT.ACTION_KILL_APPLICATION)
                addAction(CONTRACT.ACTION_KILL_VIDEO_SERVICE)
            }
        )
    }

    /**
     * Set in onStop and cleared in onResume. Leaving PiP while this is true means the PiP window
     * was dismissed rather than expanded, and onPictureInPictureModeChanged finishes the activity.
     */
    private var stopCalled = false
    /**
     * Calls startService before bindService, so the service is started and does not depend only on
     * this binding. On the first resume videoService is still null, and the re-attach block below
     * does nothing.
     */
    override fun onResume() {
        super.onResume()
        NixonUtils.log("onResume vlc player acitivity")
        stopCalled = false
        try {
            startService(Intent(this, CustomService::class.java))
            bindService(Intent(this, CustomService::class.java), connection, BIND_AUTO_CREATE)
        }catch (t: Throwable) {
            Log.d("onResume vlc player acitivity", t.message.toString())
        }
        try {
            // Re-attaches the video surface after a resume and sets the time 10 ms earlier, for
            // example 60,000 ms becomes 59,990 ms.
            videoService?.mediaPlayer?.attachViews(bindingWrapper.videoLayout, null, true, false)
            val time = videoService?.mediaPlayer?.time?.minus(10)
            if (time != null) {
                videoService?.mediaPlayer?.setTime(time)
            }
        }catch (t: Throwable) {
            Log.d("onResume vlc player acitivity videoService", t.message.toString())
        }
    }

    /**
     * Below Android N, playback pauses when the activity pauses unless background play is on. From
     * N onward this happens in onStop, because a paused activity can still be visible in
     * multi-window or PiP.
     */
    override fun onPause() {
        super.onPause()
        NixonUtils.log("onPause player acitivity")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!NixonUtils.getBackgroundPlay(this)){
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        NixonUtils.log("onStop player acitivity")
        stopCalled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!NixonUtils.getBackgroundPlay(this))
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
        }
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        super.onWindowAttributesChanged(params)
    }

    /**
     * On leaving multi-window, resizeHuds is called again so the controller padding matches the
     * full-screen insets.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        }
        if (!isInMultiWindowMode) {
            resizeHuds()
        }
    }

    /**
     * Skipped in PiP. Otherwise it installs an insets listener that pads the controller root and
     * gives btnUnlock matching margins so neither sits under the system bars, then consumes the
     * insets so child views do not apply them again.
     */
    fun resizeHuds() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isInPictureInPictureMode) return
        }
        try {
            binding.root?.setOnApplyWindowInsetsListener { v, insets ->
                binding.root?.setPadding(
                    insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                )
                val params = bindingWrapper.btnUnlock.layoutParams as ConstraintLayout.LayoutParams

                params.setMargins(
                    insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
                    insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                )
                bindingWrapper.btnUnlock.layoutParams = params
                insets.consumeSystemWindowInsets()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Unless background play is on, the service is told to stop when this screen is destroyed.
     * The bind made in onResume is released here.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(killReceiver)
        try {
            // Unbinding can throw if no bind ever completed, so the exception is ignored.
            unbindService(connection)
        } catch (ignored: Exception) {
        }
        if (NixonUtils.getBackgroundPlay(this).not())
            sendBroadcast(Intent(CONTRACT.ACTION_STOP_BACKGROUND_PLAYING))
    }

    /**
     * Saves the current STREAM_MUSIC level into cachedVolume before setting it to 0. Flag 0
     * changes the volume without showing the system volume UI, and the activated button shows the
     * muted state.
     */
    private fun mute() {
        volumeMode = VolumeMode.muted
        val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        cachedVolume = mAudioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        binding.btnVolume.isActivated = true
    }

    /**
     * Restores whatever cachedVolume holds, even if a volume swipe changed the level after muting.
     */
    fun unMute() {
        volumeMode = VolumeMode.unmuted
        val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        mAudioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, cachedVolume, 0)
        binding.btnVolume.isActivated = false
    }

    /**
     * Dispatches by view id, so code that calls onClick with a view, such as the PiP and lock
     * paths, takes exactly the same branch as a tap. A null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_screenshot -> {
            }
            R.id.btn_volume -> {
                if (volumeMode == VolumeMode.unmuted) {
                    mute()
                } else {
                    unMute()
                }
            }

            R.id.btn_night -> {
                // The night cover's own visibility is the only toggle state; the button's
                // activated state mirrors it.
                if (bindingWrapper.playerNightCover.visibility == View.GONE) {
                    bindingWrapper.playerNightCover.visibility = View.VISIBLE
                    binding.btnNight.isActivated =true
                } else {
                    bindingWrapper.playerNightCover.visibility = View.GONE
                    binding.btnNight.isActivated =false
                }
            }
            R.id.btn_brightness -> {
                BrightnessDialog(this, windowManager).show()
            }
            R.id.btn_ab_repeat -> {
                // A null value counts as off. postValue updates the button through the abRepeat
                // observer instead of setting its state here.
                val abRepeat = videoService?.abRepeat?.value ?: false
                if (abRepeat){
                    videoService?.abRepeat?.postValue(false)
                }else{
                    videoService?.abRepeat?.postValue(true)
                }

            }
            R.id.btn_shuffle -> {
                try {
                    // Pressing the button cycles repeat modes all → none → shuffle → one → all;
                    // unknown values fall back to none.
                    val repeat = when (NixonUtils.getRepeat(this)) {
                        CONTRACT.REPEAT_MODE_ALL -> CONTRACT.REPEAT_MODE_NONE
                        CONTRACT.REPEAT_MODE_ONE -> CONTRACT.REPEAT_MODE_ALL
                        CONTRACT.REPEAT_MODE_SHUFFLE -> CONTRACT.REPEAT_MODE_ONE
                        CONTRACT.REPEAT_MODE_NONE -> CONTRACT.REPEAT_MODE_SHUFFLE
                        else -> CONTRACT.REPEAT_MODE_NONE
                    }
                    // The mode is stored first so the service, which reads the same preference,
                    // sees it; the icon is updated second.
                    NixonUtils.storeRepeat(this,   repeat)
                    setProperIcon(repeat)
                } catch (ignored: Exception) {
                }
            }
            R.id.btn_rotate -> {
                // Requests the opposite sensor orientation to the current one, which replaces the
                // orientation preference applied in onCreate for the rest of this screen.
                if (resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE){
                    NixonUtils.log("onClick: IS PORTRAIT. REQUESTING LANDSCAPE..........")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }else{
                    NixonUtils.log("onClick: IS LANDSCAPE. REQUESTING PORTRAIT..........")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
            // The speed dialog gets the player directly and may receive null if the service is not
            // bound yet.
            R.id.btn_speed ->{
                //show speed controller
                CustomSpeedDialog(this, windowManager, videoService?.mediaPlayer).show()
            }

            R.id.btn_prev -> {
                sendBroadcast(Intent(CONTRACT.ACTION_PREVIOUS_VIDEO))
            }

            R.id.btn_next -> {
                sendBroadcast(Intent(CONTRACT.ACTION_NEXT_VIDEO))
            }


            // Moves to the next scale mode and shows its label.
            R.id.btn_crop -> {
                resizeSurfaceView()
            }

            // Once locked, onTouch ignores touches, so btnUnlock is the only way back apart from
            // leaving PiP.
            R.id.btn_lock -> {
                //change to locked mode
                hideController(bindingWrapper.videoLayout)
                controlMode = ControlMode.modeLocked
                bindingWrapper.btnUnlock.visibility = View.VISIBLE
            }
            R.id.btn_unlock -> {

                controlMode = ControlMode.modeUnlocked
                bindingWrapper.btnUnlock.visibility = View.GONE
                showController(bindingWrapper.videoLayout)
                //change to unlocked mode
            }
            // Builds PendingIntents for previous, toggle and next with request codes 1 to 3, the
            // same codes setPipParams uses. Up to Tiramisu it enters PiP without parameters and
            // then calls setPipParams to add actions and the aspect ratio; on later versions the
            // actions are passed when entering, and setPipParams does nothing there.
            R.id.btn_pip ->{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val hasPipFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                    if (hasPipFeature) {
                        val previous = PendingIntent.getBroadcast(this, 1,
                            Intent(CONTRACT.ACTION_PREVIOUS_VIDEO), NixonUtils.getImmutable())

                        val toggle = PendingIntent.getBroadcast(this, 2,
                            Intent(CONTRACT.ACTION_TOGGLE_VIDEO), NixonUtils.getImmutable())


                        val  next = PendingIntent.getBroadcast(this, 3,
                            Intent(CONTRACT.ACTION_NEXT_VIDEO), NixonUtils.getImmutable())


                        val previousIcon = Icon.createWithResource(this, R.drawable.ic_previous)
                        val toggleIcon = Icon.createWithResource(this, R.drawable.ic_pause)
                        val nextIcon = Icon.createWithResource(this, R.drawable.ic_next)
                        val actions = ArrayList<RemoteAction>()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            actions.add(RemoteAction(previousIcon, "Previous",
                                "Previous video in the queue", previous))
                            actions.add(RemoteAction(toggleIcon,
                                "Toggle", "Toggle playback", toggle))
                            actions.add(RemoteAction(nextIcon, "Next",
                                "Next video in the queue", next))

                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                                enterPictureInPictureMode()
                            } else {
                                enterPictureInPictureMode(
                                    PictureInPictureParams.Builder()
                                        .setActions(actions)
                                        .build()
                                )
                            }
                            setPipParams()
                            hideController(bindingWrapper.videoLayout)
                        }
                    } else {
                        // Shown on Android P or later when the device lacks the PiP feature.
                        NixonUtils.showToast(this, "PIP is disabled by your phone.")
                    }
                }
            }
        }
    }

    /**
     * Only runs while in PiP on Android P through Tiramisu. It rebuilds the three remote actions,
     * choosing the toggle icon from the current playing state, and sets the aspect ratio from the
     * current video track's size (0/0 with no track). Anything thrown while building or applying
     * the parameters is swallowed.
     */
    fun setPipParams(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isInPictureInPictureMode
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val previous = PendingIntent.getBroadcast(this, 1,
                        Intent(CONTRACT.ACTION_PREVIOUS_VIDEO), NixonUtils.getImmutable())
                    val toggle = PendingIntent.getBroadcast(this, 2,
                        Intent(CONTRACT.ACTION_TOGGLE_VIDEO), NixonUtils.getImmutable())
                    val next = PendingIntent.getBroadcast(this, 3,
                        Intent(CONTRACT.ACTION_NEXT_VIDEO), NixonUtils.getImmutable())


                    val previousIcon = Icon.createWithResource(this, R.drawable.ic_previous)
                    val toggleIcon = if (videoService?.isPlaying?.value == true)
                        Icon.createWithResource(this, R.drawable.exo_icon_pause)
                    else
                        Icon.createWithResource(this, R.drawable.exo_icon_play)


                    val nextIcon = Icon.createWithResource(this, R.drawable.ic_next)


                    val actions = ArrayList<RemoteAction>()
                    actions.add(RemoteAction(previousIcon, "Previous",
                        "Previous video in the queue", previous))
                    actions.add(RemoteAction(toggleIcon,
                        "Toggle", "Toggle playback", toggle))
                    actions.add(RemoteAction(nextIcon, "Next",
                        "Next video in the queue", next))
                    val aspectRatio = Rational(videoService?.mediaPlayer
                        ?.currentVideoTrack?.width ?: 0,
                        videoService?.mediaPlayer?.currentVideoTrack?.height ?: 0)
                    setPictureInPictureParams(
                        PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .setActions(actions).build()
                    )
                } catch (t: Throwable) {}
            }
        }
    }

    /**
     * A mode value outside the four CONTRACT constants leaves the icon as it is.
     */
    private fun setProperIcon(newMode: Int) {
        when (newMode) {
            CONTRACT.REPEAT_MODE_ALL -> {
                binding.btnShuffle.setImageResource(R.drawable.exo_controls_repeat_all)
            }
            CONTRACT.REPEAT_MODE_SHUFFLE -> {
                binding.btnShuffle.setImageResource(R.drawable.exo_icon_shuffle_on)
            }
            CONTRACT.REPEAT_MODE_ONE -> {
                binding.btnShuffle.setImageResource(R.drawable.exo_icon_repeat_one)
            }
            CONTRACT.REPEAT_MODE_NONE -> {
                binding.btnShuffle.setImageResource(R.drawable.exo_icon_repeat_off)
            }
        }
    }

    private var lastAdShowTime:Long = 0
    /**
     * Applies the mode after `ratio` and advances it. For example, ratio Stretch applies
     * SURFACE_FIT_SCREEN, shows "Cropped" and leaves ratio at Cropped. Pending handler work is
     * cancelled first and hideInfo is posted after 600 ms. With displayName false the label text
     * still changes but is not made visible.
     */
    private fun resizeSurfaceView(displayName: Boolean = true) {
        try {
            handler?.removeCallbacksAndMessages(null)
            if (displayName)
                bindingWrapper.tvSeeking.visibility = View.VISIBLE

            when (ratio) {
                AspectRatio.HundredPercent -> {
                    bindingWrapper.tvSeeking.text = "  Fit  "
                    videoService?.mediaPlayer
                        ?.setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT)
                    ratio = AspectRatio.Fit
                }
                AspectRatio.Fit -> {
                    bindingWrapper.tvSeeking.text = "  Stretched  "
                    videoService?.mediaPlayer
                        ?.setVideoScale(MediaPlayer.ScaleType.SURFACE_FILL)
                    ratio = AspectRatio.Stretch
                }

                AspectRatio.Stretch -> {
                    bindingWrapper.tvSeeking.text = "  Cropped  "
                    videoService?.mediaPlayer
                        ?.setVideoScale(MediaPlayer.ScaleType.SURFACE_FIT_SCREEN)
                    ratio = AspectRatio.Cropped
                }

                AspectRatio.Cropped -> {
                    bindingWrapper.tvSeeking.text = "  100%  "
                    videoService?.mediaPlayer
                        ?.setVideoScale(MediaPlayer.ScaleType.SURFACE_ORIGINAL)
                    ratio = AspectRatio.HundredPercent
                }

                else -> {}
            }

            // Resets pinch zoom, so changing the scale mode always starts from an unzoomed layout.
            bindingWrapper.videoLayout.scaleX = 1f
            bindingWrapper.videoLayout.scaleY = 1f
            handler!!.postDelayed(hideInfo, 600)
        } catch (e: Exception) {
            val error = "error occurred " + e.message
            NixonUtils.showToast(this, error)
            NixonUtils.log(error)
        }
    }

    /**
     * The background-play item's check mark is read from the preference here; selecting the item
     * calls invalidateOptionsMenu so this runs again and the mark flips.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.player_menu, menu)
        menu?.findItem(R.id.item_background)?.isChecked = NixonUtils.getBackgroundPlay(this)
        return true
    }

    /**
     * Returns true for every item, including unlisted ones, so no selection falls through to the
     * base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_equilizer -> {
                NixonUtils.openEqualizer(this,  1)
            }
            R.id.item_online_subtitle -> {
                OnlineSubtitlesDialog(currentVideo).show(supportFragmentManager, "")
            }
            R.id.item_audio_tracks -> {
                PlayerUtils.showAudioTrackDialog(this, videoService?.mediaPlayer)
            }
            R.id.item_subtitle_tracks -> {
                PlayerUtils.showSubtitlesTrackDialog(this, videoService?.mediaPlayer)
            }
            R.id.item_background -> {
                // Flips the preference that onPause, onStop and onDestroy read to decide whether
                // to pause or stop playback.
                NixonUtils.setBackgroundPlay(this, !NixonUtils.getBackgroundPlay(this))
                invalidateOptionsMenu()
            }
            R.id.item_open_subtitle -> {
                chooseSubtitles()
            }
            R.id.item_sleeptimer -> {
                SleepTimerDialog().show(supportFragmentManager, "")
            }
            R.id.item_disable_subtitle -> {
                // Selects the first entry of the player's subtitle track list; if the list is
                // null, nothing changes.
                val trackDescription =
                    if (videoService?.mediaPlayer != null) videoService?.mediaPlayer!!.spuTracks else null
                val track = trackDescription?.get(0)
                if (track != null) {
                    videoService?.mediaPlayer?.setSpuTrack(track.id)
                }
            }
        }
        return true
    }

    private fun chooseSubtitles() {
        Environment.getExternalStorageDirectory().absolutePath

        // The picker starts at the external storage root and only offers the listed subtitle
        // extensions. Only the first selected file is handed to the service, as a file URI.
        val properties = DialogConfig.Builder()
            .initialDirectory(
                Environment.getExternalStorageDirectory().absolutePath + File.separator
            )
            .supportFiles(
                SupportFile(".srt", R.drawable.ic_cc),
                SupportFile(".ssa", R.drawable.ic_cc),
                SupportFile(".ass", R.drawable.ic_cc),
                SupportFile(".xml", R.drawable.ic_cc),
                SupportFile(".ttml", R.drawable.ic_cc),
                SupportFile(".dfxp", R.drawable.ic_cc),
                SupportFile(".sub", R.drawable.ic_cc),
                SupportFile(".vtt", R.drawable.ic_cc)
            ).build()

        val pickerDialog =
            FilePickerDialogFragment.Builder().configs(properties)
                .onFilesSelected { files ->
                    if (files != null && files.isNotEmpty()) {
                        try {
                            videoService?.addSubtitles(Uri.fromFile(files[0]))
                        } catch (e: Exception) {
                            NixonUtils.showToast(this, R.string.title_error)
                        }
                    }
                }.build()
        pickerDialog.show(supportFragmentManager, null)

    }

    /**
     * Maps a subtitle file name to a MIME type by its lower-case extension, for example
     * "movie.ass" gives "text/x-ssa". Anything else, such as ".sub" or "MOVIE.SRT", gives null.
     */
    private fun getMimeType(link: String): String? {
        var type: String? = null
        if (link.endsWith(".srt")) {
            type = "application/x-subrip"
        } else if (link.endsWith(".ssa") || link.endsWith(".ass")) {
            type = "text/x-ssa"
        } else if (link.endsWith(".vtt")) {
            type = "text/vtt"
        } else if (link.endsWith(".ttml") || link.endsWith(".dfxp") || link.endsWith(".xml")) {
            type = "application/ttml+xml"
        }
        return type
    }

    /**
     * Returning true on down is what lets the GestureDetector go on to report scrolls and taps for
     * the same gesture.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    /**
     * distanceX and distanceY are the deltas since the previous scroll event, so each horizontal
     * step sends one seek broadcast; a positive distanceX means the finger moved left, which seeks
     * backward. Vertical steps use distY, the total movement from the start of the gesture, as a
     * fraction of screen height. If e1 is null the call throws, is caught, and returns false.
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return try {
            val mDisplayMetrics = resources.displayMetrics
            displayHeight = mDisplayMetrics.heightPixels
            displayWidth = mDisplayMetrics.widthPixels
            centreHorizontal = displayWidth / 2
            val x1 = e1!!.rawX
            val x2 = e2.rawX
            val y1 = e1.rawY
            val y2 = e2.rawY
            val distY = y1 - y2
            if (abs(distanceX) > abs(distanceY) + HIGHEST_USER_FINGER_OFFSET) {
                if (distanceX > 0)
                    seekBackward()
                else
                    seekForward()
                NixonUtils.formatMillis(0)
            } else if (abs(distanceY) > abs(distanceX) + HIGHEST_USER_FINGER_OFFSET) {
                // A touch starting exactly on the centre line changes neither brightness nor
                // volume. Dragging up 270 px on a 1080 px tall screen gives 0.25, which
                // onVerticalScroll doubles to 0.5.
                if (e1.x < centreHorizontal) {
                    val distance = distY / displayHeight
                    onVerticalScroll(distance, 1)
                } else if (e1.x > centreHorizontal) {
                    val distance = distY / displayHeight
                    onVerticalScroll(distance, 2)
                }
            }


            true
        } catch (t: Throwable) {
            t.printStackTrace()
            false
        }
    }

    /**
     * The label is shown with whatever text the timeSeeked observer last set, the service performs
     * the actual seek, and the label hides 900 ms after the last step.
     */
    private fun seekBackward() {
        handler?.removeCallbacksAndMessages(null)
        bindingWrapper.tvSeeking.visibility = View.VISIBLE
        sendBroadcast(Intent(CONTRACT.ACTION_SEEK_BACKWARD))
        handler?.postDelayed(hideInfo, 900L)
    }

    private fun seekForward() {
        handler?.removeCallbacksAndMessages(null)
        bindingWrapper.tvSeeking.visibility = View.VISIBLE
        sendBroadcast(Intent(CONTRACT.ACTION_SEEK_FORWARD))
        handler?.postDelayed(hideInfo, 900L)
    }

    /**
     * In locked mode the event is refused so the view does nothing. With more than one finger,
     * only the MultiTouchListener gets the event. A single finger within 300 ms of the last
     * multi-finger event is dropped so lifting part of a pinch does not seek. Otherwise both
     * listeners see the event and the GestureDetector's result is returned.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (controlMode == ControlMode.modeLocked) {
            return false
        }
        event ?: return false
        gestureMode = if (event.pointerCount > 1) {
            pointerUptime = System.currentTimeMillis()
            GestureMode.multiFinger
        } else {
            GestureMode.singleFinger
        }
        // When a finger lifts, the brightness and volume start values are cleared for the next
        // swipe and the overlays are hidden after one second.
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            mCurVolume = -1
            mCurBrightness = -1f
            handler?.postDelayed(hideInfo, 1000L)
        }
        return if (gestureMode == GestureMode.multiFinger && bindingWrapper.videoLayout != null) {
            multiTouchListener?.onTouch(bindingWrapper.videoLayout, event) ?: false
        } else if (pointerUptime != -1L && System.currentTimeMillis() - pointerUptime
            > 300
        ) {
            multiTouchListener?.onTouch(bindingWrapper.videoLayout, event)
            detector!!.onTouchEvent(event)
        } else if (pointerUptime < 0) {
            multiTouchListener?.onTouch(bindingWrapper.videoLayout, event)
            detector!!.onTouchEvent(event)
        } else {
            false
        }
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return true
    }

    override fun onLongPress(e: MotionEvent) {}
    /**
     * Mode 1, the left half, controls brightness and any other mode controls volume. Doubling the
     * fraction means dragging half the screen height covers the full range.
     */
    private fun onVerticalScroll(percent: Float, mode: Int) {
        if (mode == 1) {
            changeBrightness(percent * 2)
        } else {
            changeVolume(percent * 2)
        }
    }

    /**
     * The starting level is captured once per swipe, and the result is that start plus the swipe's
     * total fraction, so a longer swipe does not add up repeated steps. Without a window override,
     * screenBrightness reads as -1 and is raised to 0.01. For example, start 0.4 plus 0.5 gives
     * 0.9, shown as 90. Each step also saves the value for onCreate to restore.
     */
    private fun changeBrightness(percent: Float) {
        bindingWrapper.seekbarVolume.visibility = View.GONE
        bindingWrapper.tvVolume.visibility = View.GONE


        bindingWrapper.seekbarBrightness.visibility = View.VISIBLE
        bindingWrapper.tvBrightness.visibility = View.VISIBLE

        bindingWrapper.seekbarBrightness.max = 100
        if (mCurBrightness == -1f) {
            mCurBrightness = window.attributes.screenBrightness
            if (mCurBrightness <= 0.01f) mCurBrightness = 0.01f
        }
        val lp = window.attributes
        lp.screenBrightness = mCurBrightness + percent
        if (lp.screenBrightness >= 1.0f) lp.screenBrightness = 1.0f else if (lp.screenBrightness <= 0.01f)
            lp.screenBrightness = 0.01f

        window.attributes = lp
        NixonUtils.getPrefs(this)
            ?.edit()
            ?.putFloat("bright", lp.screenBrightness)
            ?.apply()
        val p = lp.screenBrightness * 100
        bindingWrapper.seekbarBrightness.progress = p.toInt()
        bindingWrapper.tvBrightness.text = "" + p.toInt()
    }

    var mMaxVolume = 0
    /**
     * New volume is the start volume plus max × percent, truncated to an int. For example, max 15,
     * start 5 and percent 0.4 give 5 + 6 = 11. The result is clamped to 0 through max. Raising it
     * above 0 while muted switches to unmuted but leaves cachedVolume unchanged.
     */
    private fun changeVolume(percent: Float) {
        val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        mMaxVolume = mAudioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        bindingWrapper.tvBrightness.visibility = View.GONE
        bindingWrapper.seekbarBrightness.visibility = View.GONE

        bindingWrapper.seekbarVolume.visibility = View.VISIBLE
        bindingWrapper.tvVolume.visibility = View.VISIBLE
        bindingWrapper.seekbarVolume.max = mMaxVolume
        if (mCurVolume == -1) {
            mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (mCurVolume < 0.01f) mCurVolume = 0
        }

        var volume = mCurVolume + (mMaxVolume * percent).toInt()
        if (volume > mMaxVolume) volume = mMaxVolume
        if (volume < 0.01f) volume = 0
        if (volume > 0 && volumeMode == VolumeMode.muted) {
            volumeMode = VolumeMode.unmuted
            binding.btnVolume.isActivated =false
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)


        bindingWrapper.seekbarVolume.progress = volume
        bindingWrapper.tvVolume.text = "" + volume
    }
    /**
     * Entering PiP locks the controls through the lock branch of onClick and hides btnUnlock,
     * which cannot be tapped in PiP. Leaving PiP after onStop means the window was closed, so the
     * activity finishes; otherwise the controls are unlocked again.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            onClick(findViewById(R.id.btn_lock))
            bindingWrapper.btnUnlock.visibility = View.GONE
        } else {
            if (stopCalled){
                finish()
                return
            }
            onClick(bindingWrapper.btnUnlock)
        }
    }


    /**
     * A single tap toggles the controller overlay on and off.
     */
    override fun onCustomViewSingleClick(event: MotionEvent?, view: View?) {
        if (bindingWrapper.videoLayout?.let { isControllerVisible(it) } == true) {
            bindingWrapper.videoLayout?.let { hideController(it) }
        } else {
            bindingWrapper.videoLayout.let {
                showController(it)
            }
        }
    }

    /**
     * Compares the tap's view-relative x with half the display width: the left half rewinds and
     * the right half goes forward, while a tap exactly on the centre does nothing. The seek label
     * hides after INFO_HIDE_DELAY.
     */
    override fun onCustomViewDoubleTap(event: MotionEvent?, view: View?) {
        //implement Double Tap
        val mDisplayMetrics = resources.displayMetrics
        displayHeight = mDisplayMetrics.heightPixels
        displayWidth = mDisplayMetrics.widthPixels
        centreHorizontal = displayWidth / 2
        event ?: return
        if (event.x < centreHorizontal) {
            handler?.removeCallbacksAndMessages(null)
            bindingWrapper.tvSeeking.visibility = View.VISIBLE
            sendBroadcast(Intent(CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD))
            handler?.postDelayed(hideInfo, INFO_HIDE_DELAY.toLong())
        }
        else if (event.x > centreHorizontal) {
            handler?.removeCallbacksAndMessages(null)
            bindingWrapper.tvSeeking.visibility = View.VISIBLE
            sendBroadcast(Intent(CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD))
            handler?.postDelayed(hideInfo, INFO_HIDE_DELAY.toLong())
        }
    }

    /**
     * The answer depends only on the controller root's visibility.
     */
    fun isControllerVisible(videoLayout: VLCVideoLayout): Boolean {
        return binding.root.visibility == View.VISIBLE
    }

    /**
     * Hiding the controller also enters immersive mode, so the video fills the screen.
     */
    fun hideController(videoLayout: VLCVideoLayout) {
        binding.root.visibility = View.GONE
        hideSystemUi()
    }

    /**
     * Does nothing in PiP, where the controller would not fit. Otherwise it shows the controller
     * and brings back the system bars by clearing the flags set by hideSystemUi.
     */
    fun showController(videoLayout: VLCVideoLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode) {
            return
        }
        binding.root.visibility = View.VISIBLE
        bindingWrapper.videoLayout?.systemUiVisibility = 0
    }

    override fun onCustomViewLongClick(event: MotionEvent?, view: View?) {

    }
}
