/*
 * Serves a 1000-byte file through WebServer on loopback and checks its HTTP answers in turn: a
 * range, a range whose end runs past the file, a full GET with its ETag, a conditional GET with
 * that tag, and a range starting at the file's length. The server is stopped in finally, so a
 * failed assertion does not leave it listening.
 */
package com.ixronor.videoplayer.chromecast

import com.ixronor.videoplayer.AppTest
import fi.iki.elonen.NanoHTTPD
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URL

class WebServerTest : AppTest() {

    @Test
    fun rangeEtagAndPastEndRules() {
        val file = layFile("Movies/Trip/a.mp4", 1000)
        val bytes = file.readBytes()
        val server = WebServer(0)
        // Bound to loopback only, whatever address the server asks for.
        server.setServerSocketFactory(NanoHTTPD.ServerSocketFactory {
            object : ServerSocket() {
                override fun bind(endpoint: SocketAddress?, backlog: Int) =
                    super.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), backlog)
            }
        })
        server.path = file.path
        server.start()
        try {
            // Each call opens a new connection with the given request headers, and the connection
            // is made when the response is first read.
            fun get(vararg headers: Pair<String, String>): HttpURLConnection =
                (URL("http://127.0.0.1:${server.listeningPort}/").openConnection() as HttpURLConnection).apply {
                    headers.forEach { (k, v) -> setRequestProperty(k, v) }
                }

            get("Range" to "bytes=100-199").run {
                assertEquals(206, responseCode)
                // The range is inclusive, so 100-199 is 100 bytes, which matches copyOfRange(100,
                // 200) since its end is exclusive.
                assertEquals("bytes 100-199/1000", getHeaderField("Content-Range"))
                assertArrayEquals(bytes.copyOfRange(100, 200), inputStream.readBytes())
            }
            // An end past the file is cut to the last byte.
            get("Range" to "bytes=900-5000").run {
                assertEquals(206, responseCode)
                // 900-5000 is served as bytes 900 to 999, the last 100 bytes.
                assertArrayEquals(bytes.copyOfRange(900, 1000), inputStream.readBytes())
            }
            val etag = get().run {
                assertEquals(200, responseCode)
                assertArrayEquals(bytes, inputStream.readBytes())
                getHeaderField("ETag")
            }
            // The tag from the full GET is sent back, and the same file must answer 304.
            assertEquals(304, get("If-None-Match" to etag).responseCode)
            get("Range" to "bytes=1000-").run {
                // A start equal to the length matches no byte, so the server answers 416 with a
                // "*" range and the full size.
                assertEquals(416, responseCode)
                assertEquals("bytes */1000", getHeaderField("Content-Range"))
            }
        } finally {
            server.stop()
        }
    }
}
