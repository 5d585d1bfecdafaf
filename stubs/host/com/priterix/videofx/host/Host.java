/*
 * Host helper: plays the Android system's part that Robolectric leaves out. It registers what
 * cannot be a shadow (a media store provider over the emulated external storage, MediaPlayer
 * durations read from the real file, a fresh FileProvider root cache for each test's storage), starts each activity of the app that the app asks for,
 * hands results back to the asking activity, and runs the main looper while background threads
 * work. Intents for other apps are kept in `external`.
 */
package com.priterix.videofx.host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static final long STEP_MS = 20;
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov"};

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    public final List<Intent> external = new ArrayList<>();
    public final MediaStoreProvider mediaStore;

    public Host() {
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Each test is a new process with a new storage folder, but FileProvider keeps its roots
        // in a static cache that outlives the test.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(FileDescriptor fd, long offset) {
                return HostMedia.fdSource(fd, offset);
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                HostMedia.Info info = HostMedia.probe(source(dataSource));
                return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
            }
        });
    }

    private static String source(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts an activity the way the launcher would. */
    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        requestCodes.add(-1);
        return controller.get();
    }

    /** The activity on top, or null when every one has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the system until the condition holds; false when timeoutMs pass first. */
    public boolean until(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    /** Runs the system for ms of emulated time. */
    public void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += STEP_MS) step();
    }

    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Thread.sleep(2);
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        ShadowActivity.IntentForResult next = shadowOf(top.get()).getNextStartedActivityForResult();
        if (next != null) {
            open(top, next);
        } else if (top.get().isFinishing()) {
            close();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(ActivityController<? extends Activity> caller, ShadowActivity.IntentForResult next) {
        Intent intent = next.intent;
        // Implicit intents and activities of other packages are only recorded in external and
        // never started, unlike Android, which resolves an implicit intent to a matching activity,
        // possibly one of this app.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(caller.get().getPackageName())) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The caller is only paused, unlike Android, which also stops an activity that a
            // full-screen one covers.
            caller.pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(next.requestCode);
        } catch (ClassNotFoundException e) {
            external.add(intent);
        }
    }

    private void close() {
        int i = stack.size() - 1;
        ActivityController<? extends Activity> done = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        ShadowActivity shadow = shadowOf(done.get());
        // The finished activity is destroyed before its caller gets the result and resumes, while
        // Android resumes the caller first and only then stops and destroys the finished one.
        done.pause().stop().destroy();
        if (stack.isEmpty()) return;
        ActivityController<? extends Activity> caller = stack.get(i - 1);
        if (requestCode >= 0) {
            shadowOf(caller.get()).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        caller.resume();
    }

    /** The media store: the video files on the emulated external storage, album = folder name. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<String> known = new ArrayList<>();
        public final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPathSegments().get(0).equals("external")) return cursor;
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            // Rows always come oldest first by modification time, then by path; sortOrder is
            // ignored, unlike the real media store.
            files.sort(new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    int byDate = Long.compare(a.lastModified(), b.lastModified());
                    return byDate != 0 ? byDate : a.getPath().compareTo(b.getPath());
                }
            });
            // Only a single "column=?" selection is honoured, compared as text with the first
            // argument, unlike the real provider, which takes any SQL where clause.
            String column = selection == null ? null : selection.replace("=?", "").trim();
            for (File f : files) {
                if (!known.contains(f.getPath())) known.add(f.getPath());
                ContentValues row = new ContentValues();
                row.put(MediaStore.Video.Media._ID, known.indexOf(f.getPath()) + 1);
                row.put(MediaStore.Video.Media.DATA, f.getPath());
                row.put(MediaStore.Video.Media.DISPLAY_NAME, f.getName());
                row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
                row.put(MediaStore.Video.Media.DATE_ADDED, f.lastModified() / 1000);
                if (column != null && !String.valueOf(row.get(column)).equals(selectionArgs[0])) continue;
                Object[] values = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) values[k] = row.get(projection[k]);
                cursor.addRow(values);
            }
            return cursor;
        }

        private static void collect(File dir, List<File> out) {
            File[] children = dir.listFiles();
            if (children == null) return;
            for (File f : children) {
                if (f.isDirectory()) {
                    collect(f, out);
                } else {
                    for (String type : VIDEO_TYPES) if (f.getName().toLowerCase().endsWith(type)) out.add(f);
                }
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            String path = values.getAsString(MediaStore.Video.Media.DATA);
            if (!known.contains(path)) known.add(path);
            return Uri.withAppendedPath(uri, String.valueOf(known.indexOf(path) + 1));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes nothing and reports zero rows, and update below does the same, unlike the
            // real media store.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
