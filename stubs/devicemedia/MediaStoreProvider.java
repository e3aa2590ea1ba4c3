/*
 * Stands in for the device's media store (authority "media"), which Robolectric does not have.
 * It lists the video and audio files found by extension under the external storage directory
 * and answers MediaStore.Video/Audio/Files queries, single rows by id, delete (removes the file)
 * and update of DISPLAY_NAME (renames the file). Columns a file system cannot give are null or 0;
 * the duration is read from audio files that the JDK can read (javax.sound), else 0.
 * MediaStore.createDeleteRequest / createWriteRequest (a call() to this authority) are answered with
 * a PendingIntent for the user's confirmation; a run answers it as the user would (RESULT_OK).
 * Register it in a run or test with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package devicemedia;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class MediaStoreProvider extends ContentProvider {

    static final List<String> VIDEO_EXTS = Arrays.asList("mp4", "mkv", "webm", "avi", "mov", "3gp", "m4v", "ts", "flv", "wmv", "mpg", "mpeg", "ogv");
    static final List<String> AUDIO_EXTS = Arrays.asList("mp3", "m4a", "aac", "ogg", "wav", "flac", "amr", "wma", "opus");

    /** Text columns first, then number columns; every row has all of them. */
    static final String[] TEXT_COLUMNS = {"_display_name", "title", "bucket_display_name", "_data", "mime_type", "album", "artist", "relative_path", "volume_name"};
    static final String[] NUMBER_COLUMNS = {"_id", "bucket_id", "_size", "duration", "date_added", "date_modified", "date_taken", "height", "width", "album_id", "artist_id", "is_music", "media_type"};

    /** Ids that a rename carried over to the new path; any other path has the id its hash gives. */
    private static final Map<String, Long> carriedIds = new HashMap<>();

    static long idOf(String path) {
        Long id = carriedIds.get(path);
        // Ids are the path's hash masked non-negative, where the media store hands out database
        // row ids.
        return id != null ? id : (path.hashCode() & 0x7fffffffL);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** "video", "audio" or "file" (both); anything else (images, album art) has no rows. */
    private static String kindOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return "";
        String kind = segments.get(1);
        if (kind.equals("file")) return kind;
        return segments.size() >= 3 && segments.get(2).equals("media") ? kind : "";
    }

    private static void collect(File dir, String kind, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f, kind, out);
            } else {
                String name = f.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                boolean video = VIDEO_EXTS.contains(ext), audio = AUDIO_EXTS.contains(ext);
                if ((video && !kind.equals("audio")) || (audio && !kind.equals("video"))) out.add(f);
            }
        }
    }

    /** One in-memory table holding a row per media file of the uri's kind, filtered by the uri's id. */
    private static SQLiteDatabase table(Uri uri) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        StringBuilder create = new StringBuilder("create table media (");
        for (String c : TEXT_COLUMNS) create.append(c).append(" text, ");
        for (String c : NUMBER_COLUMNS) create.append(c).append(" integer, ");
        db.execSQL(create.substring(0, create.length() - 2) + ")");
        List<File> files = new ArrayList<>();
        String kind = kindOf(uri);
        if (!kind.isEmpty()) collect(Environment.getExternalStorageDirectory(), kind, files);
        for (File f : files) {
            String name = f.getName(), path = f.getAbsolutePath(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean audio = AUDIO_EXTS.contains(ext);
            File parent = f.getParentFile();
            ContentValues v = new ContentValues();
            // Height, width, date_taken and a video's duration stay 0, where the media store reads
            // them from the file.
            for (String c : NUMBER_COLUMNS) v.put(c, 0L);
            v.put("_id", idOf(path));
            v.put("_display_name", name);
            v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            v.put("bucket_display_name", parent != null ? parent.getName() : null);
            v.put("bucket_id", parent != null ? parent.getAbsolutePath().hashCode() : 0);
            v.put("_data", path);
            v.put("_size", f.length());
            if (audio) v.put("duration", durationOf(f));
            v.put("date_added", f.lastModified() / 1000);
            v.put("date_modified", f.lastModified() / 1000);
            v.put("is_music", audio ? 1 : 0);
            v.put("media_type", audio ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            v.put("volume_name", "external_primary");
            db.insert("media", null, v);
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) db.delete("media", "_id != ?", new String[]{last});
        return db;
    }

    /** Length in milliseconds of an audio file the JDK reads (frame length / frame rate); 0 where it can't. */
    static long durationOf(File f) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
            float rate = format.getFormat().getFrameRate();
            return format.getFrameLength() > 0 && rate > 0 ? (long) (format.getFrameLength() * 1000L / rate) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = table(uri);
        try (Cursor c = db.query("media", projection, selection, selectionArgs, null, null, sortOrder)) {
            MatrixCursor out = new MatrixCursor(c.getColumnNames());
            while (c.moveToNext()) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    int type = c.getType(i);
                    row[i] = type == Cursor.FIELD_TYPE_NULL ? null : type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
                }
                out.addRow(row);
            }
            return out;
        } finally {
            db.close();
        }
    }

    /** Paths of the rows the uri and selection name. */
    private static List<String> paths(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        SQLiteDatabase db = table(uri);
        try (Cursor c = db.query("media", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        } finally {
            db.close();
        }
        return paths;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (String path : paths(uri, selection, selectionArgs)) {
            if (new File(path).delete()) count++;
        }
        return count;
    }

    /** Only DISPLAY_NAME is applied: the file is renamed within its folder and keeps its id. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Other columns, such as RELATIVE_PATH, which the media store applies, are ignored here.
        String newName = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (newName == null) return 0;
        int count = 0;
        for (String path : paths(uri, selection, selectionArgs)) {
            File from = new File(path), to = new File(from.getParentFile(), newName);
            long id = idOf(path);
            if (from.renameTo(to)) {
                carriedIds.put(to.getAbsolutePath(), id);
                count++;
            }
        }
        return count;
    }

    /** MediaStore.createDeleteRequest / createWriteRequest: a PendingIntent asking the user to confirm. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!method.startsWith("create_") || !method.endsWith("_request")) return null;
        // The intent targets the app's own package, not the system confirmation screen the media
        // store opens.
        Intent confirm = new Intent("devicemedia.action." + method).setPackage(getContext().getPackageName());
        if (extras != null && extras.getParcelable("clip_data") != null) confirm.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is inserted; the media store would return the new item's Uri.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
