package com.ixronor.videoplayer

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

/**
 * The application: creates the notification channels the players post to ("Now playing" for
 * MusicService, "Background playing" for CustomService and NetworkService).
 */
class BrowserApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26. Below that, notifications are posted
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            // Each channel's id and name are the same string, and the services must post with
            // exactly these ids. Re-creating a channel on each start keeps the user's settings for
            // it.
            for (channel in arrayOf("Now playing", "Background playing")) {
                manager.createNotificationChannel(
                    NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
    }

    companion object {
        /** Ads run unless the yearly activation is bought (checked where each ad loads). */
        @JvmStatic
        var enableAllAds = true
    }
}
