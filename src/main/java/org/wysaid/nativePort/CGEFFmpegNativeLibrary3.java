/*
 * Passes a destination path and parallel arrays of input paths, start times and durations to
 * native code to build a video. The native library is loaded when the class initializes.
 */
package org.wysaid.nativePort;

import org.wysaid.callback.exportCallback;



public class CGEFFmpegNativeLibrary3  {

    /**
     * Shared by all instances; each constructor call replaces it, and callbackTest forwards
     * progress to the latest one.
     */
    static exportCallback calback;

    static {
        org.wysaid.nativePort.NativeLibraryLoader.load();
    }

    public CGEFFmpegNativeLibrary3(exportCallback cb ){
        calback = cb;
    }

    public static void callbackTest(int progress) {
        calback.callbackCall(progress);
     }


    public static native void avRegisterAll();

   public static boolean generateVideoWithFilter3(String destPath, String[] filePaths, float[] ntime, float[] duration) {
        return nativeGenerateVideoWithFilter(destPath, filePaths, ntime, duration);
    }

    private static native boolean nativeGenerateVideoWithFilter(String destPath, String[] filePaths, float[] ntime, float[] duration);

}
