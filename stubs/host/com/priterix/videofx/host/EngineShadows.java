/*
 * Host stand-in for the natives of the native video engine (org.wysaid gpuimage with its
 * ffmpeg), done by Debian's ffmpeg:
 * - NativeLibraryLoader loads nothing: there are no engine libraries on the host.
 * - CGEFFmpegNativeLibrary3's merge joins the clips in order, each from its start for its
 *   duration (ms, as GalleryActivity passes them), scaled to the first clip's size, with their
 *   sound; progress goes out in percent through callbackTest, then a value above 100.
 * - CGEFFmpegNativeLibrary2's render lays each text bitmap over the whole frame from its start for
 *   its duration (seconds), takes the sound from backSound when given, else from the source.
 *   This plain stand-in ignores the filter config, the blend bitmap with its mode and intensity,
 *   the reverse flag, the temp file and the fps.
 */
package com.priterix.videofx.host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary2;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary3;
import org.wysaid.nativePort.NativeLibraryLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EngineShadows {

    private EngineShadows() {
    }

    @Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
    public static class LoaderShadow {
        @Implementation
        protected static void load() {
        }
    }

    @Implements(value = CGEFFmpegNativeLibrary3.class, isInAndroidSdk = false)
    public static class MergeShadow {
        @Implementation
        protected static boolean nativeGenerateVideoWithFilter(String destPath, String[] filePaths, float[] ntime, float[] duration) {
            HostMedia.Info first = HostMedia.probe(filePaths[0]);
            int w = first.width / 2 * 2;
            int h = first.height / 2 * 2;
            List<String> args = new ArrayList<>();
            StringBuilder filter = new StringBuilder();
            long total = 0;
            for (int i = 0; i < filePaths.length; i++) {
                args.addAll(Arrays.asList("-ss", String.valueOf(ntime[i] / 1000), "-t", String.valueOf(duration[i] / 1000), "-i", filePaths[i]));
                filter.append("[").append(i).append(":v]scale=").append(w).append(":").append(h)
                        .append(",setsar=1,fps=30,format=yuv420p[v").append(i).append("];[").append(i)
                        .append(":a]aresample=44100,aformat=channel_layouts=stereo[a").append(i).append("];");
                total += (long) duration[i];
            }
            for (int i = 0; i < filePaths.length; i++) filter.append("[v").append(i).append("][a").append(i).append("]");
            filter.append("concat=n=").append(filePaths.length).append(":v=1:a=1[v][a]");
            args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]",
                    "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", destPath));
            boolean ok = HostMedia.ffmpeg(args, total, new HostMedia.Progress() {
                @Override
                public void percent(int value) {
                    CGEFFmpegNativeLibrary3.callbackTest(value);
                }
            });
            CGEFFmpegNativeLibrary3.callbackTest(101);
            return ok;
        }
    }

    @Implements(value = CGEFFmpegNativeLibrary2.class, isInAndroidSdk = false)
    public static class RenderShadow {
        @Implementation
        protected static boolean nativeGenerateVideoWithFilter(String srcFile, String dstFile, String tempFile, float time, Bitmap bm, int mode,
                                                               float blendIntensity, boolean needReverse, String configString, int fps,
                                                               Bitmap[] bm1, float[] ntime, float[] duration, String backSound) {
            HostMedia.Info info = HostMedia.probe(srcFile);
            int w = info.width / 2 * 2;
            int h = info.height / 2 * 2;
            List<String> args = new ArrayList<>(Arrays.asList("-i", srcFile));
            StringBuilder filter = new StringBuilder("[0:v]scale=" + w + ":" + h + "[b0];");
            String last = "b0";
            int input = 1;
            for (int i = 0; bm1 != null && i < bm1.length; i++) {
                if (bm1[i] == null) continue;
                File png = new File(dstFile + ".text" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bm1[i].compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    return false;
                }
                args.addAll(Arrays.asList("-i", png.getAbsolutePath()));
                filter.append("[").append(input).append(":v]scale=").append(w).append(":").append(h).append("[t").append(i).append("];")
                        .append("[").append(last).append("][t").append(i).append("]overlay=0:0:enable='gte(t,").append(ntime[i])
                        .append(")*lt(t,").append(ntime[i] + duration[i]).append(")'[b").append(input).append("];");
                last = "b" + input;
                input++;
            }
            filter.append("[").append(last).append("]format=yuv420p[v]");
            String audio = "0:a?";
            if (backSound != null) {
                args.addAll(Arrays.asList("-i", backSound));
                audio = input + ":a";
            }
            args.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-map", audio,
                    "-t", String.valueOf(info.durationMs / 1000.0), "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", dstFile));
            boolean ok = HostMedia.ffmpeg(args, info.durationMs, new HostMedia.Progress() {
                @Override
                public void percent(int value) {
                    CGEFFmpegNativeLibrary2.callbackTest(value);
                }
            });
            for (int i = 0; bm1 != null && i < bm1.length; i++) new File(dstFile + ".text" + i + ".png").delete();
            return ok;
        }
    }
}
