/*
 * Room data-access interface for the music and video tables, their playlists and their play
 * queues. Most members are single SQL statements. The default methods combine them: they look up a
 * row before inserting it, clear a flag table-wide before setting it on one row, or loop over a
 * list and report the result through a listener. Three column flags drive the reads. isPlaying
 * marks the current item, inQueue with positionInQueue orders the queue, and isNew decides whether
 * a video is listed under the recently added view or under its folder. The playlist item tables
 * hold only pairs of ids, which are resolved back to full rows through the IN queries.
 */
package com.ixronor.videoplayer.core.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixronor.videoplayer.core.NixonUtils
import com.ixronor.videoplayer.interfaces.CountSuccessListener
import com.ixronor.videoplayer.interfaces.MyListener
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelPlaylistItemsMusic
import com.ixronor.videoplayer.models.ModelPlaylistItemsVideo
import com.ixronor.videoplayer.models.ModelPlaylistMusic
import com.ixronor.videoplayer.models.ModelPlaylistVideo
import com.ixronor.videoplayer.models.ModelVideo
import com.almetor.vionapp.core.database.TransactionListener

@Dao
interface DatabaseDAO {

    /**
     * Removes every row and leaves the playlist item tables untouched, so playlist rows that
     * pointed at these ids remain.
     */
    @Query("delete from video_table")
    fun deleteAllVideos()

    @Query("delete from music_table")
    fun deleteAllMusic()

    @Query("update music_table set isFavourite = 1 where id = :id")
    suspend fun setFavouriteMusic(id: Int)

    @Query("update music_table set isFavourite = 0 where id = :id")
    suspend fun setNotFavouriteMusic(id: Int)

    @Query("select * from music_table where isFavourite = 1 order by id desc")
    fun getFavouriteMusics(): LiveData<List<ModelMusic>>

    @Query("select * from music_table where isFavourite = 1")
    fun getFavouriteMusicsNotLive(): List<ModelMusic>

    /**
     * Matches by path rather than id, so every row sharing the path is incremented;
     * getMostPlayedMusic sorts on this counter.
     */
    @Query("update music_table set totalPlayedTime = totalPlayedTime + 1 where path = :path")
    fun incrementPlayedTimes(path: String)

    /**
     * Reads the row, then writes the opposite flag through one of the two update queries. An
     * unknown id returns after logging without any write. The read and the write are two separate
     * statements.
     */
    suspend fun toggleFavouriteMusic(id: Int) {
        NixonUtils.log("toggling id $id")
        val item = getMusicById(id)
        NixonUtils.log("is the item object null? ${item == null}")
        if (item == null) return
        // Only a value that is exactly true clears the flag; any other value takes the else branch
        // and sets it to 1.
        if (item.isFavourite == true) {
            NixonUtils.log("isFavourite true")
            setNotFavouriteMusic(id)
        } else {
            setFavouriteMusic(id)
            NixonUtils.log("isFavourite false")
        }
    }

    @Query("update video_table set isFavourite = 1 where id = :id")
    suspend fun setFavouriteVideo(id: Int)

    @Query("update video_table set isFavourite = 0 where id = :id")
    suspend fun setNotFavouriteVideo(id: Int)

    @Query("select * from video_table where isFavourite = 1 order by id desc")
    fun getFavouriteVideos(): List<ModelVideo>

    /**
     * Room matches the row to update by the entity's primary key; all other columns are
     * overwritten with the object's values.
     */
    @Update
    fun update(modelMusic: ModelMusic)
    @Update
    fun update(modelVideo: ModelVideo)


    @Query("select * from music_table where id = :id")
    suspend fun getMusicById(id: Int): ModelMusic?

    @Query("select * from music_table where path = :path")
    suspend fun getMusicByPath(path: String): ModelMusic?

    @Query("select * from video_table where path = :path")
    suspend fun getVideoByPath(path: String): ModelVideo?

    @Query("select * from video_table where isPlaying = 1 limit 1")
    fun getGetIsPlayingVideo():LiveData<ModelVideo>

    /**
     * Has no limit, unlike the LiveData variant, yet returns a single ModelVideo. If several rows
     * are flagged, Room maps only the first one returned; null when none is.
     */
    @Query("select * from video_table where isPlaying = 1")
    fun getGetIsPlayingVideoNotLive():ModelVideo?
    @Query("select * from music_table where isPlaying = 1 limit 1")
    fun getGetIsPlayingMusic():LiveData<ModelMusic>

