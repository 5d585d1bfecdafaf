/*
 * Host stand-in for the device's media stack: every value the shadows report is read from the
 * real file with Debian's ffprobe, every frame decoded and every clip written with its ffmpeg.
 */
package com.priterix.videofx.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HostMedia {

    /** What ffprobe tells of a file: duration in ms, stream sizes, rotation, audio. */
    public static final class Info {
        public long durationMs;
        public int width;
        public int height;
        public int rotation;
        public boolean hasAudio;
        public boolean hasVideo;
    }

    /** Reports how far an ffmpeg run has come, in percent. */
    public interface Progress {
        void percent(int value);
    }

    private HostMedia() {
    }

    /** The machine's ffmpeg, or null when it has none. */
    public static String ffmpeg() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.canExecute()) return f.getAbsolutePath();
        }
        return null;
    }

    /** The file behind an open descriptor, as "path" or "path@offset" for a part of it. */
    public static String fdSource(FileDescriptor fd, long offset) {
        try {
            Field field = FileDescriptor.class.getDeclaredField("fd");
            field.setAccessible(true);
            String path = Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(fd))).toString();
            return offset > 0 ? path + "@" + offset : path;
        } catch (ReflectiveOperationException | IOException e) {
            return fd.toString();
        }
    }

    /** A path or a file uri as ffmpeg reads it; an asset inside the resource apk as a subfile. */
    public static String input(String source) {
        if (source.startsWith("file://")) return source.substring("file://".length());
        int at = source.lastIndexOf('@');
        if (at > 0 && source.startsWith("/")) {
            return "subfile,,start," + source.substring(at + 1) + ",end,0,,:" + source.substring(0, at);
        }
        return source;
    }

    public static Info probe(String source) {
        String out = new String(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height:stream_side_data=rotation",
                "-of", "default=nw=1", input(source)), null));
        if (out.trim().isEmpty()) return null;
        Info info = new Info();
        for (String line : out.split("\n")) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("duration") && !kv[1].equals("N/A")) {
                info.durationMs = Math.round(Double.parseDouble(kv[1]) * 1000);
            } else if (kv[0].equals("codec_type")) {
                info.hasAudio |= kv[1].equals("audio");
                info.hasVideo |= kv[1].equals("video");
            } else if (kv[0].equals("width") && info.width == 0) {
                info.width = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("height") && info.height == 0) {
                info.height = Integer.parseInt(kv[1]);
            } else if (kv[0].equals("rotation")) {
                // The display matrix turns counter-clockwise; Android reports clockwise degrees.
                info.rotation = ((-Integer.parseInt(kv[1])) % 360 + 360) % 360;
            }
        }
        return info;
    }

    /** The frame at timeUs (the first one for a negative time) as PNG, scaled when w and h are set. */
    public static byte[] framePng(String source, long timeUs, int w, int h) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-ss",
                String.valueOf(Math.max(0, timeUs) / 1e6), "-i", input(source), "-frames:v", "1"));
        if (w > 0 && h > 0) cmd.addAll(Arrays.asList("-vf", "scale=" + w + ":" + h));
        cmd.addAll(Arrays.asList("-f", "image2pipe", "-c:v", "png", "-"));
        byte[] png = run(cmd, null);
        return png.length == 0 ? null : png;
    }

    /** Runs ffmpeg with the given arguments; progress goes out in percent of totalMs. */
    public static boolean ffmpeg(List<String> args, long totalMs, Progress progress) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-progress", "pipe:1", "-nostats"));
        cmd.addAll(args);
        final int[] exit = new int[1];
        run(cmd, new LineSink(totalMs, progress), exit);
        return exit[0] == 0;
    }

    private static final class LineSink {
        final long totalMs;
        final Progress progress;

        LineSink(long totalMs, Progress progress) {
            this.totalMs = totalMs;
            this.progress = progress;
        }

        void line(String line) {
            if (progress == null || totalMs <= 0 || !line.startsWith("out_time_ms=")) return;
            try {
                long us = Long.parseLong(line.substring("out_time_ms=".length()).trim());
                progress.percent((int) Math.min(100, us / 10 / totalMs));
            } catch (NumberFormatException e) {
                // "N/A" before the first frame
            }
        }
    }

    private static byte[] run(List<String> cmd, LineSink sink) {
        return run(cmd, sink, new int[1]);
    }

    private static byte[] run(List<String> cmd, LineSink sink, int[] exit) {
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            p.getOutputStream().close();
            InputStream in = p.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            StringBuilder line = new StringBuilder();
            while ((n = in.read(buf)) > 0) {
                if (sink == null) {
                    out.write(buf, 0, n);
                    continue;
                }
                for (int i = 0; i < n; i++) {
                    if (buf[i] == '\n') {
                        sink.line(line.toString());
                        line.setLength(0);
                    } else {
                        line.append((char) buf[i]);
                    }
                }
            }
            exit[0] = p.waitFor();
            return out.toByteArray();
        } catch (IOException | InterruptedException e) {
            exit[0] = -1;
            return new byte[0];
        }
    }
}
