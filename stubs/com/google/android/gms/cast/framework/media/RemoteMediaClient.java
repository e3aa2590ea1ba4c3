// Stand-in for the Cast SDK's RemoteMediaClient (Cast SDK not used: it needs Google Play services at run time): keeps
// every media the app loads on the stand-in device, for a test to check with getLoadedMedia().
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RemoteMediaClient {
    private final CastSession session;
    private final List<MediaInfo> loaded = new ArrayList<>();
    private boolean playing;

    public RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    public void load(MediaInfo mediaInfo) {
        load(mediaInfo, true, 0L);
    }

    public void load(MediaInfo mediaInfo, boolean autoplay) {
        load(mediaInfo, autoplay, 0L);
    }

    /**
     * The Cast SDK's load returns a PendingResult and starts at playPosition; here nothing is
     * returned and the position is ignored.
     */
    public synchronized void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        if (mediaInfo == null) throw new IllegalArgumentException("mediaInfo is null");
        if (!session.isConnected()) return;
        loaded.add(mediaInfo);
        playing = autoplay;
    }

    public void load(MediaLoadRequestData request) {
        if (request == null) throw new IllegalArgumentException("request is null");
        Boolean autoplay = request.getAutoplay();
        load(request.getMediaInfo(), autoplay == null || autoplay, request.getCurrentTime());
    }

    /** The last media loaded, or null. */
    public synchronized MediaInfo getMediaInfo() {
        return loaded.isEmpty() ? null : loaded.get(loaded.size() - 1);
    }

    public synchronized boolean hasMediaSession() {
        return !loaded.isEmpty();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void play() {
        if (!loaded.isEmpty()) playing = true;
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized void stop() {
        playing = false;
    }

    /** Test hook: everything loaded on this client so far, oldest first. */
    public synchronized List<MediaInfo> getLoadedMedia() {
        return Collections.unmodifiableList(new ArrayList<>(loaded));
    }
}
