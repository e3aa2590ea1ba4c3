/*
 * Plays a video URL with LibVLC inside a bindable service that can run in the foreground, and
 * exposes playback state to clients through LiveData fields. Most commands arrive as broadcasts:
 * notification buttons, toggle() and audio-focus callbacks all send action intents that
 * MyBroadcastReceiver turns into player calls, so the play path always passes through an
 * audio-focus request. onCreate builds the player, the LibVLC event listener and the receiver, and
 * onStartCommand loads whatever network_url holds. The event listener feeds duration, position,
 * buffering and playing state back into LiveData, and isPlaying in turn drives the notifications.
 * A-B repeat points (aTime, bTime) are polled once a second on the main-thread handler.
 */
package com.ixronor.videoplayer.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ABRepeat.ABListener
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
import com.ixronor.videoplayer.tabVideo.NetworkPlayerActivity
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class NetworkService : LifecycleService(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Cleared when onStartCommand loads a new URL and set back by the next Playing event.
     */
    private var resumed: Boolean = true
    private var notificationManager: NotificationManagerCompat? = null
    private var mediaSession: MediaSessionCompat? = null
    private var playbackAttributes: AudioAttributesCompat? = null
    /**
     * Kept so ACTION_PAUSE_NETWORK_VIDEO can abandon the same request the play path made; null
     * until the first play broadcast.
     */
    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * Bound to the main looper in onCreate, so abRunner runs on the main thread; disableABRunner
     * and onDestroy clear every callback it holds.
     */
    var handler: Handler? = null
    /**
     * A-B repeat points in player milliseconds; -1 means unset, and abRunner seeks only when both
     * are set.
     */
    var aTime = -1L
    var bTime = -1L
    /**
     * Receives the target time of every seek done through the receiver's seek branches.
     */
    val timeSeeked = MutableLiveData<Long>(0)
    val duration = MutableLiveData<Long>(0)
    val position = MutableLiveData<Long>(0)
    val abRepeat = MutableLiveData<Boolean>(false)
    var prefs: SharedPreferences? = null
    private val binder = VideoBinder()
    private var abListener: ABListener? = null
    val isPlaying = MutableLiveData<Boolean>(false)
    val playerPosition = MutableLiveData<Long>(0)
    var mediaPlayer: MediaPlayer? = null
    var videoWidth = -1
    var videoHeight = -1
    var libVLC: LibVLC? = null
    var vidWidth = MutableLiveData<Int>(0)
    internal var audioManager: AudioManager? = null
    /**
     * True only after a transient focus loss paused playback; AUDIOFOCUS_GAIN resumes only while
     * it is set, and both the play and pause actions clear it.
     */
    private var playOnFocus = false
    /**
     * Starts true, so clients show buffering until the first TimeChanged event posts false.
     */
    var isBuffering = MutableLiveData<Boolean>(true)
    private var eventListener: MediaPlayer.EventListener? = null

    companion object {
        /**
         * Shared across the process: callers set it before starting the service, onStartCommand
         * compares it with previousPath, the notifications use it as their title, and the listener
         * builds its prefs key from it.
         */
        var network_url = ""

        /**
         * All these builders use request code 1, but each intent carries a different action, so
         * the system keeps them as separate PendingIntents instead of reusing one.
         */
        fun getPauseIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PAUSE_NETWORK_VIDEO

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getPlayIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PLAY_NETWORK_VIDEO

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getToggleIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_TOGGLE_NETWORK_VIDEO

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getPreviousIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PREVIOUS_VIDEO

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getNextIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_NEXT_VIDEO

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getKillServiceIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_KILL_NETWORK_SERVICE

            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }
    }

    // Jumps back to A whenever playback passes B, until A-B repeat is switched off
    val abRunner = object : Runnable {
        override fun run() {
            // A value of null also keeps the loop running. Example: with A=10000 and B=15000, a
            // check that finds time 15400 moves playback back to 10000, and the runnable checks
            // again a second later.
            if (abRepeat.value != false) {
                val a = aTime
                val b = bTime
                if (a != -1L && b != -1L) {
                    if ((mediaPlayer?.time ?: 0) >= b) {
                        mediaPlayer?.time = a
                    }
                }
                handler?.postDelayed(this, 1000)
            } else {
                // The runnable is not reposted on this branch, which ends the loop. Because
                // abRepeat starts false, a client must set it to true before the first tick, or
                // points set by setANow/setBNow are cleared here.
                aTime = -1L
                bTime = -1L
                abListener?.setATime(aTime)
                abListener?.setBTime(bTime)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        handler = Handler(mainLooper)
        prefs = NixonUtils.getPrefs(this)
        notificationManager = NotificationManagerCompat.from(this)


        // "-vvv" asks LibVLC for its most verbose logging.
        val options = ArrayList<String>()
        options.add("-vvv")
        // If the first load fails, the retry runs one second later and attaches the event listener
        // that was skipped below because mediaPlayer was still null.
        var functionToLoad = {
            try {
                libVLC = LibVLC(this, options)
                mediaPlayer = MediaPlayer(libVLC)
            } catch (e: Throwable) {
                // Retry once after a second before giving up
                Handler().postDelayed({
                    try {
                        libVLC = LibVLC(this, options)
                        mediaPlayer = MediaPlayer(libVLC)
                        mediaPlayer?.setEventListener(eventListener)
                    } catch (e: Throwable) {
                        // If the retry also fails, ACTION_KILL_NETWORK_SERVICE shuts the service down.
                        sendBroadcast(Intent(CONTRACT.ACTION_KILL_NETWORK_SERVICE))
                        sendBroadcast(Intent(CONTRACT.ACTION_KILL_MUSIC_SERVICE))
                    }
                }, 1000L)
            }
        }

        // Runs synchronously, so if it failed, mediaPlayer is still null when the listener is
        // attached below.
        functionToLoad()

        // The service is the lifecycle owner, so callbacks begin only once LifecycleService
        // reaches STARTED in onStartCommand. By then mediaSession exists, and the initial false
        // shows the paused notification. Both branches keep the session active.
        isPlaying.observe(this, Observer {
            if(it) {
                mediaSession?.isActive = true
                showPlayingNotification()
            } else {
                mediaSession?.isActive = true
                showPausedNotification()
            }
        })

        // Reconciles isPlaying with the player on every event, whatever its type. postValue
        // delivers later on the main thread, so isPlaying.value can lag by a few events.
        eventListener = MediaPlayer.EventListener {
            if (mediaPlayer?.isPlaying == true && isPlaying.value == false) {
                isPlaying.postValue(true)
                sendBroadcast(Intent(CONTRACT.ACTION_KILL_MUSIC_SERVICE))
                // When playback starts, the music and video services are asked to shut down,
                // leaving this service as the one playing.
                sendBroadcast(Intent(CONTRACT.ACTION_KILL_VIDEO_SERVICE))
            } else if (isPlaying.value == true && mediaPlayer?.isPlaying == false) {
                isPlaying.postValue(false)
            }

            when (it.type) {
                MediaPlayer.Event.EndReached -> {
                    isBuffering.postValue(false)
                    // Repeat all, shuffle and none reload the current media without starting it;
                    // only repeat one resumes playback.
                    when (NixonUtils.getRepeat(this)) {
                        CONTRACT.REPEAT_MODE_ALL -> mediaPlayer?.apply {
                            media = media
                        }
                        CONTRACT.REPEAT_MODE_ONE -> {
                            mediaPlayer?.apply {
                                media = media
                            }
                            mediaPlayer?.play()
                        }
                        CONTRACT.REPEAT_MODE_SHUFFLE -> mediaPlayer?.apply {
                            media = media
                        }
                        CONTRACT.REPEAT_MODE_NONE -> mediaPlayer?.apply {
                            media = media
                        }
                    }
                }
                MediaPlayer.Event.EncounteredError -> {
                    // Any playback error shows a toast and then shuts the service down through the
                    // kill broadcast.
                    NixonUtils.showToast(this, getString(R.string.cant_play_vid))
                    sendBroadcast(Intent(CONTRACT.ACTION_KILL_NETWORK_SERVICE))
                }
                MediaPlayer.Event.Playing -> {
                    if (!resumed) {
                        resumed = true
                    }
                }
                MediaPlayer.Event.LengthChanged -> {
                    duration.postValue(mediaPlayer?.length)
                }
                MediaPlayer.Event.Buffering -> {
                    isBuffering.postValue(true)
                }
                // Fires repeatedly during playback. Each event clears buffering, publishes the
                // position and stores the time in prefs under network_url with "_time" appended.
                // Example: 42000 ms into the stream, that key holds 42000.
                MediaPlayer.Event.TimeChanged -> {
                    isBuffering.postValue(false)
                    position.postValue(mediaPlayer?.time)
                    if (!TextUtils.isEmpty(network_url) && prefs != null && mediaPlayer?.time != null) {
                        try {
                            prefs!!.edit()
                                .putLong(network_url + "_time", mediaPlayer!!.time)
                                .apply()
                        } catch (ignored: Throwable) {
                        }
                    }
                }
            }
        }
        // Attaches only if the first load succeeded; the retry path attaches the listener itself.
        mediaPlayer?.setEventListener(eventListener)

        // Every action the receiver handles; the service's own buttons and helper methods reach
        // the player only through these.
        val filter = IntentFilter()
        filter.addAction(CONTRACT.ACTION_PLAY_NETWORK_VIDEO)
        filter.addAction(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO)
        filter.addAction(CONTRACT.ACTION_TOGGLE_NETWORK_VIDEO)
        filter.addAction(CONTRACT.ACTION_PREVIOUS_VIDEO)
        filter.addAction(CONTRACT.ACTION_NEXT_VIDEO)
        filter.addAction(CONTRACT.ACTION_SEEK_FORWARD)
        filter.addAction(CONTRACT.ACTION_SEEK_BACKWARD)
        filter.addAction(CONTRACT.ACTION_KILL_NETWORK_SERVICE)
        filter.addAction(CONTRACT.ACTION_STOP_BACKGROUND_PLAYING)
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        filter.addAction(CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD)
        filter.addAction(CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD)
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        val receiver = MyBroadcastReceiver()
        broadcast = receiver
        myRegisterReceiver(this, receiver, filter)
        mediaSession = MediaSessionCompat(this, "Orvane")
        MediaSessionConnector(mediaSession!!)
    }

    fun selectShuffled() {

    }

    fun gotoPrevious() {

    }

    fun gotoNext() {

    }

    /**
     * The URL last handed to the player; a restart with the same URL leaves the current media and
     * its position untouched.
     */
    private var previousPath: String? = null
    /**
     * Loads network_url when it differs from previousPath, then starts playback through the play
     * broadcast. Example: on the first start previousPath is null, so any URL loads. The call
     * always passes through to LifecycleService, which moves the lifecycle to STARTED.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if(network_url != previousPath) {
            resumed = false
            val media = getMedia(network_url)
            mediaPlayer?.setMedia(media)
            media.release()
            previousPath = network_url
            // Playback goes through the ACTION_PLAY_NETWORK_VIDEO broadcast rather than play(), so
            // audio focus is requested before any sound starts.
            sendBroadcast(Intent(CONTRACT.ACTION_PLAY_NETWORK_VIDEO))
        }

        return super.onStartCommand(intent, flags, startId)
    }

    private fun getMedia(string: String): Media {
        try {
            return if (string.contains("content://")) {
                Media(libVLC, contentResolver.openFileDescriptor(Uri.parse(string), "r")?.fileDescriptor)
            } else {
                if(string.contains("file://")) Media(libVLC, string) else  Media(libVLC, Uri.parse(string))
            }
        } catch (e: Throwable) {
            return Media(libVLC, assets.openFd("err.png"))
        }
    }

    /**
     * Returns the same VideoBinder for every bind, after LifecycleService's onBind dispatches its
     * lifecycle event.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Each block swallows its exceptions, so a failed pause or release still lets stopSelf run.
     * onDestroy then repeats pause and release inside its own try.
     */
    fun killService() {
        try {
            mediaPlayer?.pause()
            mediaPlayer?.release()
        } catch (ignored: Throwable) {
        }

        try {
            stopForeground(true)
            stopSelf()
        } catch (ignored: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(broadcast)
            mediaPlayer?.pause()
            mediaPlayer?.release()
        } catch (ignored: Exception) {
        }
        // Removes the pending abRunner and any other callbacks, so nothing touches the released
        // player.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Goes through broadcasts rather than the player, so play requests audio focus and pause
     * abandons it. Does nothing while mediaPlayer is null.
     */
    fun toggle() {
        try {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
                } else {
                    sendBroadcast(Intent(CONTRACT.ACTION_PLAY_NETWORK_VIDEO))
                }
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * Kept so onDestroy can unregister the same receiver.
     */
    private var broadcast: MyBroadcastReceiver? = null

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            action ?: return

            when (action) {
                // Every play request builds a fresh focus request for full focus. Only a granted
                // result starts the player; any other result shows a toast and leaves it paused.
                CONTRACT.ACTION_PLAY_NETWORK_VIDEO -> {
                    playOnFocus = false
                    audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                    playbackAttributes = AudioAttributesCompat.Builder()
                        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                        .build()

                    focusRequest = AudioFocusRequestCompat
                        .Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes ?: return)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(this@NetworkService)
                        .build()

                    val focusRequestResult = AudioManagerCompat.requestAudioFocus(audioManager!!, focusRequest!!)

                    when (focusRequestResult) {
                        AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> mediaPlayer?.play()
                        else -> {
                            NixonUtils.showToast(
                                this@NetworkService,
                                getString(R.string.audio_focus_fail))
                        }
                    }
                }
                // Unplugged headphones are re-sent as a pause, so focus is also abandoned.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    NixonUtils.showToast(
                        this@NetworkService,
                        getString(R.string.headset_detached))
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
                }
                // Pauses on any phone-state change, including the end of a call.
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
                // Abandoning focus here means later focus changes no longer reach
                // onAudioFocusChange until the next play request.
                CONTRACT.ACTION_PAUSE_NETWORK_VIDEO -> {
                    playOnFocus = false
                    try {
                        mediaPlayer?.pause()
                    } catch (ignored: Throwable) {
                    }

                    if (audioManager != null && focusRequest != null) {
                        AudioManagerCompat.abandonAudioFocusRequest(audioManager!!, focusRequest!!)
                    }
                }
                CONTRACT.ACTION_TOGGLE_NETWORK_VIDEO -> toggle()
                CONTRACT.ACTION_PREVIOUS_VIDEO -> gotoPrevious()
                CONTRACT.ACTION_NEXT_VIDEO -> gotoNext()
                // Double-tap seeks move 10 seconds and the plain seeks 500 ms. All four require a
                // length above 500 ms and a time past 1 ms. Example: at 30000 ms, double-tap
                // forward sets 40000 and posts it to timeSeeked; ACTION_SEEK_BACKWARD at 30000
                // sets 29500.
                CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD -> if (mediaPlayer?.length ?: 0 > 500L && (mediaPlayer?.time ?: 0) > 1) {
                    val newTime = mediaPlayer?.time?.plus(10000)
                    if (newTime != null) {
                        mediaPlayer?.time = newTime
                        timeSeeked.postValue(newTime)
                    }
                }
                CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD -> if (mediaPlayer?.length ?: 0 > 500L && (mediaPlayer?.time ?: 0) > 1) {
                    val newTime = mediaPlayer?.time?.minus(10000)
                    if (newTime != null) {
                        mediaPlayer?.time = newTime
                        timeSeeked.postValue(newTime)
                    }
                }
                CONTRACT.ACTION_SEEK_FORWARD -> if (mediaPlayer?.length ?: 0 > 500L && (mediaPlayer?.time ?: 0) > 1) {
                    val newTime = mediaPlayer?.time?.plus(500)
                    if (newTime != null) {
                        mediaPlayer?.time = newTime
                        timeSeeked.postValue(newTime)
                    }
                }
                CONTRACT.ACTION_SEEK_BACKWARD -> if (mediaPlayer?.length ?: 0 > 500L && (mediaPlayer?.time ?: 0) > 1) {
                    val newTime = mediaPlayer?.time?.minus(500)
                    if (newTime != null) {
                         mediaPlayer?.time = newTime
                        timeSeeked.postValue(newTime)
                    }
                }
                CONTRACT.ACTION_KILL_NETWORK_SERVICE -> killService()
                CONTRACT.ACTION_STOP_BACKGROUND_PLAYING -> stopBackgroundPlaying()
            }
        }
    }

    private fun stopBackgroundPlaying() {
        // ACTION_STOP_BACKGROUND_PLAYING pauses only when background play is turned off;
        // otherwise playback continues.
        if (!NixonUtils.getBackgroundPlay(this)) {
            sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
        }
    }

    /**
     * Attaches the Uri to the current media as a slave track through LibVLC; a null Uri or missing
     * player is ignored.
     */
    fun addSubtitles(uri: Uri?) {
        if(uri != null) mediaPlayer?.addSlave(0, uri, true)
    }

    /**
     * Replaces notification 2 with a version showing a Play button. When background play is off,
     * stopForeground(true) removes the notification along with the foreground state; when it is
     * on, the service leaves the foreground but the notification stays.
     */
    private fun showPausedNotification() {
        val notification = NotificationCompat.Builder(this, "Background playing")
            .setSmallIcon(R.drawable.ic_pause)
            .setContentTitle(network_url)
            .setContentText("")
            .addAction(R.drawable.ic_previous, "Previous", getPreviousIntent(this))
            .addAction(R.drawable.ic_play, "Play", getPlayIntent(this))
            .addAction(R.drawable.ic_next, "Next", getNextIntent(this))
            .setStyle(
                androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle())
            .setContentIntent(getContentIntent())
            .setSubText("from network url")
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSound(null)
            .build()

        notificationManager?.notify(2, notification)
        stopForeground(!NixonUtils.getBackgroundPlay(this))
    }

    /**
     * Tapping either notification opens NetworkPlayerActivity in a new task.
     */
    private fun getContentIntent(): PendingIntent {
        val intent = Intent(this, NetworkPlayerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(this, 1, intent, NixonUtils.getImmutable())
    }

    /**
     * Posts id 2, cancels id 1 and promotes the service to the foreground with the same
     * notification. A failing startForeground is swallowed, leaving the posted notification in
     * place.
     */
    private fun showPlayingNotification() {
        val notification = NotificationCompat.Builder(this, "Background playing")
            .setSmallIcon(R.drawable.ic_play)
            .setContentTitle(network_url)
            .setContentText("From network url")
            .addAction(R.drawable.ic_previous, "Previous", getPreviousIntent(this))
            .addAction(R.drawable.ic_pause, "Pause", getPauseIntent(this))
            .addAction(R.drawable.ic_next, "Next", getNextIntent(this))
            .setStyle(
                androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle())
            .setContentIntent(getContentIntent())
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSound(null)
            .build()

        notificationManager?.notify(2, notification)
        try {
            notificationManager?.cancel(1)
            startForeground(2, notification)
        } catch (ignored: Throwable) {
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // Playback resumes on regained focus only after a transient pause; a full loss goes
            // through the normal pause path and abandons focus.
            AudioManager.AUDIOFOCUS_GAIN -> if (playOnFocus) sendBroadcast(Intent(CONTRACT.ACTION_PLAY_NETWORK_VIDEO))
            AudioManager.AUDIOFOCUS_NONE, AudioManager.AUDIOFOCUS_LOSS -> sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_NETWORK_VIDEO))
            // Because setWillPauseWhenDucked(true) was requested, ducking pauses playback like a
            // plain transient loss and marks it for resume on gain.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                playOnFocus = true
                try {
                    mediaPlayer?.pause()
                } catch (ignored: Throwable) {
                }

            }
        }
    }

    fun setABListener(abListener: ABListener) {
        this.abListener = abListener
    }

    // Setting A past an existing B swaps them: A takes the old B, B the current time
    fun setANow() {
        // Example: B=5000 at current time 8000 gives A=5000 and B=8000. With B unset, A is simply
        // the current time; with no player, A becomes -1.
        aTime = if(mediaPlayer?.time != null) {
            if(mediaPlayer!!.time > bTime && bTime != -1L) {
                bTime.apply {
                    aTime = bTime
                    bTime = mediaPlayer!!.time
                }
                aTime
            } else mediaPlayer?.time ?: -1L
        } else mediaPlayer?.time ?: -1L

        abListener?.setATime(aTime)

        // The repeat poll starts only when both points are set; otherwise the handler is cleared.
        enableABRunner()
    }

    // Setting B before A swaps them: B takes the old A, A the current time
    fun setBNow() {
        // Example: A=6000 at current time 2000 gives A=2000 and B=6000. With A unset (-1) the
        // comparison never holds, so B is simply the current time.
        bTime = if(mediaPlayer?.time != null) {
            if(mediaPlayer!!.time < aTime) {
                aTime.apply {
                    bTime = aTime
                    aTime = mediaPlayer!!.time
                }
                bTime
            } else mediaPlayer?.time ?: -1L
        } else mediaPlayer?.time ?: -1L

        abListener?.setBTime(bTime)

        enableABRunner()
    }

    /**
     * Posts one check a second later; each call posts its own runnable, and abRunner keeps
     * reposting itself while repeat is on.
     */
    fun enableABRunner() {
        if(aTime != -1L && bTime != -1L) {
            handler?.apply {
                postDelayed(abRunner, 1000)
            }
        } else {
            disableABRunner()
        }
    }

    /**
     * A null token removes everything queued on this handler, including the pending abRunner.
     */
    fun disableABRunner() {
        handler?.apply {
            removeCallbacksAndMessages(null)
        }
    }

    /**
     * Bound clients receive the service object itself and read its LiveData fields and call its
     * methods directly; this works only for clients in the same process.
     */
    inner class VideoBinder : Binder() {
        val service: NetworkService
            get() = this@NetworkService
    }
}
