/*
 * Runs background music playback as a bound, lifecycle-aware service built around one ExoPlayer.
 * The current song and the queue come from database LiveData. A change in the current song's path
 * loads that file into the player and raises its play count. Control arrives as broadcasts, from
 * notification buttons and from the service's own focus, phone-state and noisy-audio handling, and
 * MyBroadcastReceiver is where those actions set playWhenReady and request or abandon audio focus.
 * Player callbacks publish state to LiveData fields for bound clients and switch between the
 * playing and paused notifications. At the end of a track, they choose the next song by writing it
 * through QueueUpdater, and the change comes back through currentSong.
 */
package com.ixronor.videoplayer.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.TelephonyManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.MainActivity
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.core.database.QueueUpdater
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
import com.ixronor.videoplayer.models.ModelMusic
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Also acts as the audio focus listener. onAudioFocusChange only sends pause or play broadcasts,
 * so it never changes the player directly.
 */
class MusicService : LifecycleService(),
    AudioManager.OnAudioFocusChangeListener {


    // notification
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Both notification builders post with id 1, the same id startForeground uses, so the playing
     * and paused notifications replace each other.
     */
    private var notificationManager: NotificationManagerCompat? = null

    /**
     * Rebuilt together with focusRequest each time ACTION_PLAY_MUSIC is received.
     */
    private var playbackAttributes: AudioAttributesCompat? = null
    /**
     * Stays null until the first ACTION_PLAY_MUSIC. The ACTION_PAUSE_MUSIC branch checks it before
     * abandoning focus.
     */
    internal var audioManager: AudioManager? = null
    var exoPlayer: ExoPlayer? = null

    /**
     * Kept so that onDestroy unregisters the same instance that onCreate registered.
     */
    private var broadcastReceiver: MyBroadcastReceiver? = null
    /**
     * Bound to the main looper in onCreate. It runs the once-a-second position runnable, and its
     * pending callbacks are cleared on pause and in onDestroy.
     */
    var handler: Handler? = null
    /**
     * Assigned in onCreate and read only through .value. The navigation methods return without
     * acting while no value has arrived.
     */
    var queue:LiveData<List<ModelMusic>>? = null
    var currentSong:LiveData<ModelMusic>? = null
    /**
     * The request built at the last ACTION_PLAY_MUSIC. A full pause abandons this same object.
     */
    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * The handler and player are created before the observers are attached, because the
     * currentSong observer uses exoPlayer as soon as it fires.
     */
    override fun onCreate() {
        super.onCreate()
        handler = Handler(mainLooper)
        exoPlayer = ExoPlayer.Builder(this,
            DefaultRenderersFactory(this).setExtensionRendererMode(
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        )).build()
        queue =
            NixonDatabase.getInstance(this).getDAO().getMusicQueue()
        currentSong = NixonDatabase.getInstance(this).getDAO().getGetIsPlayingMusic()
        // An observer with an empty body keeps the queue LiveData active for the service's
        // lifecycle. gotoNext, gotoPrevious and selectShuffled read its value directly.
        queue?.observe(this, Observer {

        })

        // Example: song A with path /a is emitted while previousPath is null. A is loaded and
        // prepared, its count is incremented, and previousPath becomes /a. If A is emitted again,
        // for instance after that count change, the path matches, so there is no reload and no
        // second increment.
        currentSong?.observe(this, Observer {
            if (it != null) {
                val path = it.path
                if (path != null) {
                    if (previousPath != path) {
                        exoPlayer?.setMediaSource(getMediaSource(path))
                        exoPlayer?.prepare()
                    }
                    // Uses the same comparison as the reload above, so each new path is counted
                    // once, when it is first loaded.
                    if (previousPath == null || previousPath != path) {
                        try {
                            // The play-count write runs on the IO dispatcher rather than on the
                            // main thread that delivers LiveData updates.
                            CoroutineScope(Dispatchers.IO).launch {
                                NixonDatabase.getInstance(this@MusicService).getDAO()
                                    .incrementPlayedTimes(path)
                            }
                        } catch (e: Throwable) {
                        }
                    }

                    // Updated only for non-null paths. A song without a path leaves the last
                    // loaded path in place.
                    previousPath = path
                }
            }
        })
        val filters = IntentFilter()

        // player control actions: play, pause, pause from focus loss, toggle, previous, next, kill service
        filters.addAction(CONTRACT.ACTION_PLAY_MUSIC)
        filters.addAction(CONTRACT.ACTION_PAUSE_MUSIC)
        filters.addAction(CONTRACT.ACTION_PAUSE_MUSIC_DUCK)
        filters.addAction(CONTRACT.ACTION_TOGGLE_MUSIC)
        filters.addAction(CONTRACT.ACTION_PREVIOUS_MUSIC)
        filters.addAction(CONTRACT.ACTION_NEXT_MUSIC)
        filters.addAction(CONTRACT.ACTION_KILL_MUSIC_SERVICE)


        // System events: a phone-state change or audio becoming noisy, such as headphones being
        // unplugged, both lead to a full ACTION_PAUSE_MUSIC.
        filters.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        filters.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

        val receiver = MyBroadcastReceiver()
        broadcastReceiver = receiver
        // Registered through myRegisterReceiver and removed in onDestroy with unregisterReceiver.
        myRegisterReceiver(this, receiver, filters)

        exoPlayer?.addListener(object : Player.Listener {
            // Every state change is published first. playWhenReady then decides the rest: true
            // starts the position ticker and posts the foreground playing notification; false
            // cancels the ticker and shows the paused notification.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                playerState.postValue(playbackState)
                playerPlayWhenReady.postValue(playWhenReady)
                if (playWhenReady) {
                    // Stops the video and network services whenever music is set to play.
                    sendBroadcast(Intent(CONTRACT.ACTION_KILL_VIDEO_SERVICE))
                    sendBroadcast(Intent(CONTRACT.ACTION_KILL_NETWORK_SERVICE))
                    addRunnable()
                    showPlayingNotification()
                } else {
                    // Passing null removes every pending callback on this handler, which stops the
                    // position runnable.
                    handler?.removeCallbacksAndMessages(null)
                    showPausedNotification()
                }
                // On end of track, repeat all advances through the queue, repeat one seeks to 0
                // and re-sends play so focus is requested again, and shuffle picks a random queue
                // entry. Any other value lets playback stop. All and shuffle forget the last path,
                // so a pick of the same song (a one-song queue, or shuffle landing on it) is
                // prepared again.
                if (playbackState == Player.STATE_ENDED) {
                    // NixonUtils.getRepeat is read at the moment the track ends, so a repeat
                    // change made during playback applies to that track's end.
                    val repeat = NixonUtils.getRepeat(this@MusicService)
                    when (repeat) {
                        CONTRACT.REPEAT_MODE_ALL -> {
                            previousPath = null
                            gotoNext()
                        }
                        CONTRACT.REPEAT_MODE_ONE -> {
                            exoPlayer?.seekTo(0)
                            sendBroadcast(Intent(CONTRACT.ACTION_PLAY_MUSIC))
                        }
                        CONTRACT.REPEAT_MODE_SHUFFLE -> {
                            previousPath = null
                            selectShuffled()
                        }
                    }
                }
            }

            // Seeks and track changes publish the new position at once instead of waiting for the
            // next one-second tick. An unset position is published as 0.
            override fun onPositionDiscontinuity(reason: Int) {
                super.onPositionDiscontinuity(reason)
                if (exoPlayer?.currentPosition == C.TIME_UNSET) {
                    playerPosition.postValue(0L)
                } else {
                    playerPosition.postValue(exoPlayer?.currentPosition)
                }
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)
                // Bound clients receive the timeline, for example to read durations.
                playerTimeline.postValue(timeline)
            }
        })

        // notification
        mediaSession = MediaSessionCompat(this, "Nixon")
        notificationManager = NotificationManagerCompat.from(this)
        // Connects the session to the player, so transport commands sent to the media session act
        // on exoPlayer. mediaSession was assigned on the line before.
        val mediaSessionConnector = MediaSessionConnector(mediaSession!!)
        mediaSessionConnector.setPlayer(exoPlayer)
    }

    /**
     * Path last loaded into the player. Setting it to null makes the next currentSong emission
     * reload even an unchanged path.
     */
    private var previousPath: String? = null

    // notification
    private fun showPausedNotification() {
        // Does nothing before currentSong has a value. The middle action is Play, and it sends
        // ACTION_PLAY_MUSIC so the focus request happens in the receiver.
        val song = this.currentSong?.value
        if (song != null) {
            val contentTitle = song.name
            val contentMessage = "played ${song.timesPlayed} times"
            val largeIcon =
                BitmapFactory.decodeResource(this.resources, R.drawable.notif_icon)
            val notification = NotificationCompat.Builder(this, "Now playing")
                .setSmallIcon(R.drawable.ic_pause)
                .setContentTitle(contentTitle)
                .setContentText(contentMessage)
                .setLargeIcon(largeIcon)
                .addAction(
                    R.drawable.ic_previous, "Previous",
                    getPreviousIntent(this)
                )
                .addAction(R.drawable.ic_play, "Play", getPlayIntent(this))
                .addAction(
                    R.drawable.ic_next, "Next",
                    getNextIntent(this)
                )
                .setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession?.sessionToken)
                )
                .setContentIntent(getContentIntent())
                .setSubText(song.folderName)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSound(null)
                .build()
            notificationManager?.notify(1, notification)
            // Passing false drops foreground status but keeps the paused notification that was
            // just posted.
            stopForeground(false)
        }
    }

    /**
     * Mirrors the paused notification, except for the Pause action and the startForeground call
     * that makes the service a foreground service under the same id.
     */
    private fun showPlayingNotification() {
        val song = this.currentSong?.value
        if (song != null) {
            val contentTitle = song.name
            val contentMessage = "played ${song.timesPlayed} times"
            val largeIcon =
                BitmapFactory.decodeResource(this.resources, R.drawable.notif_icon)
            val notification = NotificationCompat.Builder(this, "Now playing")
                .setSmallIcon(R.drawable.ic_play)
                .setContentTitle(contentTitle)
                .setContentText(contentMessage)
                .setLargeIcon(largeIcon)
                .addAction(
                    R.drawable.ic_previous, "Previous",
                    getPreviousIntent(this)
                )
                .addAction(R.drawable.ic_pause, "Pause", getPauseIntent(this))
                .addAction(
                    R.drawable.ic_next, "Next",
                    getNextIntent(this)
                )
                .setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession!!.sessionToken)
                )
                .setContentIntent(getContentIntent())
                .setSubText(song.folderName)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setSound(null)
                .build()
            try {
                notificationManager?.notify(1, notification)
                // Any exception from notify or startForeground is caught here, and playback
                // continues without the foreground notification.
                startForeground(1, notification)
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Tapping the notification body opens MainActivity in a new task.
     */
    private fun getContentIntent(): PendingIntent? {
        val openIntent = Intent(this, MainActivity::class.java)
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(this, 1, openIntent, NixonUtils.immutable)
    }

    /**
     * The path is parsed as a Uri and wrapped in a progressive source, which plays a single media
     * file.
     */
    private fun getMediaSource(song_path: String): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(this, "exoplayer-codelab")
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(song_path)))
    }


    /**
     * Returns MyBinder, through which clients get this instance, call toggle and the navigation
     * methods, and observe the LiveData fields.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Empty body: removing the app's task does not stop playback or the service here.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {

    }

    private val binder = MyBinder()

    /**
     * The receiver is unregistered first so no control broadcast reaches a released player. Then
     * the ticker is cancelled and the player is stopped and released.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(
            broadcastReceiver
        )
        handler?.removeCallbacksAndMessages(null)
        exoPlayer?.playWhenReady = false
        exoPlayer?.release()
    }

    /**
     * Sends a broadcast instead of setting playWhenReady, so the receiver's focus request or
     * abandonment runs.
     */
    fun toggle() {
        try {
            exoPlayer?.let {
                if (it.playWhenReady)
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
                else
                    sendBroadcast(Intent(CONTRACT.ACTION_PLAY_MUSIC))
            }
        } catch (e: Exception) { }
    }


    /**
     * Example queue [A, B, C]. With B current, pos is 1 and C is marked playing. With C current,
     * pos + 1 equals the size, so it wraps to A. If the current song is not in the queue, pos
     * stays -1 and nothing changes. The player picks up the change through the currentSong
     * observer.
     */
    fun gotoNext() {
        CoroutineScope(Dispatchers.IO).launch {
            val song = this@MusicService.currentSong?.value ?: return@launch
            val songs = this@MusicService.queue?.value ?: return@launch
            var pos: Int = -1
            for (i in songs.indices) {
                if (song.id == songs[i].id) {
                    pos = i
                    break
                }
            }

            if (pos != -1) {
                if (pos + 1 < songs.size) {
                    try {
                        QueueUpdater.setIsPlaying(
                            this@MusicService,
                            songs[pos + 1],
                            null,
                            null
                        )
                    } catch (e: Exception) {
                    }
                    return@launch
                }
            }

            // wrap around to the start of the queue
            if (pos != -1) {
                if (pos + 1 == songs.size) {
                    try {
                        QueueUpdater.setIsPlaying(
                            this@MusicService,
                            songs[0],
                            null,
                            null
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * The pick is written through QueueUpdater, and the currentSong observer loads it.
     * previousPath was cleared by the caller, so a repeat of the same song is reloaded too.
     */
    fun selectShuffled() {
        CoroutineScope(Dispatchers.IO).launch {
            val songs = this@MusicService.queue?.value ?: return@launch
            // An empty queue gives no pick and nothing happens, like a null queue. The random pick
            // may land on the current song again.
            val random = (songs.indices).randomOrNull() ?: return@launch
            // Shuffling also needs a current song. Without one, nothing is selected.
            if (this@MusicService.currentSong?.value != null &&
                this@MusicService.queue?.value != null) {
                try {
                    QueueUpdater.setIsPlaying(
                        this@MusicService,
                        songs[random],
                        null,
                        null
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * The loop does not break, so pos is the last queue entry whose id matches. Example [A, B, C]:
     * with B current, A is selected. With A current, pos - 1 is -1 and nothing happens; unlike
     * gotoNext, there is no wrap-around.
     */
    fun gotoPrevious() {
        CoroutineScope(Dispatchers.IO).launch {
            val song = this@MusicService.currentSong?.value ?: return@launch
            val songs = this@MusicService.queue?.value ?: return@launch
            var pos = -1
            for (i in songs.indices) {
                if (song.id == songs[i].id) {
                    pos = i
                }
            }

            if (pos != -1 && (pos - 1) > -1) {
                try {
                    QueueUpdater.setIsPlaying(
                        this@MusicService,
                        songs[pos - 1],
                        null,
                        null
                    )
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * The first position update comes one second after playback starts, and the runnable then
     * reschedules itself.
     */
    fun addRunnable() {
        handler?.postDelayed(runnable, 1000)
    }

    /**
     * Holds the ExoPlayer playback state from onPlayerStateChanged. postValue lets the callbacks
     * and the runnable publish without needing the main thread.
     */
    val playerState = MutableLiveData<Int>()
    /**
     * Filled by onPositionDiscontinuity and by the one-second runnable.
     */
    val playerPosition = MutableLiveData<Long>()
    /**
     * The runnable reads this value to decide whether to keep ticking.
     */
    val playerPlayWhenReady = MutableLiveData<Boolean>()
    val playerTimeline = MutableLiveData<Timeline>()

    // publishes the playback position every second while playing
    private val runnable = object : Runnable {
        // The runnable reschedules itself only while the published playWhenReady is true and the
        // timeline is not empty, so it ends by itself after a pause or when nothing is loaded.
        override fun run() {
            if (playerPlayWhenReady.value == true) {
                if (exoPlayer?.currentTimeline != Timeline.EMPTY) {
                    playerPosition.postValue(exoPlayer?.currentPosition)
                    handler?.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * Set true by transient focus loss and cleared by ACTION_PLAY_MUSIC, by a full pause and by a
     * phone-state change. Only AUDIOFOCUS_GAIN reads it.
     */
    private var playOnFocus = false
    /**
     * Each focus change is logged, then turned into a broadcast that MyBroadcastReceiver handles.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        NixonUtils.log("onAudioFocusChange $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Resume playback if it was paused by a focus loss
                if (playOnFocus) {
                    sendBroadcast(Intent(CONTRACT.ACTION_PLAY_MUSIC))
                }
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Pause playback
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
            }
            // A transient loss sets playOnFocus before pausing, so the matching AUDIOFOCUS_GAIN
            // sends ACTION_PLAY_MUSIC and resumes. A permanent loss leaves the flag unchanged.
            // ACTION_PAUSE_MUSIC_DUCK pauses without clearing the flag or abandoning focus, so the
            // regain can arrive.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Pause playback, resume on regain
                playOnFocus = true
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC_DUCK))
            }
            // With a duckable loss, ACTION_PAUSE_MUSIC_DUCK only stops the player and keeps the
            // focus request alive. The ACTION_PAUSE_MUSIC path would abandon focus and no regain
            // would follow.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Pause playback, resume on regain
                playOnFocus = true
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC_DUCK))
            }
            // Handled the same way as a permanent loss: a full pause that also abandons focus.
            AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                // Pause playback
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
            }
            else -> {
                // Pause playback
                playOnFocus = true
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
            }
        }
    }


    /**
     * The service property returns the enclosing MusicService, so bound clients can reach its
     * public members.
     */
    inner class MyBinder : Binder() {
        val service: MusicService
            get() = this@MusicService
    }

    /**
     * Handles both system events and the CONTRACT actions. Only the pause, duck, play and kill
     * branches set playWhenReady directly.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            NixonUtils.log("MyBroadcastReceiver@onReceive ${intent?.action}")
            if (action != null) {
                when(action) {
                    // Clears playOnFocus so a later focus gain does not resume playback after a
                    // call.
                    TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                        playOnFocus = false
                        sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
                    }
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                        sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_MUSIC))
                    }
                    CONTRACT.ACTION_PAUSE_MUSIC -> {
                        // Pausing leads to onPlayerStateChanged with false, which cancels the
                        // ticker and shows the paused notification.
                        exoPlayer?.playWhenReady = false
                        playOnFocus = false
                        // Focus is abandoned only on a full pause. The ACTION_PAUSE_MUSIC_DUCK
                        // branch pauses without abandoning, so the later AUDIOFOCUS_GAIN callback
                        // can still arrive and resume playback.
                        if (audioManager != null && focusRequest != null) {
                            AudioManagerCompat.abandonAudioFocusRequest(audioManager!!, focusRequest!!)
                        }
                    }
                    CONTRACT.ACTION_PAUSE_MUSIC_DUCK -> {
                        // Stops the player but leaves playOnFocus and focusRequest untouched.
                        exoPlayer?.playWhenReady = false
                    }
                    CONTRACT.ACTION_TOGGLE_MUSIC -> {
                        toggle()
                    }
                    CONTRACT.ACTION_PLAY_MUSIC -> {
                        // A new focus request is built each time, and the previous one is replaced
                        // in focusRequest.
                        playOnFocus = false
                        audioManager =
                            getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        playbackAttributes = AudioAttributesCompat.Builder()
                            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                            .build()
                        focusRequest = AudioFocusRequestCompat
                            .Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes ?: return)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(this@MusicService)
                            .build()
                        // Playback only starts once focus is granted; on a denied request
                        // playWhenReady stays as it was and a toast is shown. The request is kept
                        // in focusRequest so the ACTION_PAUSE_MUSIC branch can abandon the same
                        // request later.
                        if (AudioManagerCompat.requestAudioFocus(audioManager!!, focusRequest!!) ==
                            AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            exoPlayer?.playWhenReady = true
                        } else {
                            NixonUtils.showToast(
                                this@MusicService,
                                getString(R.string.audio_focus_fail)
                            )
                        }
                    }
                    // Removes the notification, releases the player and asks the system to stop
                    // the service, which leads to onDestroy.
                    CONTRACT.ACTION_KILL_MUSIC_SERVICE -> {
                        exoPlayer?.playWhenReady = false
                        stopForeground(true)
                        exoPlayer?.release()
                        stopSelf()
                    }
                    CONTRACT.ACTION_PREVIOUS_MUSIC -> {
                        gotoPrevious()
                    }
                    CONTRACT.ACTION_NEXT_MUSIC -> {
                        gotoNext()
                    }
                }
            }
        }
    }

    /**
     * Every builder uses request code 1 but a different action. Intents with different actions are
     * distinct PendingIntents, so they do not replace one another. The broadcasts name no
     * component and are received by the receiver registered in onCreate.
     */
    companion object {

        fun getPauseIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PAUSE_MUSIC
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }

        fun getPlayIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PLAY_MUSIC
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }

        /**
         * The receiver passes this action to toggle, which chooses play or pause from the player's
         * current playWhenReady.
         */
        fun getToggleIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_TOGGLE_MUSIC
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }

        fun getPreviousIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_PREVIOUS_MUSIC
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }

        fun getNextIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_NEXT_MUSIC
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }

        /**
         * Its action makes the receiver stop foreground mode, release the player and stop the
         * service.
         */
        fun getKillServiceIntent(context: Context): PendingIntent? {
            val intent = Intent()
            intent.action = CONTRACT.ACTION_KILL_MUSIC_SERVICE
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.immutable)
        }
    }
}
