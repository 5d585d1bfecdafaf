package com.priterix.videofx;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.priterix.videofx.host.Host;
import com.priterix.videofx.host.HostMedia;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test media made with ffmpeg on the emulated storage, and a finger for the screens.
 */
final class Clips {

    private Clips() {
    }

    /** A small test-pattern clip of the given seconds in the album folder, with a tone or silent. */
    static File video(String album, String name, int seconds, boolean sound) {
        File dir = new File(Environment.getExternalStorageDirectory(), album);
        dir.mkdirs();
        File f = new File(dir, name);
        // A 160x120 test pattern at 10 frames per second, so a clip has seconds × 10 frames.
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=" + seconds));
        // A 440 Hz sine as a second input, encoded AAC. Without it the file has no audio stream,
        // which hasAudio reports.
        if (sound) args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-c:a", "aac"));
        // yuv420p keeps the H.264 stream playable by common decoders.
        args.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", f.getPath()));
        HostMedia.ffmpeg(args, 0, null);
        return f;
    }

    static long durationMs(String path) {
        return HostMedia.probe(path).durationMs;
    }

    static boolean hasAudio(String path) {
        return HostMedia.probe(path).hasAudio;
    }

    /** A tap at the middle of the row at adapter position, as a finger gives it. */
    static void tapRow(RecyclerView list, int position) {
        // Returns null for a row that is not laid out, so the position must be on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are in the list's coordinates, which is what the list's dispatch expects.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, well under the long-press timeout, so it
        // counts as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types a text into the editor's text dialog and confirms it. */
    static void addText(Host host, Activity editor, String text) throws InterruptedException {
        editor.findViewById(R.id.iv_texttool).performClick();
        // Lets the dialog show before getLatestDialog reads it.
        host.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.label_field)).setText(text);
        dialog.findViewById(R.id.d_check).performClick();
        // Lets the confirmed text reach the editor before the caller checks it.
        host.run(400);
    }
}
