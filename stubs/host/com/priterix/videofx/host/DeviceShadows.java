/*
 * Host stand-ins for the device: a media scanner that registers the file in the media store and
 * calls back with its media uri (Robolectric's never calls back), and a microphone whose stopped
 * MediaRecorder leaves at its output path a real audio file as long as the recording (a tone made
 * by Debian's ffmpeg), and the GPU's part for a TextureView: Robolectric draws in software, where a
 * TextureView never gets its surface, so here it gets one as soon as it has a listener.
 */
package com.priterix.videofx.host;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Arrays;

import static org.robolectric.util.reflector.Reflector.reflector;

public final class DeviceShadows {

    private DeviceShadows() {
    }

    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Calls back at once, on the calling thread, for every path, and ignores the mime
            // types; the platform's scanner calls back later, after its service has scanned the
            // file.
            for (String path : paths) {
                Uri uri = mediaUri(context, path);
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        }

        private static Uri mediaUri(Context context, String path) {
            Uri table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor c = context.getContentResolver().query(table, new String[]{MediaStore.Video.Media._ID},
                    MediaStore.Video.Media.DATA + " =?", new String[]{path}, null);
            try {
                if (c != null && c.moveToFirst()) return Uri.withAppendedPath(table, c.getString(0));
            } finally {
                if (c != null) c.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            return context.getContentResolver().insert(table, values);
        }
    }

    @Implements(TextureView.class)
    public static class TextureShadow extends ShadowTextureView {
        @RealObject
        private TextureView view;

        @Implementation
        protected void setSurfaceTextureListener(final TextureView.SurfaceTextureListener listener) {
            reflector(TextureViewReflector.class, view).setSurfaceTextureListener(listener);
            if (listener == null) return;
            view.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSurfaceTextureAvailable(new SurfaceTexture(false), view.getWidth(), view.getHeight());
                }
            });
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);
    }

    @Implements(MediaRecorder.class)
    public static class MicrophoneShadow extends ShadowMediaRecorder {
        private String path;
        private long startedAt;

        @Override
        @Implementation
        protected void setOutputFile(String path) {
            super.setOutputFile(path);
            this.path = path;
        }

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            double seconds = (SystemClock.uptimeMillis() - startedAt) / 1000.0;
            HostMedia.ffmpeg(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=330:duration=" + seconds,
                    "-c:a", "aac", "-f", "mp4", path), 0, null);
        }
    }
}
