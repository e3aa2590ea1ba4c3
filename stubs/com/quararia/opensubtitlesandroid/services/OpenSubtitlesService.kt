// Stand-in for the OpenSubtitles client library's OpenSubtitlesService (the library is not served): searches over HTTP
// and downloads a gzipped subtitle into a Uri, implementing the app's contract.
package com.quararia.opensubtitlesandroid.services

import android.content.Context
import android.net.Uri

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.quararia.opensubtitlesandroid.models.OpenSubtitleItem

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

class OpenSubtitlesService : com.quararia.opensubtitlesandroid.services.contracts.OpenSubtitlesService {

    /**
     * GETs url with the given User-Agent and parses the JSON array of items. A failed request, an
     * answer other than 200 or a body that is not such an array gives null.
     */
    override fun search(userAgent: String, url: String): Array<OpenSubtitleItem>? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", userAgent)
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
                val body = connection.inputStream.bufferedReader().use { it.readText() }
                Gson().fromJson(body, Array<OpenSubtitleItem>::class.java)
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            null
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Fetches the item's download link, un-gzips the body and writes it to destinationUri through
     * the content resolver.
     */
    @Throws(IOException::class)
    override fun downloadSubtitle(context: Context, subtitleItem: OpenSubtitleItem, destinationUri: Uri) {
        val link = subtitleItem.subDownloadLink ?: throw IOException("No download link")
        val connection = URL(link).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP " + connection.responseCode)
            }
            GZIPInputStream(connection.inputStream).use { input ->
                val output = context.contentResolver.openOutputStream(destinationUri)
                    ?: throw IOException("Cannot write $destinationUri")
                output.use { input.copyTo(it) }
            }
        } finally {
            connection.disconnect()
        }
    }
}
