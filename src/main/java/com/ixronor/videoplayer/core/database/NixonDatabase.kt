/*
 * A Room database with tables for videos, music, video and music playlists, and their playlist
 * items, at schema version 13. One shared instance is built on the first getInstance call and
 * reused after that. Callers reach the tables through the DAO that getDAO returns.
 */
package com.ixronor.videoplayer.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelPlaylistItemsMusic
import com.ixronor.videoplayer.models.ModelPlaylistItemsVideo
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.models.ModelVideo

@Database(entities = [ModelVideo::class, ModelMusic::class, ModelPlaylistVideo::class, ModelPlaylistMusic::class, ModelPlaylistItemsVideo::class, ModelPlaylistItemsMusic::class], version = 13, exportSchema = false)
abstract class NixonDatabase : RoomDatabase() {
    abstract fun getDAO(): DatabaseDAO

    /**
     * instance is public, so reading it directly before any getInstance call throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        // initializing database
        lateinit var instance: NixonDatabase

        /**
         * Builds with the application context, so no activity or service is held. Any version
         * change without a migration drops and recreates every table, which loses all stored rows.
         */
        @Synchronized
        fun getInstance(context: Context): NixonDatabase {
            // Synchronized, so two threads arriving together share one database.
            if (!this::instance.isInitialized) {
                //creating room database instance
                instance = Room.databaseBuilder(
                    context.applicationContext, NixonDatabase::class.java,
                    "NixonDb"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance
        }
    }
}
