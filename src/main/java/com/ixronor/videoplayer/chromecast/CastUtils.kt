package com.ixronor.videoplayer.chromecast

import android.app.Activity
import android.content.Context
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastContext
import com.ixronor.videoplayer.core.NixonUtils
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Casting through the Cast framework: its shared context, whether a session is connected, and
 * loading media on the connected device.
 */
object CastUtils {

    /** Makes the shared cast context and hands it to [onReady]; null when casting is unavailable. */
    @JvmStatic
    fun setupCast(activity: Activity, onReady: (CastContext?) -> Unit) {
        // Any failure, including an Error, leaves casting off instead of crashing the caller.
        val castContext = try {
            CastContext.getSharedInstance(activity)
        } catch (e: Throwable) {
            NixonUtils.log("cast unavailable " + e.message)
            null
        }
        // Always called exactly once, on the calling thread, before setupCast returns.
        onReady(castContext)
    }

    /**
     * False for a null context, no session, or a session that is not connected.
     */
    @JvmStatic
    fun isConnected(castContext: CastContext?): Boolean =
        castContext?.sessionManager?.currentCastSession?.isConnected == true

    /** This device's own address on its network (IPv4 or IPv6), for the cast device to reach. */
    @JvmStatic
    fun getIpAddress(useIPv4: Boolean): String? {
        try {
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (address.isLoopbackAddress) continue
                    val host = address.hostAddress ?: continue
                    val isIPv4 = address is Inet4Address
                    // The first matching address wins, in the order NetworkInterface lists them.
                    if (useIPv4 && isIPv4) return host
                    // An IPv6 address may carry a zone suffix such as "%wlan0".
                    if (!useIPv4 && !isIPv4) return host.substringBefore('%').uppercase()
                }
            }
        } catch (e: Exception) {
            NixonUtils.log("getIpAddress " + e.message)
        }
        // Null when no address of the requested family exists or the lookup threw.
        return null
    }

    /** Loads [mediaInfo] on the connected cast device and starts it. */
    @JvmStatic
    fun watchOnChromeCast(context: Context, mediaInfo: MediaInfo) {
        val remoteMediaClient = CastContext.getSharedInstance(context).sessionManager
            .currentCastSession?.remoteMediaClient
        // With no session or no media client, nothing is loaded and only a toast is shown.
        if (remoteMediaClient == null) {
            NixonUtils.showToast(context, "No cast device connected")
            return
        }
        remoteMediaClient.load(MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).build())
    }
}
