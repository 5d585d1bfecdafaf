package org.wysaid.nativePort;

/**
 * Loads the native video engine's libraries once.
 */
public class NativeLibraryLoader {
    private static boolean loaded = false;

    public static void load() {
        if (loaded) return;
        // Loaded in this order. The flag is set only after all three load, so a failure lets the
        // next call retry.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("CGE");
        System.loadLibrary("CGEExt");
        loaded = true;
    }
}
