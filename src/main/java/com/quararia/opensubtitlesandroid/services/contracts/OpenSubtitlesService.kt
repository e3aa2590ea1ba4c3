/*
 * Declares a subtitle search that may return null, and a download to a destination Uri that can
 * throw IOException.
 */
package com.quararia.opensubtitlesandroid.services.contracts

import android.content.Context
import android.net.Uri

import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem

import java.io.IOException

interface OpenSubtitlesService {
    @Throws(IOException::class)
    fun downloadSubtitle(context : Context, subtitleItem: OpenSubtitleItem, destinationUri: Uri)
    fun search(userAgent: String, url: String): Array<OpenSubtitleItem>?
}
