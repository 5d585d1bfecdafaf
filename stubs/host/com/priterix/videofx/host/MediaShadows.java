/*
 * Host stand-ins for the device's media decoders: android.media.MediaMetadataRetriever (also as
 * ThumbnailUtils uses it) and the natives of FFmpegMediaMetadataRetriever
 * (com.github.wseemann:FFmpegMediaMetadataRetriever). Metadata and frames come from the real file
 * through HostMedia.
 */
package com.priterix.videofx.host;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.util.HashMap;

public final class MediaShadows {

    private MediaShadows() {
    }

    private static Bitmap decode(byte[] png) {
        return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Implements(MediaMetadataRetriever.class)
    public static class RetrieverShadow {
        private String source;
        private HostMedia.Info info;

        @Implementation
        protected void setDataSource(String path) {
            source = path;
            info = HostMedia.probe(path);
            if (info == null) throw new IllegalArgumentException("cannot read " + path);
        }

        @Implementation
        protected void setDataSource(Context context, Uri uri) {
            setDataSource(uri.getScheme() == null || uri.getScheme().equals("file") ? uri.getPath() : uri.toString());
        }

        @Implementation
        protected void setDataSource(FileDescriptor fd, long offset, long length) {
            setDataSource(HostMedia.fdSource(fd, offset));
        }

        @Implementation
        protected String extractMetadata(int keyCode) {
            switch (keyCode) {
                case MediaMetadataRetriever.METADATA_KEY_DURATION:
                    return String.valueOf(info.durationMs);
                case MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO:
                    return info.hasAudio ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO:
                    return info.hasVideo ? "yes" : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                    return info.hasVideo ? String.valueOf(info.width) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                    return info.hasVideo ? String.valueOf(info.height) : null;
                case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                    return info.hasVideo ? String.valueOf(info.rotation) : null;
                // Every key but these six gives null here, unlike Android, which also reports
                // values such as the mime type or the bitrate.
                default:
                    return null;
            }
        }

        @Implementation
        protected Bitmap getFrameAtTime() {
            return getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option) {
            // The option is ignored here, while Android uses it to choose between the nearest sync
            // frame and the closest frame.
            return decode(HostMedia.framePng(source, timeUs, 0, 0));
        }

        @Implementation
        protected Bitmap getFrameAtTime(long timeUs, int option, MediaMetadataRetriever.BitmapParams params) {
            return getFrameAtTime(timeUs, option);
        }

        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight) {
            return decode(HostMedia.framePng(source, timeUs, dstWidth, dstHeight));
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // Always null in this stub, even for a file with embedded cover art, which Android
            // would return.
            return null;
        }

        @Implementation
        protected void release() {
        }

        @Implementation
        protected void close() {
        }
    }

    @Implements(className = "wseemann.media.FFmpegMediaMetadataRetriever", isInAndroidSdk = false)
    public static class FFmpegRetrieverShadow {
        private String source;
        private HostMedia.Info info;

        @Implementation
        protected void setDataSource(String path) {
            info = HostMedia.probe(path);
            if (info == null) throw new IllegalArgumentException("cannot read " + path);
            source = path;
        }

        @Implementation
        protected HashMap<String, String> native_getMetadata(boolean updateOnly, boolean applyFilter, HashMap<String, String> reply) {
            HashMap<String, String> metadata = new HashMap<>();
            metadata.put("duration", String.valueOf(info.durationMs));
            if (info.hasVideo) {
                metadata.put("video_width", String.valueOf(info.width));
                metadata.put("video_height", String.valueOf(info.height));
                metadata.put("rotate", String.valueOf(info.rotation));
            }
            return metadata;
        }

        @Implementation
        protected byte[] _getFrameAtTime(long timeUs, int option) {
            return HostMedia.framePng(source, timeUs, 0, 0);
        }

        @Implementation
        protected byte[] _getScaledFrameAtTime(long timeUs, int option, int width, int height) {
            return HostMedia.framePng(source, timeUs, width, height);
        }
    }
}
