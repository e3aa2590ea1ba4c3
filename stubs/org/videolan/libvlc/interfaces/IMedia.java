// Stand-in for LibVLC's IMedia interface (native engine not available on the JVM): a media's tracks and subtitle/audio slaves as plain data.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

/**
 * Describes a media as data: its URI, its length, its tracks read by index, extra subtitle or
 * audio inputs added and listed as slaves, and retain/release reference counting.
 */
public interface IMedia {

    /** One elementary stream of a media; id is its index in the media's track list. */
    class Track {
        public static class Type {
            public static final int Unknown = -1;
            public static final int Audio = 0;
            public static final int Video = 1;
            public static final int Text = 2;
        }

        public final int type;
        public final int id;
        public final String codec;
        public final String originalCodec;
        public final String language;
        public final String description;

        protected Track(int type, int id, String codec, String language, String description) {
            this.type = type;
            this.id = id;
            this.codec = codec;
            // This stub copies codec into originalCodec, whereas LibVLC's Track receives
            // originalCodec as its own constructor argument.
            this.originalCodec = codec;
            this.language = language;
            this.description = description;
        }
    }

    class AudioTrack extends Track {
        public final int channels;
        public final int rate;

        public AudioTrack(int id, String codec, String language, String description, int channels, int rate) {
            super(Type.Audio, id, codec, language, description);
            this.channels = channels;
            this.rate = rate;
        }
    }

    class VideoTrack extends Track {
        public final int width;
        public final int height;

        public VideoTrack(int id, String codec, String language, String description, int width, int height) {
            super(Type.Video, id, codec, language, description);
            this.width = width;
            this.height = height;
        }
    }

    class SubtitleTrack extends Track {
        public final String encoding;

        public SubtitleTrack(int id, String codec, String language, String description, String encoding) {
            super(Type.Text, id, codec, language, description);
            this.encoding = encoding;
        }
    }

    /** An extra input (subtitle or audio file) played alongside the media. */
    class Slave {
        public static class Type {
            public static final int Subtitle = 0;
            public static final int Audio = 1;
        }

        public final int type;
        public final int priority;
        public final String uri;

        public Slave(int type, int priority, String uri) {
            this.type = type;
            this.priority = priority;
            this.uri = uri;
        }
    }

    Uri getUri();

    /** Length in milliseconds. */
    long getDuration();

    int getTrackCount();

    Track getTrack(int idx);

    void addSlave(Slave slave);

    Slave[] getSlaves();

    boolean retain();

    void release();

    boolean isReleased();
}
