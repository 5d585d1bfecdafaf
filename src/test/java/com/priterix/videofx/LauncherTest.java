/*
 * Covers the whole app flow from the gallery through the editor to the share screen, then compares
 * frames of the rendered video with its source. changedPixels decodes the frame of each file at
 * the same time and counts the pixels whose colour moved strongly, which shows where the text was
 * burnt in. The second test checks that Back on the first screen leaves no activity open.
 */
package com.priterix.videofx;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.priterix.videofx.host.Host;
import com.priterix.videofx.host.HostMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Rendering and merging are slow, so each wait gets 60000 ms.
        assertTrue(host.until(condition, 60000));
    }

    /** How many pixels of the rendered frame at the time differ clearly from the source's. */
    private int changedPixels(String source, String rendered, long timeUs) {
        // The loops walk the source frame's dimensions, so both frames are expected to be the same
        // size.
        byte[] a = HostMedia.framePng(source, timeUs, 0, 0);
        byte[] b = HostMedia.framePng(rendered, timeUs, 0, 0);
        Bitmap before = BitmapFactory.decodeByteArray(a, 0, a.length);
        Bitmap after = BitmapFactory.decodeByteArray(b, 0, b.length);
        int changed = 0;
        for (int x = 0; x < before.getWidth(); x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                int p = before.getPixel(x, y);
                int q = after.getPixel(x, y);
                // The sum of the red, green and blue differences ranges from 0 to 765; only sums
                // above 120 count, so black against white (765) counts while small encoding noise
                // does not.
                int d = Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
                if (d > 120) changed++;
            }
        }
        return changed;
    }

    @Test
    public void leadsFromTheGalleryThroughTheEditorToTheShareScreenOnTheRenderedVideo() throws Exception {
        final File clip = Clips.video("Holiday", "a.mp4", 3, true);
        host.start(MainActivity.class, null);
        host.run(100);
        Clips.tapRow((RecyclerView) host.top().findViewById(R.id.rv_gallery), 1);
        host.top().findViewById(R.id.iv_done).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The editor is ready once its text tool shows.
                return host.top() instanceof EditFixActivity
                        && host.top().findViewById(R.id.iv_texttool).getVisibility() == View.VISIBLE;
            }
        });
        EditFixActivity editor = (EditFixActivity) host.top();
        // A long run of W's covers many pixels wherever the text is drawn.
        Clips.addText(host, editor, "WWWWWWWW");
        editor.findViewById(R.id.tv_time).performClick();
        host.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_startsecond)).setText("1");
        ((EditText) dialog.findViewById(R.id.et_endsecond)).setText("2");
        // The text is shown from second 1 to second 2.
        dialog.findViewById(R.id.tv_ok).performClick();
        editor.findViewById(R.id.iv_save).performClick();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof ShareActivity;
            }
        });
        String rendered = host.top().getIntent().getStringExtra("uri");
        assertTrue(rendered.matches(".*/VideoFX/VideoFX\\d+\\.mp4"));
        // The output keeps the source's three-second length and has sound.
        assertEquals(3000, Clips.durationMs(rendered), 300);
        assertTrue(Clips.hasAudio(rendered));
        // At 0.5 s and 2.5 s, outside the text's span, fewer than 50 pixels may differ; at 1.5 s,
        // inside it, more than 200 must.
        assertTrue(changedPixels(clip.getPath(), rendered, 500000) < 50);
        assertTrue(changedPixels(clip.getPath(), rendered, 1500000) > 200);
        assertTrue(changedPixels(clip.getPath(), rendered, 2500000) < 50);
    }

    @Test
    public void backOnTheGalleryEndsTheFlow() throws Exception {
        host.start(MainActivity.class, null);
        host.run(100);
        host.top().onBackPressed();
        host.run(100);
        // No activity remains once the gallery handles Back.
        assertNull(host.top());
    }
}
