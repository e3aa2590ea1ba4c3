package com.ixronor.videoplayer.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Bumping the version wipes all tables, because destructive fallback is used and no migrations
 * exist.
 */
@Database(entities = [ModelFolder::class, ModelSongs::class, ModelImage::class, ModelLink::class, ModelDownload::class, ModelPlaylist::class, ModelPlaylistSongs::class], version = 13, exportSchema = false)
abstract class NixonDatabase : RoomDatabase() {
    abstract fun getDAO(): DatabaseDAO

    companion object {
        // initializing database
        lateinit var instance: NixonDatabase

        fun getInstance(context: Context): NixonDatabase {
            // The check and assignment are not synchronized, so two threads arriving together can
            // each build a database.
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