    @Delete
    suspend fun deleteMusicOnly(modelMusic: ModelMusic)

    @Delete
    suspend fun deleteVideoOnly(modelVideo: ModelVideo)

    /**
     * REPLACE deletes any row that conflicts on a key or unique constraint and inserts this one in
     * its place. Callers that must not overwrite use insert(ModelMusic), which checks the path
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMusic(modelMusic: ModelMusic)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(modelVideo: ModelVideo)

    /**
     * Rows with isNew = 1 are left out here and served by getRecentVideos instead, so a video
     * moves into its folder view only after setNotNew clears the flag.
     */
    @Query("select * from video_table where folder=:key and videoMediaType!=2 and isNew!=1 order by id desc")
    fun getFolderVideos(key: String?): LiveData<List<ModelVideo>>

    // The "recently_added" pseudo-folder is served by the recent-videos query
    fun getFolderVideosTrans(key: String?, result: (v: LiveData<List<ModelVideo>>) -> Unit) {
        // The match ignores case and accepts the text anywhere in the key, so "Recently_Added" and
        // "my_recently_added" both route to the recent query. A null key makes the safe call yield
        // null, which is not true, so it goes to getFolderVideos(null). There, folder = NULL is
        // never true in SQL and the list comes back empty.
        if (key?.contains("recently_added", true) == true) {
            result(getRecentVideos())
        }else{
            result(getFolderVideos(key))

        }
    }

    /**
     * This query has no order by, so the row order is whatever SQLite returns.
     */
    @Query("select * from video_table where videoMediaType!=2 and isNew=1")
    fun getRecentVideos(): LiveData<List<ModelVideo>>

    @Query("update video_table set isNew=0 where id=:id")
    suspend fun setNotNew(id: Int)

    /**
     * With group by folder, SQLite returns one row per folder and takes the other columns from one
     * row of each group, so each result stands for a folder rather than a particular video.
     */
    @Query("select * from video_table where videoMediaType!=2 and isNew=0 group by folder order by id desc")
    fun getAllVideos(): List<ModelVideo>

    @Query("select * from video_table where videoMediaType!=2 and isNew!=1 order by id desc")
    fun getAllVideosLive(): LiveData<List<ModelVideo>>


    /**
     * Only rows still flagged new in that folder are removed; older rows of the same folder stay.
     */
    @Query("delete from music_table where isNew=1 and folder= :folderPath")
    fun deleteMusicFolder(folderPath: String)


    @Query("delete from video_table where isNew=1 and folder= :folderPath")
    fun deleteVideoFolder(folderPath: String)

    @Query("select * from video_table where videoMediaType!=2 and isNew=0 group by folder order by id desc")
    fun getAllVideoFolders(): List<ModelVideo>

    @Query("select * from music_table where isNew=0 group by folder")
    fun getAllMusicFolders(): LiveData<List<ModelMusic>>

    @Query("select * from music_table where folder=:key and isNew!=1 order by id desc")
    fun getFolderMusics(key: String): LiveData<List<ModelMusic>>

    @Query("select * from music_table order by id desc")
    fun getAllMusics(): LiveData<List<ModelMusic>>

    @Query("select * from music_table order by totalPlayedTime desc")
    fun getMostPlayedMusic(): LiveData<List<ModelMusic>>

    /**
     * This selects rows not currently flagged as playing, ordered oldest id first; it does not
     * look at totalPlayedTime.
     */
    @Query("select * from music_table where isPlaying = 0 order by id asc")
    fun getNotPlayedMusic(): LiveData<List<ModelMusic>>

    /**
     * This takes the 100 highest ids, assuming ids grow with insertion; it does not use dateAdded.
     */
    @Query("select * from music_table order by id desc limit 100")
    fun getRecentlyAddedMusics(): LiveData<List<ModelMusic>>

    @Query("select * from music_table where inQueue = 1 order by positionInQueue asc")
    fun getMusicQueue(): LiveData<List<ModelMusic>>

    /**
     * This only clears the flag. positionInQueue keeps its old values until addMusicQueue rewrites
     * them.
     */
    @Query("update music_table set inQueue = 0 where inQueue = 1")
    suspend fun cleanMusicQueue()

    @Query("select * from video_table where inQueue = 1 order by positionInQueue asc")
    fun getVideoQueue(): LiveData<List<ModelVideo>>

