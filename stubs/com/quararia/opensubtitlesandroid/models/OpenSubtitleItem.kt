// Stand-in for the OpenSubtitles client library's OpenSubtitleItem (the library is not served): one search result as
// parsed by Gson from the search answer's JSON array.
package com.quararia.opensubtitlesandroid.models

/**
 * subFileName is the name shown in the list and used for the saved file; subDownloadLink serves the
 * subtitle gzipped.
 */
data class OpenSubtitleItem(
    var subFileName: String? = null,
    var subDownloadLink: String? = null
)
