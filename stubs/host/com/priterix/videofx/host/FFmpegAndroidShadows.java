/*
 * Host stand-in for the device part of FFmpegAndroid (com.writingminds:FFmpegAndroid): on a phone
 * loadBinary probes the CPU through JNI and installs an Android ffmpeg binary from the library's
 * assets. Here the probe answers for the emulated device, loadBinary succeeds when the machine has
 * ffmpeg, and the library's own execute runs the machine's ffmpeg with its real process handling.
 * Its debug check writes into the app's ApplicationInfo flags: on a phone that is the app's own
 * copy, under Robolectric it is the package manager's record (the app would read as not
 * installed), so here the check only reads.
 */
package com.priterix.videofx.host;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public final class FFmpegAndroidShadows {

    private FFmpegAndroidShadows() {
    }

    /** The JNI CPU probe: the emulated device's ABI. */
    @Implements(className = "com.github.hiteshsondhi88.libffmpeg.ArmArchHelper", isInAndroidSdk = false)
    public static class ArmArchShadow {
        @Implementation
        protected String cpuArchFromJNI() {
            return Build.CPU_ABI;
        }
    }

    /** Where the library looks for its binary: the machine's ffmpeg. */
    @Implements(className = "com.github.hiteshsondhi88.libffmpeg.FileUtils", isInAndroidSdk = false)
    public static class FileUtilsShadow {
        @Implementation
        protected static String getFFmpeg(Context context) {
            // The library's answer is "ffmpeg" in the app's files folder; here it is the machine's
            // binary, or the bare name when PATH has none.
            String path = HostMedia.ffmpeg();
            return path == null ? "ffmpeg" : path;
        }
    }

    @Implements(className = "com.github.hiteshsondhi88.libffmpeg.Util", isInAndroidSdk = false)
    public static class UtilShadow {
        @Implementation
        protected static boolean isDebug(Context context) {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    /** The binary install: nothing to copy, it succeeds when the machine's ffmpeg runs. */
    @Implements(className = "com.github.hiteshsondhi88.libffmpeg.FFmpegLoadLibraryAsyncTask", isInAndroidSdk = false)
    public static class LoadBinaryShadow extends ShadowPausedAsyncTask<Void, Void, Boolean> {
        @Implementation
        protected Boolean doInBackground(Void... params) {
            return HostMedia.ffmpeg() != null;
        }
    }
}
