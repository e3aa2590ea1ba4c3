/*
 * Drives the now-playing screen from a bound MusicService: onStart starts the service, onResume
 * binds to it and onStop unbinds. When the binder arrives, onConnected observes the service's
 * LiveData (play state, current song, position, player state) against the view lifecycle. These
 * observers update the toggle icon, title, times, seek bar, artwork and favourite icon, and
 * onConnected also wires the playback buttons. Previous, toggle and next send broadcasts instead
 * of calling the service, while seeking and the equalizer reach the service's ExoPlayer directly.
 * The repeat mode is read and stored through NixonUtils and cycled by the shuffle button, whose
 * icon setProperIcon sets.
 */
package com.ixronor.videoplayer.tabMusic.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Observer

import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.CONTRACT
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.core.SleepTimerDialog
import com.ixronor.videoplayer.core.VolumeDialog
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.services.MusicService
import com.ixronor.videoplayer.tabMusic.dialogs.PropertiesDialogMusic
import com.ixronor.videoplayer.tabVision.VisionBaseFragment
import com.nasibhaider.roundimageview.RoundCornersImageView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicNowPlayingFragment() : VisionBaseFragment() {

    /**
     * Starts at -1 and is replaced by the id of each currentSong emission, becoming null when that
     * song is null; the favourite button does nothing while it is null or -1.
     */
    var currentId: Int? = -1
    lateinit var btnFavourite: ImageView

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Holds a value only between onServiceConnected and onServiceDisconnected; every use goes
     * through a safe call, so without a service those actions do nothing.
     */
    private var musicService: MusicService? = null

    lateinit var tvElapsed: TextView
    lateinit var tvTotal: TextView
    lateinit var tvName: TextView

    lateinit var btnInfo: ImageView
    lateinit var btnShuffle: ImageView
    lateinit var btnSleepTimer: ImageView
    lateinit var btnVolume: ImageView
    lateinit var btnPrevious: ImageView
    lateinit var btnToggle: ImageView
    lateinit var btnNext: ImageView
    lateinit var btnEqualizer: ImageView

    /**
     * Holds the inner ImageView of the rounded-corner widget, taken in getRefs.
     */
    var ivLogo: ImageView? = null

    lateinit var seekBar: SeekBar

    private val connection: ServiceConnection = object : ServiceConnection {
        // Called when the connection with the service is established
        override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
            val binder: MusicService.MyBinder = iBinder as MusicService.MyBinder
            this@MusicNowPlayingFragment.musicService = binder.service
            // Listeners and observers are attached only here, so apart from the sleep timer no
            // button reacts before the first connection.
            onConnected()
        }

        // Called when the connection with the service disconnect unexpectedly
        override fun onServiceDisconnected(className: ComponentName?) {
            this@MusicNowPlayingFragment.musicService = null
        }
    }

    private fun onConnected() {
        NixonUtils.log("SERVICE CONNNECTED")
        // True shows the pause icon and false the play icon, so the toggle offers the opposite of
        // the current state.
        musicService?.playerPlayWhenReady?.observe(viewLifecycleOwner,
            Observer<Boolean> { value ->
                if (value)
                    btnToggle.setImageResource(R.drawable.ic_pause)
                else
                    btnToggle.setImageResource(R.drawable.ic_play)
            })
        musicService?.currentSong?.observe(viewLifecycleOwner, Observer { value ->
            currentId = value?.id
            tvName.text = value?.name
            // The duration is in milliseconds and also becomes the seek bar max, so bar progress
            // and player position share one scale; a 180000 ms song gives a bar of 0..180000. A
            // null duration leaves the previous text and max in place.
            tvTotal.text = value?.duration?.let { NixonUtils.formatMillis(it) }
            value?.duration?.let { seekBar.max = it.toInt() }

            NixonUtils.loadGlideWithAudioLogo(ivLogo, value?.albumArt)

            // The info listener is replaced on every emission, so the dialog shows the song from
            // the latest emission.
            btnInfo.setOnClickListener {
                PropertiesDialogMusic(
                    requireActivity(),
                    activity?.windowManager
                ).apply {
                    setItem(value)
                    show()
                }
            }

            // A null song shows the not-favourite icon.
            if (value != null && value.isFavourite)
                btnFavourite.setImageResource(R.drawable.ic_favorite)
            else
                btnFavourite.setImageResource(R.drawable.ic_not_favourite)
        })
        // These programmatic progress updates reach onProgressChanged with fromUser false, so they
        // do not cause a seek.
        musicService?.playerPosition?.observe(viewLifecycleOwner, Observer { position ->
            seekBar.progress = position.toInt()
            tvElapsed.text = NixonUtils.formatMillis(position)
        })

        try {
            musicService?.playerState?.observe(viewLifecycleOwner, Observer { state ->
                NixonUtils.log("state changed= $state")
            })
        } catch (e: Exception) {
        }


        // A stored mode that matches none of the four cases becomes REPEAT_MODE_NONE. Example: a
        // stored ONE becomes ALL, is saved, and the icon switches to repeat-all.
        btnShuffle.setOnClickListener {
            try {
                val repeatMode = NixonUtils.getRepeat(requireContext())
                // Cycle the repeat mode: all -> none -> shuffle -> one -> all
                var nextMode = CONTRACT.REPEAT_MODE_NONE
                when (repeatMode) {
                    CONTRACT.REPEAT_MODE_ALL -> {
                        nextMode = CONTRACT.REPEAT_MODE_NONE
                    }
                    CONTRACT.REPEAT_MODE_ONE -> {
                        nextMode = CONTRACT.REPEAT_MODE_ALL
                    }
                    CONTRACT.REPEAT_MODE_SHUFFLE -> {
                        nextMode = CONTRACT.REPEAT_MODE_ONE
                    }
                    CONTRACT.REPEAT_MODE_NONE -> {
                        nextMode = CONTRACT.REPEAT_MODE_SHUFFLE
                    }
                }

                NixonUtils.storeRepeat(requireContext(), nextMode)

                setProperIcon(nextMode)
            } catch (e: Exception) {
            }
        }

        btnVolume.setOnClickListener {
            if(activity == null){
                return@setOnClickListener
            }

            VolumeDialog(
                requireActivity(),
                activity?.windowManager
            ).show()
        }


        // The activity broadcasts these actions, so a detached fragment sends nothing; the
        // play/pause icon changes only when playerPlayWhenReady emits.
        btnPrevious.setOnClickListener {
            val i = Intent()
            i.action = CONTRACT.ACTION_PREVIOUS_MUSIC
            activity?.sendBroadcast(i)
        }

        btnToggle.setOnClickListener {
            val i = Intent()
            i.action = CONTRACT.ACTION_TOGGLE_MUSIC
            activity?.sendBroadcast(i)
        }
        btnNext.setOnClickListener {
            val i = Intent()
            i.action = CONTRACT.ACTION_NEXT_MUSIC
            activity?.sendBroadcast(i)
        }

        btnEqualizer.setOnClickListener {
            if(activity == null){
                return@setOnClickListener
            }
            // Session id 0 is passed when the service or its player is unavailable.
            activity?.let { it1 ->
                NixonUtils.openEqualizer(
                    it1,
                    musicService?.exoPlayer?.audioComponent?.audioSessionId ?: 0
                )
            }
        }


        btnFavourite.setOnClickListener {
            // The database write runs on an IO coroutine; the icon is not changed here and follows
            // isFavourite from the next currentSong emission, if one comes.
            CoroutineScope(Dispatchers.IO).launch {
                if (context == null) {
                    return@launch
                }
                if (currentId == null) {
                    return@launch
                }

                if (currentId == -1) {
                    return@launch
                }

                NixonUtils.log("context is not null, current id is ${currentId}")
                NixonDatabase.getInstance(requireContext()).getDAO().toggleFavouriteMusic(currentId!!)
            }
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Progress is in milliseconds, matching the max set from the
                // song duration, so dragging to 90000 seeks to 90 s.
                if (fromUser) {
                    musicService?.exoPlayer?.seekTo(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })


    }

    /**
     * Modes outside 1..4 leave the current icon unchanged.
     */
    fun setProperIcon(repeatMode: Int) {
        when (repeatMode) {
            CONTRACT.REPEAT_MODE_ALL -> {
                btnShuffle.setImageResource(
                    R.drawable.ic_repeat_all
                )
            }
            CONTRACT.REPEAT_MODE_ONE -> {
                btnShuffle.setImageResource(
                    R.drawable.ic_repeat_one
                )
            }
            CONTRACT.REPEAT_MODE_SHUFFLE -> {
                btnShuffle.setImageResource(
                    R.drawable.ic_shuffle
                )
            }
            CONTRACT.REPEAT_MODE_NONE -> {
                btnShuffle.setImageResource(
                    R.drawable.ic_repeat_off
                )
            }
        }
    }

    /**
     * Must run before setProperIcon and before onConnected, since both use these lateinit views
     * and reading one before assignment throws.
     */
    fun getRefs(view: View) {
        btnFavourite = view.findViewById(R.id.btn_favourite)
        tvElapsed = view.findViewById(R.id.tv_time_elapsed)
        tvTotal = view.findViewById(R.id.tv_time_total)
        tvName = view.findViewById(R.id.tv_name)
        // Selecting the TextView lets it scroll as a marquee when the layout sets marquee
        // ellipsizing.
        tvName.isSelected = true

        btnInfo = view.findViewById(R.id.btn_info)
        btnShuffle = view.findViewById(R.id.btn_shuffle)
        btnSleepTimer = view.findViewById(R.id.btn_timer)
        btnVolume = view.findViewById(R.id.btn_volume)
        btnPrevious = view.findViewById(R.id.btn_previous)
        btnToggle = view.findViewById(R.id.btn_toggle)
        btnNext = view.findViewById(R.id.btn_next)
        btnEqualizer = view.findViewById(R.id.btn_equalizer)
        seekBar = view.findViewById(R.id.seekbar)

        ivLogo = view.findViewById<RoundCornersImageView>(R.id.iv_logo).imageView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getRefs(view)


        // Shows the stored repeat mode as soon as the view exists, without waiting for the
        // service.
        try {
            val repeatMode = NixonUtils.getRepeat(requireContext())
            setProperIcon(repeatMode)
        } catch (e: Exception) {
        }

        // This is the only control wired outside onConnected, so it works before the service
        // binds.
        btnSleepTimer.setOnClickListener {
            SleepTimerDialog().show(parentFragmentManager, "")
        }


    }

    override fun onStart() {
        super.onStart()
        try {
            // The service is started as well as bound, so it keeps running after the unbind in
            // onStop, because a started service is not destroyed when its last client unbinds.
            val i = Intent(activity as Context, MusicService::class.java)
            activity?.startService(i)
        } catch (e: Throwable) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val i = Intent(activity as Context, MusicService::class.java)
            // The service is bound on each resume, and every new connection runs onConnected
            // again; BIND_AUTO_CREATE creates the service if it is not running.
            activity?.bindService(i, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Throwable) {
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Unbinding a connection that was never bound throws IllegalArgumentException, and the
            // catch absorbs it.
            activity?.unbindService(connection)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }


    override fun canGoBack(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_music_now_playing
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MusicNowPlayingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
