/*
 * Plays local videos in a bound lifecycle service built on a LibVLC media player, driven by the
 * database's queue and its currently playing video. When the observed current video's path
 * changes, the service loads that media and broadcasts a play action. A receiver registered in
 * onCreate turns play, pause, seek, next, previous and kill broadcasts into player calls, so
 * notification buttons, toggle() and audio focus changes all go through the same handlers. Player
 * events feed LiveData fields (playing state, duration, position, seekability) that bound clients
 * read through VideoBinder, and they also save and restore each video's position in shared
 * preferences. Queue moves only pass the chosen item to QueueUpdater.setIsPlaying; media is loaded
 * only in the current-video observer.
 */
package com.ixronor.videoplayer.services

import android.app.Notification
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
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.telephony.TelephonyManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.ABRepeat.ABListener
import com.ixronor.videoplayer.core.ExportedReceiver
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.core.database.QueueUpdater
import com.ixronor.videoplayer.core.fragments.myRegisterReceiver
import com.ixronor.videoplayer.models.ModelVideo
import com.ixronor.videoplayer.tabVideo.CustomPlayerActivity
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IMedia

/**
 * Implements the audio focus listener because each focus request built in the play handler
 * registers this service as its listener.
 */
class CustomService : LifecycleService(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Set only when a play broadcast arrives, so pause abandons focus only after at least one play
     * has built a focus request.
     */
    internal var audioManager: AudioManager? = null
    var handler: Handler? = null
    /**
     * Cleared by every explicit play or pause broadcast, so a user pause after a transient loss
     * stops the automatic resume when focus returns.
     */
    private var playOnFocus: Boolean = false
    var prefs: SharedPreferences? = null
    private var focusRequest: AudioFocusRequestCompat? = null
    private var playbackAttributes: AudioAttributesCompat? = null
    /**
     * Path last seen by the current-video observer; a repeated emission with the same path only
     * logs and does not reload the player.
     */
    private var previousPath: String? = null
    private var notificationManager: NotificationManagerCompat? = null
    private var broadcast: MyBroadcastReceiver? = null
    var libVLC: LibVLC? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * False from a path change until the first Playing event has tried to restore the saved time;
     * TimeChanged saves positions only while it is true, so early positions of a fresh load cannot
     * overwrite the stored resume point.
     */
    private var resumed = false
    /**
     * Both come from the DAO in onCreate; the queue methods read their .value from IO coroutines,
     * so they see whatever was last delivered to the observers.
     */
    var currentVideo: LiveData<ModelVideo>? = null
    var queue: LiveData<List<ModelVideo>>? = null

    private var mediaSession: MediaSessionCompat? = null
    private var eventListener: MediaPlayer.EventListener? = null

    /**
     * Marks in milliseconds for A-B repeat; -1 means unset, and the loop runs only while both are
     * set.
     */
    var aTime: Long = -1
    var bTime: Long = -1
    /**
     * Target time in milliseconds of the latest seek action, posted for observers of the seek
     * buttons.
     */
    val timeSeeked: MutableLiveData<Long> = MutableLiveData(0L)
    val duration: MutableLiveData<Long> = MutableLiveData(0L)
    val position: MutableLiveData<Long> = MutableLiveData(0L)
    val abRepeat: MutableLiveData<Boolean> = MutableLiveData(false)
    private var abListener: ABListener? = null
    private val binder = VideoBinder()
    val isSeekable: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Mirrors the player's state from its events; its observer in onCreate switches between the
     * playing and paused notifications.
     */
    val isPlaying: MutableLiveData<Boolean> = MutableLiveData(false)
    val playerPosition: MutableLiveData<Long> = MutableLiveData(0)
    var videoWidth = -1
    var videoHeight = -1
    var vidWidth = MutableLiveData(0)

    /**
     * Bound clients call getService to reach this service's LiveData and methods directly.
     */
    inner class VideoBinder : Binder() {
        fun getService(): CustomService = this@CustomService
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("CustomService", "onCreate - Start")

        // Main-thread handler that carries the A-B repeat runner; onDestroy clears it.
        handler = Handler(mainLooper)

        prefs = NixonUtils.getPrefs(this)
        Log.d("CustomService", "Prefs initialized")

        notificationManager = NotificationManagerCompat.from(this)
        Log.d("CustomService", "NotificationManager initialized")

        // The verbose logging flag passed to LibVLC.
        val options = arrayListOf("-vvv")
        // If creation throws, mediaPlayer stays null and the later null-safe calls do nothing. A
        // second attempt runs 1000 ms later; if it also throws, the kill broadcast reaches the
        // receiver registered further down in onCreate.
        try {
            libVLC = LibVLC(this, options)
            mediaPlayer = MediaPlayer(libVLC)
            Log.d("CustomService", "LibVLC and MediaPlayer initialized successfully")
        } catch (e: Throwable) {
            Log.e("CustomService", "Error initializing LibVLC and MediaPlayer: ${e.message}")
            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    libVLC = LibVLC(this, options)
                    mediaPlayer = MediaPlayer(libVLC)
                    // The retry runs after onCreate has finished, so eventListener is already
                    // assigned here and must be attached to this new player; the attach near the
                    // end of onCreate only reaches a player made by the first attempt.
                    mediaPlayer?.setEventListener(eventListener)
                    Log.d("CustomService", "LibVLC and MediaPlayer initialized successfully (Retry)")
                } catch (e: Throwable) {
                    Log.e("CustomService", "Error on retry: ${e.message}")
                    sendBroadcast(Intent(CONTRACT.ACTION_KILL_VIDEO_SERVICE))
                }
            }, 1000)
        }

        val db = NixonDatabase.getInstance(this).getDAO()
        queue = db.getVideoQueue()
        currentVideo = db.getGetIsPlayingVideo()

        // The empty observer keeps the queue LiveData observed for the service's lifetime, so
        // queue.value holds the list that gotoNext, gotoPrevious and selectShuffled read.
        queue?.observe(this) {
        }
        // Loads media only when the playing video's path differs from the last one. For example,
        // consecutive emissions with paths a, a, b load a once and then b, and each load clears
        // resumed so the saved time is restored again.
        currentVideo?.observe(this) {
            Log.d("CustomService", "Current video observed: ${it?.path}")
            if (it != null) {
                val path = it.path
                if (path != null) {
                    if (path != previousPath) {
                        Log.d("CustomService", "New video path detected: $path")
                        resumed = false
                        try {
                            val media = getMedia(path)
                            mediaPlayer?.media = media
                            // The local Media reference is released once it has been handed to the
                            // player.
                            media.release()
                            Log.d("CustomService", "Media set on MediaPlayer for the new video path")
                            // Playback starts through the play broadcast rather than a direct
                            // play(), so audio focus is requested first.
                            sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))
                            Log.d("CustomService", "Broadcast sent to play the new video")
                            CoroutineScope(Dispatchers.IO).launch {
                                val dao = NixonDatabase.getInstance(this@CustomService).getDAO()
                                dao.setNotNew(it.id!!)
                                Log.d("CustomService", "Marked video as not new in the database")
                            }
                        } catch (e: Throwable) {
                            Log.e("CustomService", "Error loading new video: ${e.message}")
                        }
                    } else {
                        Log.d("CustomService", "Video path unchanged: $path")
                    }
                    // Updated even when loading threw, so the same path is not retried until the
                    // path changes or a repeat mode clears it.
                    previousPath = path
                }
            }
        }
        // A playing state shows the playing notification, which also moves the service to the
        // foreground; a paused state shows the paused notification, which leaves the foreground.
        isPlaying.observe(this) {
            Log.d("CustomService", "isPlaying observed: $it")
            if (it) {
                Log.d("CustomService", "MediaSession set to active")
                mediaSession?.setActive(true)

                showPlayingNotification()
                Log.d("CustomService", "Playing notification shown")
            } else {
                Log.d("CustomService", "MediaSession set to active")
                mediaSession?.setActive(true)

                showPausedNotification()
                Log.d("CustomService", "Paused notification shown")
            }
        }

        // Every event, of any type, first syncs isPlaying with the player. On a switch to playing
        // it also broadcasts kill actions to the music and network services.
        eventListener = MediaPlayer.EventListener {
            Log.d("CustomService", "MediaPlayer Event: ${it.type}")
            if (mediaPlayer?.isPlaying == true && isPlaying.value == false) {
                Log.d("CustomService", "MediaPlayer is now playing")
                isPlaying.postValue(true)
                sendBroadcast(Intent(CONTRACT.ACTION_KILL_MUSIC_SERVICE))
                sendBroadcast(Intent(CONTRACT.ACTION_KILL_NETWORK_SERVICE))
            } else if (isPlaying.value == true && mediaPlayer?.isPlaying == false) {
                Log.d("CustomService", "MediaPlayer stopped playing")
                isPlaying.postValue(false)
            }
            when (it.type) {
                MediaPlayer.Event.Playing -> {
                    Log.d("CustomService", "MediaPlayer is playing")
                    // Runs once per loaded path. Example: a saved 60000 ms on a 600000 ms video
                    // gives 68000 < 600000, so playback jumps to 60000. A saved 595000 gives
                    // 603000, which is not below 600000, so it starts from 0; an unknown length of
                    // 0 also skips the jump.
                    if (!resumed && currentVideo?.value?.id != null && prefs != null && mediaPlayer?.time != null) {
                        try {
                            // Resume positions are stored per video under the key "<id>_time".
                            val time = prefs!!.getLong(currentVideo!!.value!!.id.toString() + "_time", 0)
                            if (time + 8000 < (mediaPlayer?.getLength() ?: 0L)) {
                                mediaPlayer?.setTime(time)
                            }
                        } catch (e: Throwable) {
                            Log.e("CustomService", "Error setting MediaPlayer time: ${e.message}")
                        }
                        // Set even when no jump happened or the read threw, so a video never
                        // retries the restore until a new path loads.
                        resumed = true
                    }
                }
                MediaPlayer.Event.SeekableChanged -> {
                    Log.d("CustomService", "Seekable state changed: ${mediaPlayer?.isSeekable}")
                    if (mediaPlayer?.isSeekable == false) {
                        isSeekable.postValue(false)
                    } else {
                        isSeekable.postValue(true)
                    }
                }
                MediaPlayer.Event.LengthChanged -> {
                    Log.d("CustomService", "MediaPlayer length changed: ${mediaPlayer?.length}")
                    // Duration in milliseconds as reported by the player, posted for bound
                    // clients.
                    duration.postValue(mediaPlayer?.length)
                }
                MediaPlayer.Event.EndReached -> {
                    Log.d("CustomService", "MediaPlayer reached the end")
                    // Repeat modes: all moves to the next queue item, one reloads the same media
                    // and plays it again, shuffle picks a random queue item, none reloads the same
                    // media without playing it. Any other value leaves the player stopped at the
                    // end. All and shuffle forget the last path, so a pick of the same video (a
                    // one-video queue, or shuffle landing on it) is loaded again.
                    when (NixonUtils.getRepeat(this)) {
                        CONTRACT.REPEAT_MODE_ALL -> {
                            previousPath = null
                            gotoNext()
                        }
                        CONTRACT.REPEAT_MODE_ONE -> {
                            mediaPlayer?.media = mediaPlayer?.media
                            mediaPlayer?.play()
                        }
                        CONTRACT.REPEAT_MODE_SHUFFLE -> {
                            previousPath = null
                            selectShuffled()
                        }
                        CONTRACT.REPEAT_MODE_NONE -> {
                            mediaPlayer?.media = mediaPlayer?.media
                        }
                    }
                }
                // Any playback error shows a toast, and the kill broadcast then pauses, releases
                // and stops the service.
                MediaPlayer.Event.EncounteredError -> {
                    Log.e("CustomService", "MediaPlayer encountered an error")
                    NixonUtils.showToast(this, "Sorry, Can't play this video !")
                    sendBroadcast(Intent(CONTRACT.ACTION_KILL_VIDEO_SERVICE))
                }
                MediaPlayer.Event.TimeChanged -> {
                    Log.d("CustomService", "MediaPlayer time changed: ${mediaPlayer?.time}")
                    // Each time tick posts the position and, once resumed, overwrites the video's
                    // saved time, so the saved value trails playback by at most one event.
                    position.postValue(mediaPlayer?.time)
                    if (currentVideo?.value?.id != null && prefs != null && mediaPlayer?.time != null) {
                        try {
                            if (resumed) {
                                prefs!!.edit().putLong(currentVideo!!.value!!.id.toString() + "_time", mediaPlayer!!.time).apply()
                            }
                        } catch (e: Throwable) {
                            Log.e("CustomService", "Error saving MediaPlayer time in preferences: ${e.message}")
                        }
                    }
                }
            }
        }
        // Attaches the listener to the player from the first attempt; it is a no-op when that
        // attempt failed.
        mediaPlayer?.setEventListener(eventListener)

        // Alongside the app's own actions, the filter takes the system's headphones-unplugged and
        // phone-state broadcasts, and both of them pause playback.
        val filter = IntentFilter().apply {
            addAction(CONTRACT.ACTION_PLAY_VIDEO)
            addAction(CONTRACT.ACTION_PAUSE_VIDEO)
            addAction(CONTRACT.ACTION_TOGGLE_VIDEO)
            addAction(CONTRACT.ACTION_PREVIOUS_VIDEO)
            addAction(CONTRACT.ACTION_NEXT_VIDEO)
            addAction(CONTRACT.ACTION_SEEK_FORWARD)
            addAction(CONTRACT.ACTION_SEEK_BACKWARD)
            addAction(CONTRACT.ACTION_KILL_VIDEO_SERVICE)
            addAction(CONTRACT.ACTION_STOP_BACKGROUND_PLAYING)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            addAction(CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD)
            addAction(CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD)
            addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        }
        broadcast = MyBroadcastReceiver()
        // Unregistered in onDestroy.
        myRegisterReceiver(this@CustomService, broadcast, filter)

        // Activated by the isPlaying observer whenever the playing state changes.
        mediaSession = MediaSessionCompat(this, "Nixon")
        MediaSessionConnector(mediaSession!!)
    }


    /**
     * Wraps a path string in a LibVLC Media; the caller releases it after passing it to the
     * player.
     */
    private fun getMedia(path: String): Media {
        return Media(libVLC, path)
    }

    /**
     * Picks a random index over the whole queue, the current item included; an empty or missing
     * queue makes randomOrNull return null, so nothing happens. Failures in QueueUpdater are
     * swallowed.
     */
    private fun selectShuffled() {
        CoroutineScope(Dispatchers.IO).launch {
            queue?.value?.indices?.randomOrNull()?.let { it ->
                if (currentVideo?.value != null) {
                    if (queue?.value != null) {
                        try {
                            QueueUpdater.setIsPlaying(this@CustomService, queue!!.value!![it], null)
                        } catch (ign: Exception) {

                        }
                    }
                }

            }
        }
    }

    /**
     * LifecycleService needs super.onBind so it can dispatch its lifecycle events; the returned
     * binder exposes the service itself.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return binder
    }

    /**
     * Pause and release are guarded separately, so a failing pause still lets the release, the
     * notification removal and stopSelf run.
     */
    fun killService() {
        try {
            Log.d("CustomService", "Trying to pause MediaPlayer")
            mediaPlayer?.pause()
        } catch (e: Throwable) {
            Log.e("CustomService", "Error pausing MediaPlayer: ${e.message}")
        }
        try {
            Log.d("CustomService", "Trying to release MediaPlayer")
            mediaPlayer?.release()
        } catch (e: Throwable) {
            Log.e("CustomService", "Error releasing MediaPlayer: ${e.message}")
        }
        Log.d("CustomService", "Stopping foreground service")
        stopForeground(true)
        Log.d("CustomService", "Stopping service")
        stopSelf()
    }


    /**
     * Pause and release are tried again here, each guarded, because the service may be destroyed
     * without killService having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            Log.d("CustomService", "Unregistering broadcast receiver")
            unregisterReceiver(broadcast)
            Log.d("CustomService", "Pausing media player")
            mediaPlayer?.pause()
        } catch (e: Exception) {
            Log.e("CustomService", "Error in onDestroy: ${e.message}")
        }
        try {
            Log.d("CustomService", "Releasing media player")
            mediaPlayer?.release()
        } catch (e: Throwable) {
            Log.e("CustomService", "Error releasing media player: ${e.message}")
        }
        // Drops any pending A-B runner ticks, since this handler carries only that runner.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * Goes through the play and pause broadcasts instead of the player, so play requests audio
     * focus and pause abandons it; with no player it does nothing.
     */
    fun toggle() {
        try {
            val isPlaying = mediaPlayer?.isPlaying
            if (isPlaying != null) {
                Log.d("CustomService", "Video is ${if (isPlaying) "playing" else "paused"}")
                if (isPlaying) {
                    Log.d("CustomService", "Pausing video")
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
                } else {
                    Log.d("CustomService", "Playing video")
                    sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))
                }
            }
        } catch (exception: Exception) {
            Log.e("CustomService", "Error in toggle: ${exception.message}")
        }
    }




 /**
  * Looks up the current video by id in the queue and moves to the next item. Example: with queue
  * ids [5, 8, 9], current 8 (index 1) moves to 9, and current 9 (index 2, and 2 + 1 equals the
  * size 3) moves back to 5. A current video missing from the queue leaves everything unchanged.
  */
 fun gotoNext() {
        CoroutineScope(Dispatchers.IO).launch {
            if (currentVideo?.value != null) {
                if(queue?.value!=null){
                    var current = -1
                for (i in 0..<queue!!.value!!.size) {
                    if (currentVideo!!.value!!.id == queue!!.value!![i].id) {
                        current = i
                        break
                    }
                }
                if (current != -1 && current + 1 < queue!!.value!!.size) {
                    try {
                        QueueUpdater.setIsPlaying(
                            this@CustomService,
                            queue!!.value!![current + 1],
                            null
                        )
                    } catch (ign: Exception) {

                    }
                } else if (current != -1 && current + 1 == queue!!.value!!.size) {
                    // Wrap around to the start of the queue
                    try {
                        QueueUpdater.setIsPlaying(this@CustomService, queue!!.value!![0], null)
                    } catch (ign: Exception) {

                    }
                }

                }


            }
        }
    }

   /**
    * Without a break, the loop keeps the last index whose id matches. At index 0 nothing happens,
    * so unlike gotoNext there is no wrap to the end.
    */
   fun gotoPrevious() {
        CoroutineScope(Dispatchers.IO).launch {
            if (currentVideo?.value != null) {
                if(queue?.value!=null){
                    var current = -1
                    for (i in 0..<queue!!.value!!.size) {
                        if (currentVideo!!.value!!.id == queue!!.value!![i].id) {
                            current = i
                        }
                    }
                    if (current != -1) {
                        if (current - 1 > -1) {
                            try {
                                QueueUpdater.setIsPlaying(
                                    this@CustomService,
                                    queue!!.value!![current - 1],
                                    null
                                )
                            } catch (ign: Exception) {

                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Only when the background-play setting is off does leaving the player stop the service; with
     * it on, playback continues.
     */
    private fun stopBackgroundPlaying() {
        if (!NixonUtils.getBackgroundPlay(this)) {
            stopForeground(true)
            killService()
        }
    }

    /**
     * The subtitle slave is added with select set to true, so it becomes the active track at once;
     * a null uri is ignored.
     */
    fun addSubtitles(uri: Uri?) {
        if (uri != null) {
            mediaPlayer?.addSlave(IMedia.Slave.Type.Subtitle, uri, true)
        }
    }

    /**
     * Uses notification id 2, the same as the playing notification, so it replaces it.
     * stopForeground(!backgroundPlay) always leaves the foreground state: with background play on,
     * the paused notification stays, and with it off, the notification is removed.
     */
    private fun showPausedNotification() {
        if (currentVideo != null) {
            currentVideo?.value?.let {
                val title = it.name
                val folder = it.folderName
                val notification = NotificationCompat.Builder(this, "Background playing").setSmallIcon(R.drawable.ic_pause).setContentTitle(title).setContentText(folder).addAction(R.drawable.ic_previous, "Previous", getPreviousIntent(this)).addAction(R.drawable.ic_play, "Play", getPlayIntent(this)).addAction(R.drawable.ic_next, "Next", getNextIntent(this)).setStyle(androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle()).setContentIntent(getContentIntent()).setSubText(it.folderName).setPriority(Notification.PRIORITY_MIN).setSound(null).build()
                try {
                    // Without notification permission notify throws SecurityException, which is
                    // ignored so the paused state handling continues.
                    notificationManager?.notify(2, notification)
                } catch (ignored: SecurityException) {
                }
                stopForeground(!NixonUtils.getBackgroundPlay(this))
            }
        }
    }



    /**
     * Tapping either notification opens CustomPlayerActivity, in a new task because it is started
     * from outside an activity.
     */
    private fun getContentIntent(): PendingIntent {
        val openIntent = Intent(this, CustomPlayerActivity::class.java)
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return PendingIntent.getActivity(this, 1, openIntent, NixonUtils.getImmutable())
    }

    /**
     * Posts the notification, cancels the notification with id 1, then promotes the service to the
     * foreground under id 2. Any throwable from startForeground is ignored, so the service then
     * keeps running in the background.
     */
    private fun showPlayingNotification() {
        if (currentVideo != null) {
            currentVideo?.value?.let {
                val title = it.name
                val folder = it.folderName
                val notification = NotificationCompat.Builder(this, "Background playing").setSmallIcon(R.drawable.ic_play).setContentTitle(title).setContentText(folder).addAction(R.drawable.ic_previous, "Previous", getPreviousIntent(this)).addAction(R.drawable.ic_pause, "Pause", getPauseIntent(this)).addAction(R.drawable.ic_next, "Next", getNextIntent(this)).setStyle(androidx.media.app.NotificationCompat.DecoratedMediaCustomViewStyle()).setContentIntent(getContentIntent()).setPriority(Notification.PRIORITY_MIN).setSound(null).build()

                try {
                    notificationManager?.notify(2, notification)
                } catch (ignored: SecurityException) {
                }
                try {
                    notificationManager?.cancel(1)
                    startForeground(2, notification)
                } catch (e: Throwable) {
                }
            }
        }
    }



    /**
     * All four use request code 1, but each intent has a different action, so Intent.filterEquals
     * tells them apart and each button gets its own PendingIntent.
     */
    companion object {
        fun getPauseIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.setAction(CONTRACT.ACTION_PAUSE_VIDEO)
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getPlayIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.setAction(CONTRACT.ACTION_PLAY_VIDEO)
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getPreviousIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.setAction(CONTRACT.ACTION_PREVIOUS_VIDEO)
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }

        fun getNextIntent(context: Context): PendingIntent {
            val intent = Intent()
            intent.setAction(CONTRACT.ACTION_NEXT_VIDEO)
            return PendingIntent.getBroadcast(context, 1, intent, NixonUtils.getImmutable())
        }


    }

    @ExportedReceiver
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or an unknown action falls through the when without effect.
            when (intent?.action) {
                // Builds a GAIN focus request for media usage; setWillPauseWhenDucked(true) makes
                // ducking arrive at onAudioFocusChange as a transient loss, which pauses, rather
                // than letting the system lower the volume.
                CONTRACT.ACTION_PLAY_VIDEO -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_PLAY_VIDEO")
                    playOnFocus = false
                    audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
                    playbackAttributes = AudioAttributesCompat.Builder().setUsage(AudioAttributesCompat.USAGE_MEDIA).setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build()
                    focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN).setAudioAttributes(playbackAttributes!!).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(this@CustomService).build()
                    val res = AudioManagerCompat.requestAudioFocus(audioManager!!, focusRequest!!)
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        mediaPlayer?.play()
                        Log.d("MyBroadcastReceiver", "Audio focus obtained, media player playing")
                    } else {
                        Log.e("MyBroadcastReceiver", "Audio focus not granted")
                        NixonUtils.showToast(this@CustomService, "audio focus not granted")
                    }
                }
                // Clears playOnFocus and gives up audio focus when a request exists, so no later
                // focus gain resumes playback on its own.
                CONTRACT.ACTION_PAUSE_VIDEO -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_PAUSE_VIDEO")
                    playOnFocus = false
                    try {
                        mediaPlayer?.pause()
                        Log.d("MyBroadcastReceiver", "Media player paused")
                    } catch (e: Throwable) {
                        Log.e("MyBroadcastReceiver", "Error pausing media player: ${e.message}")
                    }
                    if (audioManager != null && focusRequest != null) {
                        AudioManagerCompat.abandonAudioFocusRequest(audioManager!!, focusRequest!!)
                    }
                }
                CONTRACT.ACTION_TOGGLE_VIDEO -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_TOGGLE_VIDEO")
                    toggle()
                }
                CONTRACT.ACTION_PREVIOUS_VIDEO -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_PREVIOUS_VIDEO")
                    gotoPrevious()
                }
                CONTRACT.ACTION_NEXT_VIDEO -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_NEXT_VIDEO")
                    gotoNext()
                }
                // The guard skips seeking while the length is 500 ms or less or the time is at
                // most 1 ms, as happens before playback has started. Example: 30000 ms becomes
                // 31000 ms.
                CONTRACT.ACTION_SEEK_FORWARD -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_SEEK_FORWARD")
                    if (mediaPlayer!=null) {
                        if (!(mediaPlayer!!.getLength() <= 500 || mediaPlayer!!.time<= 1)) {
                            val time = mediaPlayer!!.time + 1000
                            mediaPlayer!!.setTime(time)
                            timeSeeked.postValue(time)
                            Log.d("MyBroadcastReceiver", "Seeking forward by 1 second. New time: $time milliseconds")
                        }
                    }
                }
                // Uses the same guard as forward; for example, 30000 ms becomes 29000 ms.
                CONTRACT.ACTION_SEEK_BACKWARD -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_SEEK_BACKWARD")
                    if (mediaPlayer!=null) {
                    if (!(mediaPlayer!!.getLength() <= 500 || mediaPlayer!!.time<= 1)) {
                            val time = mediaPlayer!!.time - 1000
                            mediaPlayer!!.setTime(time)
                            timeSeeked.postValue(time)
                            Log.d("MyBroadcastReceiver", "Seeking backward by 1 second. New time: $time milliseconds")
                        }
                    }
                }
                CONTRACT.ACTION_STOP_BACKGROUND_PLAYING -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_STOP_BACKGROUND_PLAYING")
                    stopBackgroundPlaying()
                }
                CONTRACT.ACTION_KILL_VIDEO_SERVICE -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_KILL_VIDEO_SERVICE")
                    killService()
                }
                // Jumps 15000 ms per action; for example, 30000 ms becomes 45000 ms.
                CONTRACT.ACTION_DOUBLE_TAP_SEEK_FORWARD -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_DOUBLE_TAP_SEEK_FORWARD")
                    if (mediaPlayer!=null) {
                        if (!(mediaPlayer!!.getLength() <= 500 || mediaPlayer!!.time<= 1)) {
                            val time = mediaPlayer!!.time + 1000 * 15
                            mediaPlayer!!.setTime(time)
                            timeSeeked.postValue(time)
                            Log.d("MyBroadcastReceiver", "Seeking forward by 15 seconds. New time: $time milliseconds")
                        }
                    }
                }
                CONTRACT.ACTION_DOUBLE_TAP_SEEK_BACKWARD -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_DOUBLE_TAP_SEEK_BACKWARD")
                    if (mediaPlayer != null) {
                        if (!(mediaPlayer!!.getLength() <= 500 || mediaPlayer!!.time<= 1)) {
                            val time = mediaPlayer!!.time - 1000 * 15
                            mediaPlayer!!.setTime(time)
                            timeSeeked.postValue(time)
                            Log.d("MyBroadcastReceiver", "Seeking backward by 15 seconds. New time: $time milliseconds")
                        }
                    }
                }
                // Pauses through the broadcast, so audio focus is abandoned just as with a user
                // pause.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_AUDIO_BECOMING_NOISY")
                    NixonUtils.showToast(this@CustomService, "Handset detached")
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
                }
                // Every phone state change, of any kind, pauses playback.
                TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                    Log.d("MyBroadcastReceiver", "Received ACTION_CALL_STATE")
                    sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
                }
            }
        }
    }


    /**
     * A full loss pauses through the broadcast, which also clears playOnFocus. A transient loss
     * pauses the player directly and keeps playOnFocus set. A later gain sends the play broadcast,
     * which asks for focus again before playing.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Log.d("CustomService", "Audio focus change: $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_NONE -> {
                Log.d("CustomService", "Audio focus loss or none, pausing video")
                sendBroadcast(Intent(CONTRACT.ACTION_PAUSE_VIDEO))
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Log.d("CustomService", "Temporary loss of audio focus, pausing video temporarily")
                // Only the transient cases set playOnFocus, so regaining focus resumes playback
                // only after a transient loss, never after a full loss.
                playOnFocus = true
                try {
                    mediaPlayer?.pause()
                } catch (e: Throwable) {
                    Log.e("CustomService", "Error pausing video: ${e.message}")
                }
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                Log.d("CustomService", "Audio focus regained, checking if video needs to be resumed")
                if (playOnFocus) {
                    Log.d("CustomService", "Resuming video playback")
                    sendBroadcast(Intent(CONTRACT.ACTION_PLAY_VIDEO))
                }
            }
        }
    }



    /**
     * The listener receives each updated A or B mark, and the -1 values when the loop clears them.
     */
    fun setABListener(abListener: ABListener) {
        this.abListener = abListener
    }

    /**
     * Marks A and then starts the loop if both marks are set. Example: with B=40000 and position
     * 50000, A becomes 40000 and B becomes 50000. With B unset and position 20000, only A=20000 is
     * set. With no player, A becomes -1.
     */
    fun setANow() {
        if (mediaPlayer?.time != null && mediaPlayer!!.time > bTime && bTime != -1L) {
            // Current position is past B: the old B becomes A and B moves to the current position
            aTime = bTime
            bTime = mediaPlayer!!.time
        } else {
            aTime = mediaPlayer?.time ?: -1
        }
        abListener?.setATime(aTime)
        enableABRunner()
    }

    /**
     * Mirror of setANow. Example: with A=30000 and position 10000, B becomes 30000 and A becomes
     * 10000; with position 45000, B is simply set to 45000.
     */
    fun setBNow() {
        if (mediaPlayer?.time != null && mediaPlayer!!.time < aTime) {
            // Current position is before A: the old A becomes B and A moves to the current position
            bTime = aTime
            aTime = mediaPlayer!!.time
        } else {
            bTime = mediaPlayer?.time ?: -1
        }
        abListener?.setBTime(bTime)
        enableABRunner()
    }

    /**
     * Posts the first tick 1000 ms later once both marks exist; otherwise it cancels pending
     * ticks.
     */
    fun enableABRunner() {
        if (aTime != -1L && bTime != -1L) {
            handler?.postDelayed(abRunner, 1000)
        } else {
            disableABRunner()
        }
    }

    /**
     * Ticks once per second. When abRepeat is false it clears both marks, reports -1 to the
     * listener and stops re-posting. Otherwise a position at or past B jumps back to A. For
     * example, with A=10000 and B=20000, a tick at 20500 seeks to 10000, so playback can overrun B
     * by up to about one second.
     */
    val abRunner: Runnable = object : Runnable {
        override fun run() {
            if (abRepeat.value == false) {
                aTime = -1
                bTime = -1
                abListener?.setATime(aTime)
                abListener?.setBTime(bTime)
                return
            }
            if (aTime != -1L && bTime != -1L) {
                if ((mediaPlayer?.time?:0) >= bTime) {
                    mediaPlayer?.setTime(aTime)
                }
            }
            handler?.postDelayed(this, 1000)
        }
    }

    /**
     * Because this handler carries only abRunner posts, clearing it stops the loop.
     */
    private fun disableABRunner() {
        handler?.removeCallbacksAndMessages(null) // Remove all pending callbacks
    }
}
