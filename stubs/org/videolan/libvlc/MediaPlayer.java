// Stand-in for LibVLC's MediaPlayer (native engine not available on the JVM): keeps the player's state (media, playing
// flag, time, length, rate, scale, selected tracks, subtitle slaves) and fires events on the main looper; while playing,
// a main-looper tick advances the time every 250 ms and ends with EndReached at the media's length.
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.util.DisplayManager;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Simulates playback without decoding or rendering anything: play() starts a main-looper tick that
 * advances the time by 250 ms times the rate. Each tick fires TimeChanged, and EndReached fires at
 * the media's length. Unlike LibVLC's player, it never fires Opening, Buffering or
 * PositionChanged. Track selection only stores ids, checked against the invented track list of the
 * stub Media.
 */
public class MediaPlayer {

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Buffering = 0x103;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int PositionChanged = 0x10c;
        public static final int SeekableChanged = 0x10d;
        public static final int LengthChanged = 0x111;

        public final int type;
        private final long longValue;
        private final float floatValue;

        Event(int type, long longValue, float floatValue) {
            this.type = type;
            this.longValue = longValue;
            this.floatValue = floatValue;
        }

        public long getTimeChanged() {
            return type == TimeChanged ? longValue : 0;
        }

        public long getLengthChanged() {
            return type == LengthChanged ? longValue : 0;
        }

        public float getPositionChanged() {
            return type == PositionChanged ? floatValue : 0f;
        }

        public float getBuffering() {
            return type == Buffering ? floatValue : 0f;
        }

