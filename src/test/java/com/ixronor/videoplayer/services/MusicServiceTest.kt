/*
 * Exercises MusicService playback rules with real WAV files. After a scan, a started service plays
 * a queue as if a song had been tapped, and the tests feed it audio-focus changes, broadcasts and
 * repeat settings, then poll the player, the current song and the stored play counts. The numbered
 * broadcast actions are checked only by the effect each has on the player, the current song or the
 * notification. Repeat modes are stored through NixonUtils before a song is tapped.
 */
package com.ixronor.videoplayer.services

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.telephony.TelephonyManager
import com.google.android.exoplayer2.Player
import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.tabMusic.MusicAppTest
import com.ixronor.videoplayer.tabMusic.uncaughtDuring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MusicServiceTest : MusicAppTest() {

    /**
     * Name of the song the service currently exposes, or null while it has none.
     */
    private fun current(service: MusicService) = service.currentSong!!.value?.name

    @Test
    fun focusLossNoisyAndPhoneStatePause() {
        val a = layWav("Music/Band/a.wav")
        scan()
        val service = startService()
        playAsTapped(listOf(a), a)
        val player = service.exoPlayer!!
        // A position past zero shows that playback has really started before the focus changes
        // below.
        until { player.playWhenReady && player.currentPosition > 0 }
        // Each cause must leave the player paused once runFor has let the service react.
        fun paused(cause: () -> Unit) { cause(); runFor(); assertFalse(player.playWhenReady) }
        fun regain() { service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN); runFor() }

        // The duck and transient losses pause and a regained focus resumes; a permanent loss also
        // pauses, but a later gain does not resume.
        paused { service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) }
        regain(); assertTrue(player.playWhenReady)
        paused { service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) }
        regain(); assertTrue(player.playWhenReady)
        paused { service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS) }
        regain(); assertFalse(player.playWhenReady)

        // Broadcasts "6" and "8" each resume playback here; the noisy and phone-state broadcasts
        // pause it, and after the phone-state pause a focus gain does not resume.
        app.sendBroadcast(Intent("6")); runFor(); assertTrue(player.playWhenReady)
        paused { app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) }
        app.sendBroadcast(Intent("8")); runFor(); assertTrue(player.playWhenReady)
        paused { app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) }
        regain(); assertFalse(player.playWhenReady)
    }

    @Test
    fun stopBroadcastEndsServiceAndNotification() {
        val a = layWav("Music/Band/a.wav")
        scan()
        val service = startService()
        playAsTapped(listOf(a), a)
        until { service.exoPlayer!!.playWhenReady && notification() != null }
        app.sendBroadcast(Intent("7")); runFor()
        // After broadcast "7" the notification's second action must read "Play".
        assertEquals("Play", notification().actions[1].title)
        // Sending the kill PendingIntent must make the service stop itself and leave no
        // notification.
        MusicService.getKillServiceIntent(app)!!.send(); runFor()
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    @Test
    fun nextAndPreviousFollowQueueOrderAndStopAtTheEnds() {
        // The files are laid out as c, a, b, yet the expected steps run a, b, c, so the service's
        // queue order differs from the order of this list.
        val files = listOf("c", "a", "b").map { layWav("Music/Band/$it.wav") }
        scan()
        val service = startService()
                playAsTapped(files, files[1])
        until { current(service) == "a.wav" }
        app.sendBroadcast(Intent("10")); until { current(service) == "b.wav" }
        app.sendBroadcast(Intent("10")); until { current(service) == "c.wav" }
        // At c, two "9" broadcasts must leave c current, with 500 ms each for a change to show;
        // after b is tapped, one "9" must reach a.
        app.sendBroadcast(Intent("9")); runFor(500)
        assertEquals("c.wav", current(service))
        app.sendBroadcast(Intent("9")); runFor(500)
        assertEquals("c.wav", current(service))
        playAsTapped(files, files[2])
        until { current(service) == "b.wav" }
        app.sendBroadcast(Intent("9")); until { current(service) == "a.wav" }
    }

    @Test
    fun endOfSongFollowsRepeatMode() {
        val files = listOf("a", "b", "c").map { layWav("Music/Band/$it.wav", 3000) }
        scan()
        val service = startService()
        val player = service.exoPlayer!!
                // timesPlayed of a, b and c in that order, read back from their stored rows.
                fun counts() = files.map { row(it).timesPlayed }

        // off: playback stops at the end of the song
        playAsTapped(files, files[0])
        until { player.playbackState == Player.STATE_ENDED }
        runFor(500)
        // After another 500 ms the player must still be ended, and only a has been counted.
        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertEquals(listOf(1, 0, 0), counts())

        // one: the same song starts again
        NixonUtils.storeRepeat(app, 2)
        var ends = 0
        // The listener counts every end; three ends with b still current show b starting again,
        // while its count stays at 1.
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_ENDED) ends++ }
        })
        playAsTapped(files, files[1])
        until { ends >= 3 }
        assertEquals("b.wav", current(service))
        assertEquals(listOf(1, 1, 0), counts())

        // all: the last song is followed by the first
        NixonUtils.storeRepeat(app, 1)
        playAsTapped(files, files[2])
        // a's count passing 1 means a was played again after c ended.
        until { counts()[0] > 1 }

        // shuffle: a random song of the queue follows (a pick of the same song starts it again),
        // so c, never tapped, is reached after a few taps of a or b
        NixonUtils.storeRepeat(app, 3)
        // Taps alternate a and b, at most 20 of them, stopping as soon as c's count has risen.
        val before = counts()[2]
        for (i in 0 until 20) {
            if (counts()[2] > before) break
            playAsTapped(files, files[i % 2]); runFor(500)
        }
        assertTrue(counts()[2] > before)
        NixonUtils.storeRepeat(app, 4)
    }

    @Test
    fun oneSongQueueStartsAgainInRepeatAllAndShuffle_emptiedQueueEndsWithoutCrash() {
        val a = layWav("Music/Band/a.wav", 3000)
        scan()
        val service = startService()
        val player = service.exoPlayer!!
        var ends = 0
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) { if (state == Player.STATE_ENDED) ends++ }
        })
        NixonUtils.storeRepeat(app, 1)
        playAsTapped(listOf(a), a)
        // With a one-song queue, two ends in repeat-all show the song starting again; the shuffle
        // mode stored next must restart it twice more.
        until { ends >= 2 }
        NixonUtils.storeRepeat(app, 3)
        val before = ends
        until { ends >= before + 2 }

        val crashes = uncaughtDuring {
            // Emptying the stored queue during playback must end with an empty queue and an ended
            // player, with no throwable left uncaught.
            io { dao.cleanMusicQueue() }
            until { service.queue!!.value!!.isEmpty() && player.playbackState == Player.STATE_ENDED }
            runFor(500)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(Player.STATE_ENDED, player.playbackState)
        NixonUtils.storeRepeat(app, 4)
    }
}
