/*
 * Serves one local video file over HTTP with NanoHTTPD so another device can fetch it at
 * serverUrl. Each request, whatever its URI, gets the file named by path through serveFile, which
 * handles byte ranges, ETags and If-None-Match. The companion keeps one instance: each newInstance
 * call after the first stops it and starts a fresh server one port higher. Path and the IP address
 * must therefore be set on the returned instance before use.
 */
package com.ixronor.videoplayer.chromecast

import fi.iki.elonen.NanoHTTPD

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * A simple embedded HTTP server that streams the selected video file.
 */
class WebServer(port: Int) :
        NanoHTTPD(port) {

    private var selectedFile: File? = null
    private var serverIpAddress: String? = null
    var port: Int = port
        private set

    /**
     * An address never given through setServerIpAddress shows up as null in the text.
     */
    val serverUrl: String
        get() = "http://$serverIpAddress:$port"

    var path: String? = null

    fun setServerIpAddress(serverIpAddress: String?) {
        this.serverIpAddress = serverIpAddress
    }

    override fun serve(session: IHTTPSession): Response {
        val msg = String.format("<html><body>Robin welcomes you !\n\nVideo file was not loaded</body</html>")


        // Read on each request, so a new path takes effect on the next one; an unset path becomes
        // the text null.
        val pathTemp = path.toString()

        if (selectedFile != null) {
            selectedFile = null
        }



        selectedFile = File(pathTemp)

        val headers = session.headers
        return serveFile(pathTemp,headers,selectedFile!!,"video/mp4")

    }

    private fun createResponse(status: Response.Status, mimeType: String, message: String): Response {
        return newFixedLengthResponse(status, mimeType, message)
    }

    /**
     * Streamed body of exactly length bytes, sent with that Content-Length; Accept-Ranges tells
     * the client it may seek with Range requests.
     */
    private fun createResponse(status: Response.Status, mimeType: String, message: InputStream, length: Long): Response {
        val res = newFixedLengthResponse(status, mimeType, message, length)
        res.addHeader("Accept-Ranges", "bytes")
        return res
    }

    @Throws(FileNotFoundException::class)
    private fun newFixedFileResponse(file: File, mime: String): Response {
        val res = newFixedLengthResponse(Response.Status.OK, mime, FileInputStream(file), file
                .length().toInt().toLong())
        res.addHeader("Accept-Ranges", "bytes")
        return res
    }

    private fun serveFile(uri: String, header: Map<String, String>, file: File, mime: String): Response {
        var res: Response
        // The ETag is the hex hash of path, modification time and length, so a rewritten file
        // normally gets a new tag.
        try {
            // Calculate etag
            val etag = Integer.toHexString(
                    (file.absolutePath
                            + file.lastModified() + "" + file.length())
                            .hashCode())

            // Support (simple) skipping:
            var startFrom: Long = 0
            // -1 means no end was given, as in "bytes=500-"; it, or an end past the file, is later
            // set to the last byte.
            var endAt: Long = -1
            var range: String? = header["range"]
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length)
                    // minus > 0 needs a start number: "bytes=200-499" gives 200 and 499, while in
                    // "bytes=500-" the empty end fails to parse after startFrom is already 500.
                    var minus = range.indexOf('-')
                    try {
                        if (minus > 0) {
                            startFrom = java.lang.Long.parseLong(range.substring(0, minus))
                            endAt = java.lang.Long.parseLong(range.substring(minus + 1))
                        }
                    } catch (ignored: NumberFormatException) {
                    }

                }
            }

            // Change return code and add Content-Range header when skipping is
            // requested
            val fileLen = file.length()
            // A range that is not bytes= or fails to parse still lands here, with startFrom 0.
            if (range != null && startFrom >= 0) {
                // For example, a start of 1000 on a 1000-byte file gets 416 with the total size.
                if (startFrom >= fileLen) {
                    res = createResponse(Response.Status.RANGE_NOT_SATISFIABLE,
                            MIME_PLAINTEXT, "")
                    res.addHeader("Content-Range", "bytes */$fileLen")
                    res.addHeader("ETag", etag)
                } else {
                    // For 1000 bytes, "bytes=200-" and "bytes=200-5000" both end at 999, giving
                    // 800 bytes and Content-Range "bytes 200-999/1000".
                    if (endAt < 0 || endAt >= fileLen) {
                        endAt = fileLen - 1
                    }
                    var newLen = endAt - startFrom + 1
                    // An end before the start, as in "bytes=500-100", gives -399, which is floored
                    // to an empty body.
                    if (newLen < 0) {
                        newLen = 0
                    }

                    val dataLen = newLen
                    // available reports the slice length, not the bytes left in the file, and skip
                    // moves the stream to startFrom before it is handed over.
                    val fis = object : FileInputStream(file) {
                        @Throws(IOException::class)
                        override fun available(): Int {
                            return dataLen.toInt()
                        }
                    }
                    fis.skip(startFrom)

                    res = createResponse(Response.Status.PARTIAL_CONTENT, mime,
                            fis, dataLen)
                    res.addHeader("Content-Range", "bytes " + startFrom + "-"
                            + endAt + "/" + fileLen)
                    res.addHeader("ETag", etag)
                }
            } else {
                // Without a range, a matching If-None-Match gets 304 and no body; otherwise the
                // whole file goes out with 200.
                if (etag == header["if-none-match"])
                    res = createResponse(Response.Status.NOT_MODIFIED, mime, "")
                else {
                    res = createResponse(Response.Status.OK, mime, FileInputStream(file), fileLen)
                    res.addHeader("ETag", etag)
                }
            }
        } catch (ioe: IOException) {
            // Any IOException, such as opening a missing file, becomes 403.
            res = createResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT,
                    "FORBIDDEN: Reading file failed.")
        }

        return res
    }

    /**
     * Changes only the number; an already running server keeps its port.
     */
    fun incrementPort():Int{
        port = port+1
        return port
    }

    companion object {
        private var webServer: WebServer? = null

        /**
         * Successive calls use ports 5000, 5001, 5002 and so on; a failed start is only printed,
         * and the unstarted instance is still returned.
         */
        fun newInstance(): WebServer {
            if (webServer == null) {
                webServer = WebServer(5000)
                if (!webServer!!.isAlive) {
                    try {
                        webServer!!.start()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }else{
                webServer!!.stop()
                val nextPort =webServer!!.incrementPort()
                webServer = null
                webServer = WebServer(nextPort)
                if (!webServer!!.isAlive) {
                    try {
                        webServer!!.start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }

            return webServer!!
        }
    }


}
