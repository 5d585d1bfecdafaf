/*
 * Tests the gallery screen that the launcher shows first. Clips on disk are grouped under album
 * headers in a grid, tapping clips fills a merge strip, and Done turns the strip into a single
 * file for the editor. open starts MainActivity, takes the gallery from the top of the Host, and
 * keeps the grid and strip for the headers helper and the assertions. The merge limit depends on
 * the static flag iapvar.merge_v1, which one test sets and tearDown clears.
 */
package com.priterix.videofx;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.host.Host;
import com.priterix.videofx.iap.iapvar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Host host;
    private RecyclerView grid;
    private RecyclerView strip;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Static state outlives each test instance, so the flag is reset after every test so it
        // cannot leak into later ones.
        iapvar.merge_v1 = false;
    }

    private GalleryActivity open() throws Exception {
        // MainActivity is expected to hand over to GalleryActivity within 100 ms; the cast fails
        // otherwise.
        host.start(MainActivity.class, null);
        host.run(100);
        GalleryActivity gallery = (GalleryActivity) host.top();
        grid = (RecyclerView) gallery.findViewById(R.id.rv_gallery);
        strip = (RecyclerView) gallery.findViewById(R.id.rv_merge);
        return gallery;
    }

    private List<String> headers() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // View type 0 marks an album header; all other types are clips.
            if (grid.getAdapter().getItemViewType(i) == 0) {
                names.add(((TextView) grid.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        return names;
    }

    /** Done with the strip as it is; the editor that the launcher opens gets the result. */
    private String done() throws Exception {
        // Done may merge or re-encode clips, so up to 60000 ms is allowed before the editor
        // appears.
        host.top().findViewById(R.id.iv_done).performClick();
        assertTrue(host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof EditFixActivity;
            }
        }, 60000));
        return host.top().getIntent().getStringExtra("uri");
    }

    @Test
    public void listsAlbumsWithTheirClipsAndTapsFillAndEmptyTheStrip() throws Exception {
        Clips.video("Holiday", "a.mp4", 1, true);
        Clips.video("Holiday", "b.mp4", 1, true);
        Clips.video("Party", "c.mp4", 1, true);
        open();
        List<String> names = headers();
        // Two named albums plus a header with an empty title, which comes last.
        assertEquals(3, names.size());
        assertTrue(names.contains("Holiday") && names.contains("Party"));
        assertEquals("", names.get(2));
        // Six rows in all: three headers and three clips.
        assertEquals(6, grid.getAdapter().getItemCount());

        // Row 1 is a clip and joins the strip; row 0 is a header and adds nothing.
        Clips.tapRow(grid, 1);
        Clips.tapRow(grid, 0);
        host.run(100);
        assertEquals(1, strip.getAdapter().getItemCount());
        // The strip item's lock icon removes it again.
        strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_lock).performClick();
        host.run(100);
        assertEquals(0, strip.getAdapter().getItemCount());
    }

    @Test
    public void albumsOfTheSameNameShareOneHeader() throws Exception {
        Clips.video("Holiday", "a.mp4", 1, true);
        // Folders with the same last name, Holiday, fall under one header, so the grid has two
        // headers and two clips.
        Clips.video("DCIM/Holiday", "b.mp4", 1, true);
        open();
        assertEquals(2, headers().size());
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void atMostThreeClipsWhileMergeIsUnpaid() throws Exception {
        for (int i = 0; i < 4; i++) Clips.video("Holiday", "v" + i + ".mp4", 1, true);
        open();
        // Rows 1 to 4 are the four clips; without the merge purchase the fourth tap is refused,
        // leaving three in the strip.
        for (int i = 1; i <= 4; i++) {
            Clips.tapRow(grid, i);
            host.run(400);
        }
        assertEquals(3, strip.getAdapter().getItemCount());
        // With merge_v1 set, the same tap is accepted.
        iapvar.merge_v1 = true;
        Clips.tapRow(grid, 4);
        host.run(100);
        assertEquals(4, strip.getAdapter().getItemCount());
    }

    @Test
    public void checkSoundTellsClipsWithSoundFromSilentOnes() throws Exception {
        File loud = Clips.video("Holiday", "a.mp4", 1, true);
        File silent = Clips.video("Holiday", "b.mp4", 1, false);
        GalleryActivity gallery = open();
        // The last argument of Clips.video decides whether the clip has a sound track, and
        // checkSound must report that.
        assertTrue(gallery.checkSound(loud.getPath()));
        assertFalse(gallery.checkSound(silent.getPath()));
    }

    @Test
    public void oneClipWithSoundGoesToTheEditorAsItIs() throws Exception {
        File clip = Clips.video("Holiday", "a.mp4", 2, true);
        open();
        Clips.tapRow(grid, 1);
        // A single clip with sound is passed to the editor unchanged.
        assertEquals(clip.getPath(), done());
    }

    @Test
    public void oneSilentClipGetsASilentTrack() throws Exception {
        File clip = Clips.video("Holiday", "a.mp4", 2, false);
        open();
        Clips.tapRow(grid, 1);
        String result = done();
        // A silent clip is replaced by a new file of the same 2-second length that has an audio
        // track.
        assertNotEquals(clip.getPath(), result);
        assertTrue(Clips.hasAudio(result));
        assertEquals(2000, Clips.durationMs(result), 200);
    }

    @Test
    public void clipsAreMergedInOrderWithSilentTracksWhereNeeded() throws Exception {
        Clips.video("Holiday", "a.mp4", 2, true);
        Clips.video("Holiday", "b.mp4", 3, false);
        open();
        Clips.tapRow(grid, 1);
        Clips.tapRow(grid, 2);
        String merged = done();
        // Merged output is named VideoFX plus digits, inside a VideoFX folder; its length is 2 + 3
        // = 5 seconds, with a 300 ms tolerance.
        assertTrue(merged.matches(".*/VideoFX/VideoFX\\d+\\.mp4"));
        assertEquals(5000, Clips.durationMs(merged), 300);
        assertTrue(Clips.hasAudio(merged));
    }

    @Test
    public void queuedSoundEffectsAreMixedIn() throws Exception {
        File clip = Clips.video("Holiday", "a.mp4", 2, true);
        File effect = Clips.video("Sounds", "beep.mp4", 1, true);
        LogoApplication app = (LogoApplication) RuntimeEnvironment.getApplication();
        // A sound effect is queued on the application before the gallery opens, starting at 0.5
        // seconds.
        FrameLayout2 item = new FrameLayout2(app, null);
        item.setPath(effect.getPath());
        item.setAwal(0.5f);
        app.getSoundFxArray().add(item);
        open();
        Clips.tapRow(grid, 1);
        // The clip still reaches the editor unchanged, while the mix is written separately and its
        // path, ending in MusicVideoMaker/temp/result.mp4, is stored on the application.
        assertEquals(clip.getPath(), done());
        assertTrue(app.getSoundPath().endsWith("MusicVideoMaker/temp/result.mp4"));
        assertTrue(Clips.hasAudio(app.getSoundPath()));
    }
}
