/*
 * Wraps a native video-generation routine, loading the native library once when the class
 * initializes. The call passes source, destination and temp paths, a blend bitmap, mode and
 * intensity, a reverse flag, a filter config and a frame rate. It also passes overlay bitmaps with
 * matching time and duration arrays, and a background sound path.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import org.wysaid.callback.exportCallback;



public class CGEFFmpegNativeLibrary2  {

    /**
     * Static, so every instance shares it, and each constructor call replaces the callback that
     * callbackTest uses.
     */
    static exportCallback calback;

    static {
        NativeLibraryLoader.load();
    }

    public CGEFFmpegNativeLibrary2( exportCallback cb ){
        calback = cb;
    }

    /**
     * Forwards progress to the stored callback; before any instance is constructed the field is
     * null and this call throws NullPointerException.
     */
    public static void callbackTest(int progress) {
        calback.callbackCall(progress);
     }


    public static native void avRegisterAll();

    public static boolean generateVideoWithFilter(String srcFile, String dstFile, String tempFile, float time, Bitmap bm, CGENativeLibrary.TextureBlendMode mode, float blendIntensity, boolean needReverse, final String configString, int fps, Bitmap[] bm1, float[] ntime, float[] duration, String backSound) {
        // A null blend mode is sent as ordinal 0, the same value as the enum's first constant.
        return nativeGenerateVideoWithFilter(srcFile, dstFile, tempFile, time, bm, mode == null ? 0 : mode.ordinal(), blendIntensity,  needReverse, configString, fps, bm1,ntime,duration,backSound);
    }

    private static native boolean nativeGenerateVideoWithFilter(String srcFile, String dstFile, String tempFile, float time, Bitmap bm, int mode, float blendIntensity,  boolean needReverse, String configString, int fps,  Bitmap[] bm1,float[] ntime,float[] duration,String backSound);


    //for ffmpeg tests
    public static boolean workerTest(String file1, String file2) {
        return nativeWorkerTest(file1, file2);
    }

    //for ffmpeg tests
    private static native boolean nativeWorkerTest(String file1, String file2);
}