        public boolean getSeekable() {
            return type == SeekableChanged && longValue != 0;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public enum ScaleType {
        SURFACE_BEST_FIT,
        SURFACE_FIT_SCREEN,
        SURFACE_FILL,
        SURFACE_ORIGINAL
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Interval of the playback tick, in milliseconds of media time at rate 1. */
    public static final long TICK_MS = 250L;

    private final ILibVLC libVLC;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private EventListener listener;
    private Media media;
    private boolean playing;
    private boolean ended;
    private boolean lengthAnnounced;
    private boolean released;
    private long time;
    private float rate = 1f;
    private ScaleType scale = ScaleType.SURFACE_BEST_FIT;
    private int audioTrack = -1;
    private int videoTrack = -1;
    private int spuTrack = -1;
    private VLCVideoLayout videoLayout;

    public MediaPlayer(ILibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public MediaPlayer(Media media) {
        this(media == null ? null : media.getLibVLC());
        setMedia(media);
    }

    public ILibVLC getLibVLC() {
        return libVLC;
    }

    // ---- events ----

    public synchronized void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void post(int type, long longValue, float floatValue) {
        final Event event = new Event(type, longValue, floatValue);
        handler.post(() -> {
            EventListener l;
            synchronized (MediaPlayer.this) {
                l = released ? null : listener;
            }
            if (l != null) l.onEvent(event);
        });
    }

    private void post(int type) {
        post(type, 0, 0f);
    }

    // ---- media ----

    public synchronized Media getMedia() {
        return media;
    }

    public void setMedia(IMedia media) {
        if (media != null && !(media instanceof Media)) {
            throw new IllegalArgumentException("not a Media: " + media);
        }
        setMedia((Media) media);
    }

    /** Loads the media from its start, stopped; the player keeps its own reference to it. */
    public synchronized void setMedia(Media newMedia) {
        if (released) return;
        stopTicking();
        playing = false;
        ended = false;
        lengthAnnounced = false;
        time = 0;
        if (newMedia != media) {
            if (newMedia != null) newMedia.retain();
            if (media != null) media.release();
            media = newMedia;
            selectDefaultTracks();
        }
        post(Event.MediaChanged);
    }

    // ---- playback ----

    public synchronized void play() {
        if (released || media == null || playing) return;
        if (media.isMissing()) {
            post(Event.EncounteredError);
            return;
        }
        if (ended) {
            ended = false;
            time = 0;
        }
        playing = true;
        post(Event.Playing);
        if (!lengthAnnounced) {
            lengthAnnounced = true;
            post(Event.LengthChanged, getLength(), 0f);
            post(Event.SeekableChanged, 1, 0f);
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public synchronized void pause() {
        if (!playing) return;
        playing = false;
        stopTicking();
        post(Event.Paused);
    }

    public synchronized void stop() {
        if (media == null) return;
        playing = false;
        ended = false;
        lengthAnnounced = false;
        time = 0;
        stopTicking();
        post(Event.Stopped);
    }

    private void stopTicking() {
        handler.removeCallbacks(tick);
    }

    private synchronized void onTick() {
        if (!playing || media == null) return;
        long length = getLength();
        // Time follows the tick count, not the decoded stream as in LibVLC. At rate 2 one tick
        // adds 500 ms, and a negative rate is treated as 0, so the time stays put.
        time += (long) (TICK_MS * Math.max(rate, 0f));
        if (length > 0 && time >= length) {
            time = length;
            playing = false;
            ended = true;
            post(Event.TimeChanged, time, 0f);
            post(Event.EndReached);
            return;
        }
        post(Event.TimeChanged, time, 0f);
        handler.postDelayed(tick, TICK_MS);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized boolean isSeekable() {
        return media != null && !media.isMissing() && media.getDuration() > 0;
    }

    /** Current time in ms, or -1 without media. */
    public synchronized long getTime() {
        return media == null ? -1 : time;
    }

    /** Seeks within [0, length]; fires TimeChanged. */
    public synchronized void setTime(long newTime) {
        if (released || media == null) return;
        long length = getLength();
        long t = Math.max(0, newTime);
        if (length > 0) t = Math.min(t, length);
        time = t;
        if (ended && (length <= 0 || t < length)) ended = false;
        post(Event.TimeChanged, time, 0f);
    }

    /** Length in ms, or -1 without media. */
    public synchronized long getLength() {
        return media == null ? -1 : media.getDuration();
    }

    public synchronized float getRate() {
        return rate;
    }

    public synchronized void setRate(float rate) {
        this.rate = rate;
    }

    public synchronized ScaleType getVideoScale() {
        return scale;
    }

    public synchronized void setVideoScale(ScaleType type) {
        // The scale is only stored; unlike in LibVLC, no video is refitted.
        if (type != null) scale = type;
    }

    // ---- views ----

    public synchronized void attachViews(VLCVideoLayout surfaceFrame, DisplayManager dm, boolean subtitles, boolean textureView) {
        // Only the layout is kept. The display manager and the subtitle and texture-view flags are
        // ignored, and no surface is created, so nothing is drawn.
        videoLayout = surfaceFrame;
    }

    public synchronized void detachViews() {
        videoLayout = null;
    }

    public synchronized VLCVideoLayout getAttachedVideoLayout() {
        return videoLayout;
    }

    // ---- tracks ----

    private void selectDefaultTracks() {
        audioTrack = firstTrackId(IMedia.Track.Type.Audio);
        videoTrack = firstTrackId(IMedia.Track.Type.Video);
        spuTrack = -1;
    }

    private int firstTrackId(int type) {
        if (media == null) return -1;
        for (IMedia.Track t : media.getTracks()) {
            if (t.type == type) return t.id;
        }
        return -1;
    }

    /** "Disable" (id -1) followed by the media's tracks of that type; null when it has none. */
    private TrackDescription[] describe(int type) {
        if (media == null || media.isMissing()) return null;
        List<TrackDescription> list = new ArrayList<>();
        for (IMedia.Track t : media.getTracks()) {
            if (t.type == type) list.add(new TrackDescription(t.id, t.description));
        }
        if (list.isEmpty()) return null;
        list.add(0, new TrackDescription(-1, "Disable"));
        return list.toArray(new TrackDescription[0]);
    }

    private boolean hasTrack(int type, int id) {
        if (id == -1) return media != null;
        IMedia.Track t = media == null ? null : media.getTrack(id);
        return t != null && t.type == type;
    }

    public synchronized TrackDescription[] getAudioTracks() {
        return describe(IMedia.Track.Type.Audio);
    }

    public synchronized int getAudioTracksCount() {
        TrackDescription[] d = getAudioTracks();
        return d == null ? 0 : d.length;
    }

    public synchronized int getAudioTrack() {
        return audioTrack;
    }

    public synchronized boolean setAudioTrack(int index) {
        if (!hasTrack(IMedia.Track.Type.Audio, index)) return false;
        audioTrack = index;
        return true;
    }

    public synchronized TrackDescription[] getVideoTracks() {
        return describe(IMedia.Track.Type.Video);
    }

    public synchronized int getVideoTrack() {
        return videoTrack;
    }

    public synchronized boolean setVideoTrack(int index) {
        if (!hasTrack(IMedia.Track.Type.Video, index)) return false;
        videoTrack = index;
        return true;
    }

    public synchronized IMedia.VideoTrack getCurrentVideoTrack() {
        if (media == null || videoTrack < 0) return null;
        IMedia.Track t = media.getTrack(videoTrack);
        return t instanceof IMedia.VideoTrack ? (IMedia.VideoTrack) t : null;
    }

    public synchronized TrackDescription[] getSpuTracks() {
        return describe(IMedia.Track.Type.Text);
    }

    public synchronized int getSpuTracksCount() {
        TrackDescription[] d = getSpuTracks();
        return d == null ? 0 : d.length;
    }

    public synchronized int getSpuTrack() {
        return spuTrack;
    }

    public synchronized boolean setSpuTrack(int index) {
        if (!hasTrack(IMedia.Track.Type.Text, index)) return false;
        spuTrack = index;
        return true;
    }

    /** Adds a subtitle or audio file to the current media; select makes it the chosen track of its kind. */
    public synchronized boolean addSlave(int type, Uri uri, boolean select) {
        if (media == null || uri == null) return false;
        int id = media.addSlaveTrack(new IMedia.Slave(type, 4, uri.toString()));
        if (id < 0) return false;
        if (select) {
            if (type == IMedia.Slave.Type.Subtitle) spuTrack = id;
            else if (type == IMedia.Slave.Type.Audio) audioTrack = id;
        }
        return true;
    }

    public boolean addSlave(int type, String path, boolean select) {
        return path != null && addSlave(type, Uri.fromFile(new java.io.File(path)), select);
    }

    // ---- lifecycle ----

    public synchronized void release() {
        if (released) return;
        stopTicking();
        playing = false;
        released = true;
        listener = null;
        videoLayout = null;
        if (media != null) {
            media.release();
            media = null;
        }
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
