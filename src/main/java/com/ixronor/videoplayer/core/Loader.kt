/*
 * Fills the app database with video and audio entries from two sources. scanLibrary raises the
 * loading flags, broadcasts the start and stores the DAO in the companion. It then runs one
 * background coroutine that reads the MediaStore video and audio tables and walks two fixed
 * Telegram folders on disk. Back on the main thread it calls the listener, broadcasts completion
 * and clears the flags. Every insert goes through the shared dao, so the loaders rely on
 * scanLibrary having set it before the coroutine starts.
 */
package com.ixronor.videoplayer.core

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.ixronor.videoplayer.R
import com.ixronor.videoplayer.core.database.DatabaseDAO
import com.ixronor.videoplayer.core.database.NixonDatabase
import com.ixronor.videoplayer.models.ModelMusic
import com.ixronor.videoplayer.models.ModelVideo
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Loader {
	companion object {
		
		/**
		 * Set by scanLibrary just before the coroutine launches; inserts are skipped or become
		 * no-ops while it is null.
		 */
		var dao: DatabaseDAO? = null
		
		/**
		 * isVideo matches these as case-insensitive suffixes, and each entry keeps its leading
		 * dot, so "clip.MP4" matches but "clipmp4" does not.
		 */
		val videoExts = arrayOf(".mp4", ".fmp4", ".webm", ".matroska", ".mkv", ".mpeg-ps", ".mpeg", ".mpg", ".flv", ".mpeg-ts", ".wmv", ".avi", ".divx", ".xvid", ".rmvb", ".rm", ".4k", ".mov", ".3gp", ".m4v", ".blu-ray", ".ts", ".m2ts", ".swf", ".asf", ".vob", ".h365", ".hevc", ".ogv")
		
		val audioExts = arrayOf(".mp3", ".alac", ".pcm_mulaw", ".pcm_alaw", ".amrnb", ".amrwb", ".dca", ".au", ".m4a", ".ogg", ".wav", ".flac", ".amr", ".adts", ".aac", ".wma", ".dts", ".ac3", ".eac3", ".ape", ".cue", ".vorbis", ".mlp", ".truehd")
		
		/**
		 * True from the start of scanLibrary until its coroutine finishes; written with postValue
		 * so it can be set from any thread.
		 */
		val allVideosIsLoading: MutableLiveData<Boolean> = MutableLiveData(false)
		
		val allMusicsIsLoading: MutableLiveData<Boolean> = MutableLiveData(false)
		
		private fun getAlbumArt(albumId: Long): String {
			val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
			val albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId)
			return albumArtUri.toString()
		}
		
		/**
		 * A null context makes this a no-op: nothing is broadcast, no flag changes and the
		 * listener is never called. The coroutine runs in a fresh CoroutineScope on
		 * Dispatchers.Default that is not tied to the caller's lifecycle.
		 */
		fun scanLibrary(context: Context?, scanCompleteListener: SplashAcitivity.Companion.ScanCompleteListener? = null) {
			if (context != null) {
				context.sendBroadcast(Intent(CONTRACT.ACTION_LIBRARY_SCAN_STARTED))
				allMusicsIsLoading.postValue(true)
				allVideosIsLoading.postValue(true)
				dao = NixonDatabase.getInstance(context).getDAO()
				// The listener and the completed broadcast come only after both MediaStore passes
				// and both folder walks have returned.
				CoroutineScope(Dispatchers.Default).launch {
					loadVideosAndMusicsMediaStore(context)
					
					// A folder that does not exist is not a directory, so the walk inserts nothing
					// for it.
					scanTelegram(context, File("/storage/emulated/0/Telegram/Telegram Video"))
					scanTelegram(context, File("/storage/emulated/0/Telegram/Telegram Audio"))
					
					withContext(Dispatchers.Main) {
						scanCompleteListener?.onScanCompleted()
						context.sendBroadcast(Intent(CONTRACT.ACTION_LIBRARY_SCAN_COMPLETED))
						allMusicsIsLoading.postValue(false)
						allVideosIsLoading.postValue(false)
					}
				}
			}
		}
		
		/**
		 * Runs the same full scan as scanLibrary, videos included, with no listener.
		 */
		fun scanMusicOnly(context: Context?) {
			scanLibrary(context)
		}
		
		/**
		 * Runs the same full scan as scanLibrary, music included, with no listener.
		 */
		fun scanVideoOnly(context: Context?) {
			scanLibrary(context)
		}
		
		/**
		 * Reads the external video table first and then the audio table. It inserts one model for
		 * each row whose DATA path still exists on disk. From Q on, the volume-specific content
		 * URI is used; earlier versions use EXTERNAL_CONTENT_URI.
		 */
		private suspend fun loadVideosAndMusicsMediaStore(context: Context) {
			val videoContentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
			} else {
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI
			}

			val audioContentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
			} else {
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
			}
			
			var videoId: Int
			var videoMediaDisplayName: String?
			var videoBucketDisplayName: String
			var videoPath: String
			var videoFile: File
			var videoFileLen: Long
			var videoDuration: Long
			var videoDateAdded: Long
			var videoDateModified: Long
			var videoHeight: String?
			var videoWidth: String?

			var selectionProjections: Array<String?> = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video. Media.DATA,
					MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
					MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATE_MODIFIED,
					MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH)

			// Any failure ends that query's pass quietly; a failed video pass does not skip the
			// audio pass.
			try {
				// use closes the cursor even when a row throws, and a null cursor skips the pass
				// entirely.
				context.applicationContext.contentResolver.query(videoContentUri, selectionProjections, null, null, null)?.use { videoCursor ->
					val videoMediaIdCol = videoCursor.getColumnIndex(MediaStore.Video.Media._ID)
					val videoMediaDisplayNameCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)
					val videoBucketDisplayNameCol = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
					val videoPathCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA)
					val videoFileLenCol = videoCursor.getColumnIndex(MediaStore.Video.Media.SIZE)
					val videoDurationCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION)
					val videoDateAddedCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)
					val videoDateModifiedCol = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)
					val videoHeightCol = videoCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)
					val videoWidthCol = videoCursor.getColumnIndex(MediaStore.Video.Media.WIDTH)

					while (videoCursor.moveToNext()) {
						videoId = videoCursor.getInt(videoMediaIdCol)
						videoMediaDisplayName = videoCursor.getString(videoMediaDisplayNameCol)
						
						// A row without a path is skipped, so it cannot end the scan.
						videoPath = videoCursor.getString(videoPathCol) ?: continue
						
						// Strips "/" plus the display name from the path to get the folder. For
						// example, /storage/emulated/0/Movies/clip.mp4 with the name clip.mp4
						// gives /storage/emulated/0/Movies. replace removes every occurrence, not
						// only the last one.
						val parentDir = videoPath.replace(File.separator + videoMediaDisplayName, "")
						
						// Takes the last segment of parentDir, Movies in the example. If parentDir
						// has no separator, lastIndexOf returns -1 and the whole string is used.
						videoBucketDisplayName = try {
							val parentDirStringIndex = (parentDir.lastIndexOf(File.separator))
							parentDir.substring(parentDirStringIndex + 1)
						} catch (e: Throwable) {
							""
						}
						
						videoFileLen = videoCursor.getLong(videoFileLenCol)
						videoDuration = videoCursor.getLong(videoDurationCol)
						videoDateAdded = videoCursor.getLong(videoDateAddedCol)
						videoDateModified = videoCursor.getLong(videoDateModifiedCol)
						videoHeight = videoCursor.getString(videoHeightCol)
						videoWidth = videoCursor.getString(videoWidthCol)

						videoFile = File(videoPath)

						// Rows whose file is gone are skipped. Each MediaStore video keeps its
						// MediaStore id and is stored with isNew = true; how a repeated id is
						// handled is up to DatabaseDAO.insert.
						if (videoFile.exists() && dao != null) {
							val videoItem = ModelVideo(videoId,
									videoMediaDisplayName,
									parentDir,
									videoBucketDisplayName,
									videoPath,
									videoFileLen,
									videoDuration,
									videoDateAdded,
									videoDateModified,
									videoHeight,
									videoWidth,
									isInQueue = false,
									positionInQueue = 0,
									isPlaying = false,
									isNew = true,
									isFavourite = false)
							dao!!.insert(videoItem)
						}
					}
				}
			} catch (e: Throwable) {
			}

			try {
				// The path column is named through MediaStore.Video.Media.DATA, which is the same
				// MediaColumns.DATA column that the audio table uses.
				selectionProjections = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA,
						MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.DATE_ADDED, MediaStore.Audio.Media.DATE_MODIFIED,
						MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM)
				
				context.applicationContext.contentResolver.query(audioContentUri, selectionProjections, null, null, null)?.use { audioCursor ->
					
					var audioId: Int
					var audioMediaDisplayName: String?
					var audioPath: String
					var audioBucketDisplayName: String?
					var audioFile: File
					var audioFileLen: Long
					var audioDuration: Long
					var audioDateAdded: Long
					var audioDateModified: Long
					var audioAlbumId: Long
					
					val audioMediaIdCol = audioCursor.getColumnIndex(MediaStore.Audio.Media._ID)
					val audioMediaDisplayNameCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)
					val audioBucketDisplayNameCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
					val audioPathCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA)
					val audioFileLenCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.SIZE)
					val audioDurationCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)
					val audioDateAddedCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)
					val audioDateModifiedCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)
					val audioAlbumIdCol = audioCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)
					
					while (audioCursor.moveToNext()) {
						audioId = audioCursor.getInt(audioMediaIdCol)
						audioMediaDisplayName = audioCursor.getString(audioMediaDisplayNameCol)
						audioPath = audioCursor.getString(audioPathCol) ?: continue
						
						// Folder and bucket are derived the same way as for videos, e.g.
						// /sdcard/Music/a.mp3 gives /sdcard/Music and Music.
						val parentDir = audioPath.replace(File.separator + audioMediaDisplayName, "")
						
						audioBucketDisplayName = try {
							val parentDirStringIndex = (parentDir.lastIndexOf(File.separator))
							parentDir.substring(parentDirStringIndex + 1)
						} catch (e: Throwable) {
							""
						}
						
						audioFileLen = audioCursor.getLong(audioFileLenCol)
						audioDuration = audioCursor.getLong(audioDurationCol)
						audioDateAdded = audioCursor.getLong(audioDateAddedCol)
						audioDateModified = audioCursor.getLong(audioDateModifiedCol)
						audioAlbumId = audioCursor.getLong(audioAlbumIdCol)

						// The ignore-recordings preference counts as on when it is unset. Folder
						// names are matched case-insensitively and need a slash on each side, so
						// /Music/Calls/a.mp3 is skipped while /Music/Callsongs/a.mp3 is kept.
						audioFile = File(audioPath)
						
						// Recordings are skipped while the "ignore recordings" setting is on
						if (
								(!NixonUtils.getDefaultPrefs(context).getBoolean(context.getString(R.string.key_ignore_recordings), true) || !(audioPath.contains("/rec/", true) || audioPath.contains("/recs/", true) ||
									audioPath.contains("/record/", true) || audioPath.contains("/records/", true) || audioPath.contains("/recording/", true) || audioPath.contains("/recordings/", true) || audioPath.contains("/call/", true) || audioPath.contains("/calls/", true) ||
									audioPath.contains("/calls record/", true) || audioPath.contains("/call records/", true) || audioPath.contains("/calls records/", true) || audioPath.contains("/call recording/", true) || audioPath.contains("/call recordings/", true) || audioPath.contains("/calls recordings/", true)))
								&&
								(audioFile.exists())) {
							if (dao != null) {
								// MediaStore audio is stored with isNew = false, unlike videos,
								// and gets its art URI from the album id through getAlbumArt.
								val musicItem = ModelMusic(audioId,
										audioMediaDisplayName,
										parentDir,
										audioBucketDisplayName,
										audioPath,
										audioFileLen,
										audioDuration,
										audioDateAdded,
										audioDateModified,
										isNew = false,
										isFavourite = false,
										isInQueue = false,
										positionInQueue = 0,
										albumArt = getAlbumArt(audioAlbumId),
										timesPlayed = 0,
										isPlaying = false)
								dao!!.insert(musicItem)
							}
						}
					}
				}
			} catch (e: Throwable) {
			}
		}
		
		/**
		 * scanTelegram tests isVideo before isAudio, so a name that matched both lists would be
		 * treated as video.
		 */
		suspend fun isVideo(name: String): Boolean {
			videoExts.forEach {
				if (name.endsWith(it, ignoreCase = true)) return true
			}
			return false
		}
		
		/**
		 * Same suffix test as isVideo, here against audioExts.
		 */
		suspend fun isAudio(name: String): Boolean {
			audioExts.forEach {
				if (name.endsWith(it, ignoreCase = true)) return true
			}
			
			return false
		}
		
		/**
		 * Returns the file's creation time in milliseconds on API 26 and later, and 0 on earlier
		 * versions. scanTelegram treats 0 as no value and uses lastModified instead.
		 * readAttributes throws IOException when the attributes cannot be read.
		 */
		@Throws(IOException::class)
		fun getAddedDate(file: File): Long {
			return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				val attr = Files.readAttributes(file.toPath(), BasicFileAttributes::class.java)
				attr.creationTime().toMillis()
			} else {
				0L
			}
		}
		
		/**
		 * Looks up the album id by exact absolute path, limited to rows with IS_MUSIC = 1, and
		 * returns the art URI of the first match. A null cursor or no match gives Uri.EMPTY. The
		 * lookup uses EXTERNAL_CONTENT_URI on every API level.
		 */
		private fun getArtUriFromMusicFile(context: Context, file: File): Uri {
			val contentResolver = context.applicationContext.contentResolver
			
			val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
			val projection = arrayOf(MediaStore.Audio.Media.ALBUM_ID)
			val selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.DATA + " = ?"
			val selectionArgs = arrayOf(file.absolutePath)
			
			// Perform the query
			val cursor: Cursor? = contentResolver.query(uri, projection, selection, selectionArgs, null)
			
			// The cursor is closed on both the match and the no-match branch before the method
			// returns.
			return if (cursor != null) {
				if (cursor.count > 0) {
					cursor.moveToFirst()
					
					val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
					
					val albumId = cursor.getLong(columnIndex)
					val albumArtUri = Uri.parse("content://media/external/audio/albumart")
					val albumArtUriWithId = ContentUris.withAppendedId(albumArtUri, albumId)
					
					cursor.close()
					albumArtUriWithId
				} else {
					cursor.close()
					Uri.EMPTY
				}
			} else {
				Uri.EMPTY
			}
		}
		
		/**
		 * Walks the tree from the given file. A name with a video or audio suffix is read with
		 * MediaMetadataRetriever and inserted with id 0. Any other path is treated as a possible
		 * directory and its children are scanned recursively. Names that start with a dot are not
		 * descended unless the path contains .Statuses, and neither are Android/data, Android/obb
		 * or Android/media.
		 */
		private suspend fun scanTelegram(context: Context, file: File) {
			if (isVideo(file.name)) {
				val mediaDisplayName = file.name
				val parentDir = file.parent
				// Takes the last segment of the parent path, e.g.
				// /storage/emulated/0/Telegram/Telegram Video gives "Telegram Video". It is null
				// only when the file has no parent.
				val bucketDisplayName = if (parentDir != null) parentDir.substring(parentDir.lastIndexOf(File.separator) + 1) else null
				val videoPath = file.absolutePath
				val videoFileLen = file.length()
				val retriever = MediaMetadataRetriever()
				
				// A missing duration key makes !! throw, and the catch turns that into a duration
				// of 0.
				val videoDuration = try {
					retriever.setDataSource(videoPath)
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
				} catch (e: Exception) {
					0L
				}
				
				val videoDateModified = file.lastModified()
				
				// An IOException from getAddedDate is not caught in this method and leaves the
				// call.
				val addedDate = getAddedDate(file)
				
				// Before API 26 addedDate is 0, so the date added falls back to lastModified.
				val videoDateAdded = if (addedDate == 0L) videoDateModified else addedDate
				
				
				val videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
				val videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
				
				// Stored with id 0 rather than a MediaStore id, and with isNew = true like
				// MediaStore videos.
				val videoItem = ModelVideo(0,
						mediaDisplayName,
						parentDir,
						bucketDisplayName,
						videoPath,
						videoFileLen,
						videoDuration,
						videoDateAdded,
						videoDateModified,
						videoHeight,
						videoWidth,
						isInQueue = false,
						positionInQueue = 0,
						isPlaying = false,
						isNew = true,
						isFavourite = false)
				dao?.insert(videoItem)
				try {
					retriever.release()
				} catch (e: Exception) {
				}
			} else if (isAudio(file.name)) {
				// Both stay null if setDataSource or the art lookup throws, and a null duration is
				// stored as null through duration?.toLong().
				var duration: String? = null
				var art : Uri? = null
				val mediaDisplayName = file.name
				val parentDir = file.parent
				val bucketDisplayName = if (parentDir != null) parentDir.substring(parentDir.lastIndexOf(File.separator) + 1) else null
				val audioPath = file.absolutePath
				val audioFileLen = file.length()
				val retriever = MediaMetadataRetriever()
				
				try {
					retriever.setDataSource(audioPath)
					duration  = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
					// The art lookup runs only after setDataSource succeeds, because both sit in
					// the same try.
					art = getArtUriFromMusicFile(context, file)
				} catch (e: Exception) {
				}
				
				val audioDateModified = file.lastModified()
				
				val addedDate = getAddedDate(file)
				
				val audioDateAdded = if (addedDate == 0L) audioDateModified else addedDate
				
				val musicItem =
						ModelMusic(
								0,
								mediaDisplayName,
								parentDir,
								bucketDisplayName,
								audioPath,
								audioFileLen,
								duration?.toLong(),
								audioDateAdded,
								audioDateModified,
								isNew = false,
								isFavourite = false,
								isInQueue = false,
								positionInQueue = 0,
								albumArt = art?.toString(),
								timesPlayed = 0,
								isPlaying = false
						)
				dao?.insert(musicItem)
				retriever.release()
			} else {
				// These are substring matches on the absolute path, so a path containing
				// Android/data/ anywhere is not descended.
				if (file.absolutePath.contains("Android/data/", ignoreCase = true) == false &&
						file.absolutePath.contains("Android/obb/", ignoreCase = true) == false &&
						file.absolutePath.contains("Android/media/", ignoreCase = true) == false) {
					if (file.name.startsWith(".") == false || file.absolutePath.contains(".Statuses", ignoreCase = true)) {
						// On reaching /storage/emulated itself, the walk scans the children of
						// /storage/emulated/0 instead. listFiles returns null for a directory it
						// cannot list, and that directory is skipped.
						if (file.isDirectory && file.absolutePath == "/storage/emulated") {
							File("/storage/emulated/0").listFiles()?.forEach {
								scanTelegram(context, it)
							}
						} else if (file.isDirectory) {
							file.listFiles()?.forEach {
								scanTelegram(context, it)
							}
						}
					}
				}
			}
		}
	}
}