    @Query("update video_table set inQueue = 0 where inQueue = 1")
    suspend fun cleanVideoQueue()

    /**
     * A model already stored with the same key is replaced as a whole, so the queue fields set by
     * addMusicQueue are written together with every other column.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun inQMusic(modelMusic: ModelMusic)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun inQVideo(modelVideo: ModelVideo)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideoToPlaylist(playlistItemsVideo: ModelPlaylistItemsVideo)

    @Delete
    fun delete(modelPlaylistItemsMusic: ModelPlaylistItemsMusic)


    /**
     * Run before setIsPlayingMusicItem so that at most one row carries the flag, which the limit 1
     * LiveData reader relies on.
     */
    @Query("update music_table set isPlaying = 0 where isPlaying = 1")
    suspend fun cleanOldPlayingMusicItem()

    @Query("update video_table set isPlaying = 0 where isPlaying = 1")
    suspend fun cleanOldPlayingVideoItem()

    @Query("update music_table set isPlaying = 1 where id = :id")
    suspend fun setIsPlayingMusicItem(id: Int)

    @Query("update video_table set isPlaying = 1 where id = :id")
    suspend fun setIsPlayingVideoItem(id: Int)


    @Query("select * from music_playlist")
    fun getMusicPlaylists(): LiveData<List<ModelPlaylistMusic>>

    @Query("select * from video_playlist")
    fun getVideoPlaylists(): LiveData<List<ModelPlaylistVideo>>

    @Query("select musicId from playlist_items_music where musicPlaylistId = :playlistId")
    suspend fun getMusicIdsFromPlaylist(playlistId: Int): List<Int>
    /**
     * This takes two queries: first the member ids from the link table, then the rows for those
     * ids. Ids whose rows no longer exist are silently dropped, and the result follows the order
     * of music_table, not the playlist.
     */
    suspend fun getPlaylistMusics(playlistId: Int): List<ModelMusic> {
        val ids = getMusicIdsFromPlaylist(playlistId)
        return getMusicsByIds(ids)
    }

    /**
     * Room expands the list into one bound variable per element; an empty list yields an empty
     * result.
     */
    @Query("SELECT * FROM music_table WHERE id IN (:list)")
    suspend fun getMusicsByIds(list: List<Int>): List<ModelMusic>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMusicToPlaylist(modelPlaylistItemsMusic: ModelPlaylistItemsMusic)

    /**
     * ABORT makes a conflicting insert throw instead of replacing, so creating a playlist with an
     * existing key fails in the caller.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun createPlaylist(modelPlaylistMusic: ModelPlaylistMusic)

    @Delete
    suspend fun deletePlaylist(model: ModelPlaylistMusic)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun createPlaylist(modelPlaylistVideo: ModelPlaylistVideo)

    @Delete
    suspend fun deletePlaylist(model: ModelPlaylistVideo)


    @Query("select videoId from playlist_items_video where videoPlaylistId = :playlistId")
    suspend fun getVideoIdsFromPlaylist(playlistId: Int): List<Int>
    suspend fun getPlaylistVideos(playlistId: Int): List<ModelVideo> {
        val ids = getVideoIdsFromPlaylist(playlistId)
        return getVideosByIds(ids)
    }

    @Query("SELECT * FROM video_table WHERE id IN (:list)")
    suspend fun getVideosByIds(list: List<Int>): List<ModelVideo>


    @Query("select count(*) from playlist_items_music where musicPlaylistId=:playlistId")
    suspend fun getMusicCountInPlaylist(playlistId: Int): Int

    @Query("select count(*) from playlist_items_video where videoPlaylistId=:playlistId")
    suspend fun getVideoCountInPlaylist(playlistId: Int): Int

    /**
     * Wraps the count query for listener-based callers, clamping negative values to 0.
     */
    suspend fun getMusicCountInPlaylist(
        playlistId: Int,
        listener: CountSuccessListener
    ) {
        val r = getMusicCountInPlaylist(playlistId)
        listener.onSuccess(if (r < 0) 0 else r)
    }

    suspend fun getVideoCountInPlaylist(
        playlistId: Int,
        listener: CountSuccessListener

    ) {
        val r = getVideoCountInPlaylist(playlistId)
        listener.onSuccess(if (r < 0) 0 else r)
    }

    @Query("delete from playlist_items_video where videoId = :videoId")
    fun deleteVideoFromAllPlaylists(videoId: Int)

