package com.ixronor.videoplayer.core

import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resolves the final URL of [url] through [NixonUtils.getFinalURL] and passes it
 * to [onComplete] on the main thread.
 */
suspend fun getRealStreamUrl(
    url: String,
    onComplete: (String) -> Unit
) {
    val parsedUrl = URL(url)
    // Resolved on the calling dispatcher; only the callback is switched to main.
    val finalUrl = NixonUtils.getFinalURL(parsedUrl)
    withContext(Dispatchers.Main) {
        // toURI throws for URLs that are not valid URIs, so onComplete is then never called.
        onComplete(finalUrl.toURI().toString())
    }
}
