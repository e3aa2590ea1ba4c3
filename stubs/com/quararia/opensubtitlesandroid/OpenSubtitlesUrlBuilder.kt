// Stand-in for the OpenSubtitles client library's OpenSubtitlesUrlBuilder (the library is not served): builds the
// search URL for a query against a configurable base address (subtitleserver.SubtitleServer on this machine in runs).
package com.quararia.opensubtitlesandroid

import java.net.URLEncoder

class OpenSubtitlesUrlBuilder {
    private var query = ""

    fun query(query: String): OpenSubtitlesUrlBuilder {
        this.query = query
        return this
    }

    /**
     * "<baseUrl>/search?query=<query, URL-encoded>".
     */
    fun build(): String = "$baseUrl/search?query=" + URLEncoder.encode(query, "UTF-8")

    companion object {
        /**
         * Where searches go; read from the system property "opensubtitles.baseUrl" when set. Runs and
         * tests set it to the stand-in server's address (SubtitleServer.baseUrl).
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("opensubtitles.baseUrl") ?: "http://localhost:8086"
    }
}