    @Query("delete from playlist_items_music where musicId = :musicId")
    fun deleteMusicFromAllPlaylists(musicId: Int)

    /**
     * The parameter order here is (playlistId, videoId), while the delete(videoId, playlistId)
     * overload below runs the same SQL with the order reversed. Passing positional arguments to
     * the wrong one silently matches nothing.
     */
    @Query("delete from playlist_items_video where videoId=:videoId and videoPlaylistId=:playlistId")
    fun deleteVideoFromPlaylist(playlistId: Int, videoId: Int)

    @Query("delete from playlist_items_music where musicId=:musicId and musicPlaylistId=:playlistId")
    fun deleteMusicFromPlaylist(playlistId: Int, musicId: Int)


    @Query("delete from playlist_items_video where videoId=:videoId and videoPlaylistId=:playlistId")
    fun delete(videoId: Int, playlistId: Int)

    @Query("delete from playlist_items_music where musicId=:musicId and musicPlaylistId=:playlistId")
    fun deleteMusic(musicId: Int, playlistId: Int)

    @Query("select * from playlist_items_video where videoId=:videoId")
    fun getPlaylistsOfThisVideo(videoId: Int): List<ModelPlaylistItemsVideo>

    @Query("select * from playlist_items_music where musicId=:musicId")
    fun getPlaylistsOfThisMusic(musicId: Int): List<ModelPlaylistItemsMusic>

    @Query("select * from playlist_items_video")
    fun getPlaylistItemsVideo(): List<ModelPlaylistItemsVideo>

    @Query("select * from playlist_items_music")
    fun getPlaylistItemsMusic(): List<ModelPlaylistItemsMusic>

    /**
     * Counts the new, listable videos in one folder; getRecentNewCount gives the same count across
     * all folders.
     */
    @Query("select count(*) from video_table where isNew=1 and folder=:folderPath and videoMediaType!=2")
    fun getNewCount(folderPath: String):Int

    @Query("select count(*) from video_table where videoMediaType!=2 and isNew=1")
    fun getRecentNewCount():Int


    /**
     * Deletes one link row per video through delete(videoId, playlistId). Each delete is its own
     * statement, so an exception stops the loop and leaves the earlier deletions in place before
     * onFailure is called. An empty list reports success without touching the table.
     */
    fun removeVideosFromPlaylist(
        playlistId: Int,
        list: ArrayList<ModelVideo>,
        myListener: MyListener?
    ) {
        try {
            list.forEach {
                delete(it.id, playlistId)
            }
            myListener?.onSuccess()
        } catch (e: Throwable) {
            myListener?.onFailure()
        }
    }

    fun removeMusicFromPlaylist(
        playlistId: Int,
        list: ArrayList<ModelMusic>,
        myListener: MyListener?
    ) {
        try {
            list.forEach {
                deleteMusic(it.id, playlistId)
            }
            myListener?.onSuccess()
        } catch (e: Throwable) {
            myListener?.onFailure()
        }
    }

    fun insertVideosToPlaylist(
        playlistId: Int,
        list: ArrayList<ModelVideo>,
        myListener: MyListener?
    ) {
        try {
            list.forEach {
                // Each link row is built from the video's id and the target playlist id and then
                // inserted with REPLACE, so a conflicting link row is overwritten rather than
                // rejected.
                val item = ModelPlaylistItemsVideo(0, it.id, playlistId)
                insertVideoToPlaylist(item)
            }
            myListener?.onSuccess()
        } catch (e: Throwable) {
            myListener?.onFailure()
        }
    }

    /**
     * Same flow as insertVideosToPlaylist for music: any Throwable during the loop stops it and
     * reports onFailure, and rows already inserted remain.
     */
    fun insertMusicsToPlaylist(
        playlistId: Int,
        list: ArrayList<ModelMusic>,
        myListener: MyListener?
    ) {
        try {
            list.forEach {
                val item = ModelPlaylistItemsMusic(0, it.id, playlistId)
                insertMusicToPlaylist(item)
            }
            myListener?.onSuccess()

        } catch (e: Throwable) {
            myListener?.onFailure()
        }
    }

