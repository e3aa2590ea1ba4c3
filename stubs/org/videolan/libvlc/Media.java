// Stand-in for LibVLC's Media (native engine not available on the JVM): a path, URI or file descriptor whose length and
// tracks are read with android.media.MediaMetadataRetriever when it answers, else filled with defaults.
package org.videolan.libvlc;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the LibVLC Media, which parses through the native engine, this stub reads length, size
 * and whether there is video or audio from MediaMetadataRetriever on the first query. It does so
 * only for file, content or descriptor sources, and no parse() call is needed first. Network
 * media, and any source the retriever does not answer, get invented values: 60 s, one 1280x720
 * h264 track and one stereo 48 kHz mp4a track. A source that cannot be opened gets no tracks and a
 * length of 0.
 */
public class Media implements IMedia {
    /** Length given to a media whose duration MediaMetadataRetriever does not report. */
    public static final long STAND_IN_DEFAULT_DURATION_MS = 60_000L;
    static final int DEFAULT_WIDTH = 1280;
    static final int DEFAULT_HEIGHT = 720;
    static final int DEFAULT_AUDIO_RATE = 48_000;

    private final ILibVLC libVLC;
    private final Uri uri;
    private final FileDescriptor fd;
    private final AssetFileDescriptor afd;
    private final boolean fromDescriptor;

    private boolean probed;
    private boolean missing;
    private long duration;
    private final List<Track> tracks = new ArrayList<>();
    private final List<Slave> slaves = new ArrayList<>();
    private int refCount = 1;

    /** A local path; a string that already carries a scheme ("file://", "http://") is taken as a URI. */
    public Media(ILibVLC libVLC, String path) {
        this(libVLC, toUri(path), null, null, false);
    }

    public Media(ILibVLC libVLC, Uri uri) {
        this(libVLC, uri, null, null, false);
    }

    public Media(ILibVLC libVLC, FileDescriptor fd) {
        this(libVLC, null, fd, null, true);
    }

    public Media(ILibVLC libVLC, AssetFileDescriptor afd) {
        this(libVLC, null, afd == null ? null : afd.getFileDescriptor(), afd, true);
    }

    private Media(ILibVLC libVLC, Uri uri, FileDescriptor fd, AssetFileDescriptor afd, boolean fromDescriptor) {
        this.libVLC = libVLC;
        this.uri = uri;
        this.fd = fd;
        this.afd = afd;
        this.fromDescriptor = fromDescriptor;
    }

    private static Uri toUri(String path) {
        if (path == null) return null;
        if (path.contains("://")) return Uri.parse(path);
        return Uri.fromFile(new File(path));
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public ILibVLC getLibVLC() {
        return libVLC;
    }

    /** True when the file or descriptor behind this media cannot be opened; playing it fails. */
    public synchronized boolean isMissing() {
        probe();
        return missing;
    }

    @Override
    public synchronized long getDuration() {
        probe();
        return duration;
    }

    @Override
    public synchronized int getTrackCount() {
        probe();
        return tracks.size();
    }

    @Override
    public synchronized Track getTrack(int idx) {
        probe();
        return idx >= 0 && idx < tracks.size() ? tracks.get(idx) : null;
    }

    synchronized List<Track> getTracks() {
        probe();
        return new ArrayList<>(tracks);
    }

    @Override
    public void addSlave(Slave slave) {
        addSlaveTrack(slave);
    }

    /** Records the slave and appends a track for it; returns that track's id, or -1. */
    synchronized int addSlaveTrack(Slave slave) {
        if (slave == null) return -1;
        probe();
        // LibVLC only records a slave, and its track appears once playback or a new parse opens
        // it. This stub appends the track at once, with a made-up codec, channel count and rate,
        // and names it after the uri's last path segment.
        slaves.add(slave);
        int id = tracks.size();
        String name = slaveName(slave.uri);
        if (slave.type == Slave.Type.Subtitle) {
            tracks.add(new SubtitleTrack(id, "subt", null, name, "UTF-8"));
        } else if (slave.type == Slave.Type.Audio) {
            tracks.add(new AudioTrack(id, "mp4a", null, name, 2, DEFAULT_AUDIO_RATE));
        } else {
            return -1;
        }
        return id;
    }

    private static String slaveName(String uri) {
        if (uri == null) return "Track";
        String seg = Uri.parse(uri).getLastPathSegment();
        return seg != null ? seg : uri;
    }

    @Override
    public synchronized Slave[] getSlaves() {
        return slaves.toArray(new Slave[0]);
    }

    @Override
    public synchronized boolean retain() {
        if (refCount <= 0) return false;
        refCount++;
        return true;
    }

    @Override
    public synchronized void release() {
        if (refCount > 0) refCount--;
    }

    @Override
    public synchronized boolean isReleased() {
        return refCount <= 0;
    }

    private void probe() {
        if (probed) return;
        probed = true;
        missing = !canOpen();
        if (missing) {
            duration = 0;
            return;
        }
        long found = -1;
        int width = 0, height = 0;
        String hasVideo = null, hasAudio = null;
        boolean local = fromDescriptor || (uri != null && isLocalScheme(uri.getScheme()));
        if (local) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (afd != null) {
                    retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } else if (fd != null) {
                    retriever.setDataSource(fd);
                } else if ("content".equals(uri.getScheme())) {
                    retriever.setDataSource(libVLC.getAppContext(), uri);
                } else {
                    retriever.setDataSource(uri.getPath());
                }
                found = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), -1);
                width = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
                height = (int) parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
                hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            } catch (Throwable ignored) {
                // The retriever did not answer: defaults below.
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
        }
        boolean answered = found > 0;
        duration = answered ? found : STAND_IN_DEFAULT_DURATION_MS;
        boolean video = !answered || "yes".equals(hasVideo) || (width > 0 && height > 0);
        boolean audio = !answered || hasAudio == null || "yes".equals(hasAudio);
        if (video) {
            tracks.add(new VideoTrack(tracks.size(), "h264", null, "Track 1",
                    width > 0 ? width : DEFAULT_WIDTH, height > 0 ? height : DEFAULT_HEIGHT));
        }
        if (audio) {
            tracks.add(new AudioTrack(tracks.size(), "mp4a", null, "Track 1", 2, DEFAULT_AUDIO_RATE));
        }
    }

    private static boolean isLocalScheme(String scheme) {
        return scheme == null || "file".equals(scheme) || "content".equals(scheme);
    }

    private boolean canOpen() {
        if (fromDescriptor) {
            return fd != null && fd.valid();
        }
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            return path != null && new File(path).isFile();
        }
        if ("content".equals(scheme)) {
            Context context = libVLC == null ? null : libVLC.getAppContext();
            if (context == null) return false;
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                return pfd != null;
            } catch (Throwable e) {
                return false;
            }
        }
        // Network and other schemes are not checked.
        return true;
    }

    private static long parseLong(String s, long def) {
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
