// Stand-in for the OpenSubtitles server (not reachable from here): a loopback-only NanoHTTPD server over a folder of
// subtitle files. "/search?query=..." answers a JSON array with one item per subtitle file whose name holds every word
// of the query; "/download/<file name>" serves that file gzipped.
package subtitleserver

import com.google.gson.Gson

import fi.iki.elonen.NanoHTTPD

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.URLEncoder
import java.util.Locale
import java.util.zip.GZIPOutputStream

/**
 * port 0 takes a free port; baseUrl gives the address once started.
 */
class SubtitleServer(private val folder: File, port: Int = 0) :
    NanoHTTPD(InetAddress.getLoopbackAddress().hostAddress, port) {

    /**
     * User-Agent of the last search request, null before any.
     */
    @Volatile
    var lastUserAgent: String? = null
        private set

    val baseUrl: String
        get() = "http://" + InetAddress.getLoopbackAddress().hostAddress + ":" + listeningPort

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        return when {
            uri == "/search" -> {
                lastUserAgent = session.headers["user-agent"]
                val query = session.parameters["query"]?.firstOrNull() ?: ""
                val items = matchingFiles(query).map {
                    // Items hold only a name and link, while OpenSubtitles results carry many more
                    // fields.
                    mapOf(
                        "subFileName" to it.name,
                        "subDownloadLink" to "$baseUrl/download/" + URLEncoder.encode(it.name, "UTF-8")
                    )
                }
                newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(items))
            }
            uri.startsWith("/download/") -> {
                val name = uri.removePrefix("/download/")
                val file = File(folder, name)
                if (File(name).name != name || !file.isFile || !isSubtitle(file)) {
                    newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
                } else {
                    val bytes = ByteArrayOutputStream()
                    GZIPOutputStream(bytes).use { it.write(file.readBytes()) }
                    val body = bytes.toByteArray()
                    newFixedLengthResponse(
                        Response.Status.OK, "application/gzip",
                        ByteArrayInputStream(body), body.size.toLong()
                    )
                }
            }
            else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        }
    }

    /**
     * Subtitle files in the folder whose name, split into words at anything not a letter or digit,
     * holds every word of the query (case ignored), sorted by name. A blank query matches nothing.
     */
    fun matchingFiles(query: String): List<File> {
        val wanted = words(query)
        if (wanted.isEmpty()) return emptyList()
        return (folder.listFiles() ?: emptyArray())
            .filter { it.isFile && isSubtitle(it) && words(it.name).containsAll(wanted) }
            .sortedBy { it.name }
    }

    private fun words(text: String): Set<String> =
        text.lowercase(Locale.ROOT).split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.toSet()

    private fun isSubtitle(file: File): Boolean =
        file.extension.lowercase(Locale.ROOT) in setOf("srt", "ssa", "ass", "vtt", "sub", "ttml", "dfxp")
}
