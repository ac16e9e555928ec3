package jsk.studio.start;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jsk.studio.global.AppGlobals;
import jsk.studio.stubs.BackendServer;
import jsk.studio.stubs.MediaStoreProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device that the app runs on under Robolectric: storage with video files, the MediaStore
 * stand-in listing them, Robolectric's media player knowing them, and the backend stand-in.
 */
public class Device {
    public final File storage;
    public final BackendServer backend;

    public Device(File storage) throws IOException {
        this.storage = storage;
        // Registered under the authority "media", it answers the MediaStore URIs that the app
        // queries.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The app's storage permission check passes only with this grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path is resolved against the working directory, so tests must run from the project
        // root.
        backend = new BackendServer(new File("stubs/backend"));
        AppGlobals.serviceUrl = backend.url();
    }

    /** A video file of the given length in the folder, listed in MediaStore. */
    public File addVideo(String folder, String name, long dateTaken, int durationMs) throws IOException {
        File dir = new File(storage, folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1024 zero bytes make the file exist with a size of 1024.
            out.write(new byte[1024]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.SIZE, file.length());
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds: 3000 gives 3.
        row.put(MediaStore.Video.Media.DATE_ADDED, dateTaken / 1000);
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // MediaStore's bucket id hashes the folder's path; the name alone keeps the order the same on every run.
        row.put(MediaStore.Video.Media.BUCKET_ID, folder.hashCode());
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        // 10 is the preparation delay in ms, short enough to finish within one 100 ms idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        // The retriever is registered with the context-and-Uri form of the path, a different
        // DataSource key from the player's plain path.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getAbsolutePath()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, folder);
        return file;
    }

    /** Lets the main thread run until the condition holds, as it does while answers arrive. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // After 10 s this returns without failing, so callers must check the condition again
        // themselves.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The sleep gives background threads, such as HTTP uploads, time to finish.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    public void close() {
        backend.stop();
    }
}
