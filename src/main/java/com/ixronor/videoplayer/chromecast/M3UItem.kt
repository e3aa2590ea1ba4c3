/*
 * Holds one playlist entry, which is carried between components as JSON in a Bundle and turned
 * into Cast media descriptions. toBundle and fromBundle round-trip every field through Gson under
 * the key data. toMediaInfo describes a buffered MP4 movie and toLiveMediaInfo a live HLS show,
 * with null fields passed to Cast as empty strings.
 */
package com.ixronor.videoplayer.chromecast

import android.net.Uri
import android.os.Bundle

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.google.gson.Gson

class M3UItem(var itemDuration: String ?= null,
                   var itemName: String? = null,
                   var itemUrl: String? = null,
                   var itemIcon: String? = null,
                   var itemGroupTitle: String? = null,
                   var type: Int = -1
) {

    fun toBundle(): Bundle{
        val bundle = Bundle()
        bundle.putString("data", Gson().toJson(this))
        return bundle
    }

    fun toMediaInfo(): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, itemName?: "")
        // A null icon still adds an image, built from an empty Uri.
        movieMetadata.addImage(WebImage(Uri.parse(itemIcon?: "")))


        return MediaInfo.Builder(itemUrl?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("video/mp4")
            .setMetadata(movieMetadata).build()
    }

    fun toLiveMediaInfo(): MediaInfo {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, itemName?: "")
        movieMetadata.addImage(WebImage(Uri.parse(itemIcon?: "")))


        // Unlike toMediaInfo, this also sets the content URL explicitly and a stream duration of
        // -1 for the live stream.
        return MediaInfo.Builder(itemUrl?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
            .setStreamDuration(-1L)
            .setContentUrl(itemUrl?: "")
            .setContentType("application/x-mpegurl")
            .setMetadata(movieMetadata).build()
    }

    companion object {
        fun fromBundle(bundle: Bundle?): M3UItem? {
            // A null bundle or one without data gives null; if the value under data is not a
            // string, getString returns null, which Gson also turns into null.
            return if(bundle!= null && bundle.containsKey("data")){
                val data = bundle.getString("data")

                Gson().fromJson(data, M3UItem::class.java)
            }else{
                null
            }
        }
    }
}
