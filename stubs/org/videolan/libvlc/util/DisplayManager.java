// Stand-in for LibVLC's DisplayManager (native engine not available on the JVM): only the type of MediaPlayer.attachViews' second argument, which callers pass as null.
package org.videolan.libvlc.util;

/**
 * Empty here, unlike LibVLC's class.
 */
public class DisplayManager {
}