    /**
     * Parameters bind by name, so their order here need not match the order of the SET clause.
     * Null arguments write NULL into those columns, and a null path matches no row because path =
     * NULL is never true.
     */
    @Query("update video_table set name=:name, duration=:duration, size=:size, dateAdded=:dateAdded, dateModified=:dateModified where path=:path ")
    fun updateVideo(
         name: String?,
         size: Long?,
         duration: Long?,
         dateAdded: Long?,
         dateModified: Long? ,
         path: String?
    )
    @Query("update music_table set name=:name, duration=:duration, size=:size, dateAdded=:dateAdded, dateModified=:dateModified, albumArt = :albumArt where path=:path ")
    fun updateMusic(
         name: String?,
         size: Long?,
         duration: Long?,
         dateAdded: Long?,
         dateModified: Long? ,
         albumArt: String?,
         path: String?
    )

    /**
     * The argument goes to LIKE unchanged, so the caller must supply any wildcards. For example,
     * "%clip%" matches any path containing clip, while "clip" matches only that exact path. SQLite
     * LIKE ignores ASCII case by default.
     */
    @Query("select * from video_table where videoMediaType!=2 and path like :query and isNew!=1")
    fun searchVideos(query: String): LiveData<List<ModelVideo>>

    @Query("select * from music_table where path like :query and isNew!=1")
    fun searchMusics(query: String): LiveData<List<ModelMusic>>

    /**
     * A null path returns early, so the listener is not called. Otherwise a row is inserted only
     * when no row has the same path, which keeps one row per file.
     */
    suspend fun insert(modelVideo: ModelVideo, transactionListener: TransactionListener? = null) {
        if (modelVideo.path == null) return
        if (getVideoByPath(
                modelVideo.path!!
            ) == null
        )
            insertVideo(modelVideo)

        // Reached whether the video was inserted or already existed, so onSuccess means the path
        // is present, not that a row was added.
        transactionListener?.onSuccess()
    }

    suspend fun setPlaying(
        modelVideo: ModelVideo
    ) {
        // Clear-then-set ordering: for example, if id 7 was playing and id 12 is passed, 7 is
        // reset to 0 and then 12 is set to 1. An id that matches no row leaves no video flagged.
        cleanOldPlayingVideoItem()
        setIsPlayingVideoItem(
            modelVideo.id
        )
        NixonUtils.log("setting ${modelVideo.path} at playing")
    }

    suspend fun setPlaying(
        modelMusic: ModelMusic?
    ) {
        // A null model is ignored before anything is cleared, so the current playing flag
        // survives.
        if (modelMusic == null) return
        cleanOldPlayingMusicItem()
        setIsPlayingMusicItem(
            modelMusic.id
        )
    }

    suspend fun insert(modelMusic: ModelMusic) {
        if (modelMusic.path == null) return
        if (getMusicByPath(
                modelMusic.path!!
            ) == null
        )
            insertMusic(modelMusic)
    }

    /**
     * Deletes the music row and then every playlist link that references its id. A null model
     * skips both steps but still calls the listener.
     */
    suspend fun deleteMusic(modelMusic: ModelMusic?, transaction: TransactionListener? = null) {
        if (modelMusic != null) deleteMusicOnly(
            modelMusic
        )
        if (modelMusic != null) {
            deleteMusicFromAllPlaylists(modelMusic.id)
        }
        transaction?.onSuccess()
    }

    suspend fun deleteVideo(modelVideo: ModelVideo?, transaction: TransactionListener? = null) {
        if (modelVideo != null) deleteVideoOnly(
            modelVideo
        )
        if (modelVideo != null) {
            deleteVideoFromAllPlaylists(modelVideo.id)
        }
        transaction?.onSuccess()
    }

    /**
     * Rebuilds the whole queue. Clearing first drops items that are not in the new list. Each
     * model then gets its list index as its position, so [a, b, c] become 0, 1 and 2, which
     * getMusicQueue returns in ascending order.
     */
    suspend fun addMusicQueue(list: List<ModelMusic>) {
        cleanMusicQueue()
        list.forEachIndexed { index, model ->
            model.isInQueue = true
            // This mutates the caller's objects before they are written, so the passed models
            // reflect the new queue state afterwards.
            model.positionInQueue = index
            inQMusic(model)
        }
    }

    suspend fun addVideoQueue(list: List<ModelVideo>) {
        // Same rebuild as addMusicQueue for videos: clear every inQueue flag, then write each
        // model with its index as positionInQueue.
        cleanVideoQueue()
        list.forEachIndexed { index, model ->
            model.isInQueue = true
            model.positionInQueue = index
            inQVideo(model)
        }
    }
}
