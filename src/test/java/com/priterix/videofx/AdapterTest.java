/*
 * Robolectric tests that build single adapter rows by hand, outside any RecyclerView layout, and
 * check lock markers, backgrounds, generated previews, formatted lengths, filtering and click
 * reporting. Every iapvar flag stays false throughout, so all the paid rows appear locked.
 */
package com.priterix.videofx;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priterix.videofx.adapter.EfectAdapter;
import com.priterix.videofx.adapter.FilterAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.adapter.MyCreationAdapter;
import com.priterix.videofx.adapter.OverlayAdapter;
import com.priterix.videofx.adapter.SoundAdapter;
import com.priterix.videofx.adapter.VideoAdapter;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.Model_Data;
import com.priterix.videofx.model.VideoData;
import com.priterix.videofx.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds count rows named item0, item1 and so on, all sharing one genre, with the year set to
     * img/<index>.png.
     */
    private static List<DataItem> items(int count, String genre) {
        List<DataItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(new DataItem("item" + i, genre, "img/" + i + ".png"));
        return list;
    }

    @SuppressWarnings("unchecked")
    private <H extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<H> adapter, int position) {
        // The holder is created on a throwaway FrameLayout parent with the adapter's own view
        // type, so multi-type adapters inflate the right layout for that position.
        H holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void paidRowsAreLockedWhileUnpaid() {
        FontAdapter fonts = new FontAdapter(context, items(12, "DejaVuSerif.ttf"));
        assertEquals(View.INVISIBLE, visibility(row(fonts, 10), R.id.iv_lock));
        assertEquals(View.VISIBLE, visibility(row(fonts, 11), R.id.iv_lock));

        SoundAdapter sounds = new SoundAdapter(context, items(8, "sound/bell_la.mp3"));
        // The sound adapter marks a lock by swapping the icon rather than by visibility, so the
        // test compares the resource each drawable was created from.
        BitmapDrawable free = (BitmapDrawable) ((android.widget.ImageView) row(sounds, 6).findViewById(R.id.iv_lock2)).getDrawable();
        BitmapDrawable locked = (BitmapDrawable) ((android.widget.ImageView) row(sounds, 7).findViewById(R.id.iv_lock2)).getDrawable();
        assertEquals(R.drawable.ic_add_circle_outline_black_24dp, shadowOf(free).getCreatedFromResId());
        assertEquals(R.drawable.ic_enhanced_encryption_grey_24dp, shadowOf(locked).getCreatedFromResId());

        FilterAdapter filters = new FilterAdapter(context, items(22, ""));
        assertEquals(View.INVISIBLE, visibility(row(filters, 20), R.id.iv_lock2));
        assertEquals(View.VISIBLE, visibility(row(filters, 21), R.id.iv_lock2));
        // Rows 0 and 1 of the filter list must get different background colours.
        assertEquals(0xffababab, ((ColorDrawable) row(filters, 0).getBackground()).getColor());
        assertEquals(0xffeeebeb, ((ColorDrawable) row(filters, 1).getBackground()).getColor());

        OverlayAdapter overlays = new OverlayAdapter(context, items(11, ""));
        assertEquals(View.INVISIBLE, visibility(row(overlays, 9), R.id.iv_lock2));
        assertEquals(View.VISIBLE, visibility(row(overlays, 10), R.id.iv_lock2));
    }

    @Test
    public void effectsMarkRowsWhosePreviewIsMissing() throws Exception {
        // Only input3.gif is created, which is why row 3 counts as having a preview while row 2
        // does not.
        File temp = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp");
        temp.mkdirs();
        new File(temp, "input3.gif").createNewFile();
        EfectAdapter effects = new EfectAdapter(context, items(16, ""));
        // Row 0 stays unmarked even though no file exists for it, row 2 is marked, and row 3 is
        // unmarked because its file exists.
        assertEquals(View.INVISIBLE, visibility(row(effects, 0), R.id.iv_lock3));
        assertEquals(View.VISIBLE, visibility(row(effects, 2), R.id.iv_lock3));
        assertEquals(View.INVISIBLE, visibility(row(effects, 3), R.id.iv_lock3));
        assertEquals(View.INVISIBLE, visibility(row(effects, 14), R.id.iv_lock2));
        assertEquals(View.VISIBLE, visibility(row(effects, 15), R.id.iv_lock2));
        // Row 15 is past the free range and shows the paid lock, and a locked row shows no
        // missing-preview mark.
        assertEquals(View.INVISIBLE, visibility(row(effects, 15), R.id.iv_lock3));
    }

    @Test
    public void overlayWithoutImageShowsTheCheckerboard() {
        // With an empty year, no image path exists, so the adapter draws its own checkerboard into
        // the icon.
        OverlayAdapter overlays = new OverlayAdapter(context, Arrays.asList(new DataItem("", "", "")));
        BitmapDrawable board = (BitmapDrawable) ((android.widget.ImageView) row(overlays, 0).findViewById(R.id.iv_lock)).getDrawable();
        // The generated board is 200 pixels wide, and the two sampled pixels lie in squares of
        // different colours.
        assertEquals(200, board.getBitmap().getWidth());
        assertEquals(0xffbdbdbd, board.getBitmap().getPixel(60, 20));
        assertEquals(0xfff5f5f5, board.getBitmap().getPixel(20, 20));
    }

    @Test
    public void videoRowsShowTheirLengthAndAnEmptyTitleIsTheAddSlot() {
        // The first clip has a range (125900 minus 900) and a duration both equal to 125000 ms,
        // which is 125 s, or 2 min 5 s, and shows as 02:05. The empty title makes the second row
        // the add slot. The third row binds with a null thumbnail and shows 3000 ms as 00:03.
        VideoAdapter videos = new VideoAdapter(context, Arrays.asList(
                new VideoData("/a.mp4", "/a.mp4", 900, 125900, 125000), new VideoData("", "", 0, 0, 0),
                new VideoData("/b.mp4", null, 0, 3000, 3000)));
        View clip = row(videos, 0);
        assertEquals("02:05", ((TextView) clip.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, visibility(clip, R.id.ll_add));
        View add = row(videos, 1);
        assertEquals(View.VISIBLE, visibility(add, R.id.ll_add));
        assertEquals(View.INVISIBLE, visibility(add, R.id.iv_lock));
        assertEquals("00:03", ((TextView) row(videos, 2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void creationsFilterByTitleAndReportClicks() throws Exception {
        // Collects every position the adapter reports, in order.
        final List<Integer> clicked = new ArrayList<>();
        final MyCreationAdapter creations = new MyCreationAdapter(context, new ArrayList<>(Arrays.asList(
                new Model_Data("Holiday_1.mp4", "/h1.mp4"), new Model_Data("party.mp4", "/p.mp4"), new Model_Data("HOLIDAY_2.mp4", "/h2.mp4"))),
                new MyCreationAdapter.CatAdapterbigCallback() {
                    @Override
                    public void onItemClicked(int position) {
                        clicked.add(position);
                    }
                });
        Host host = new Host();
        // Filtering happens off the calling thread and publishes later, so the count is polled for
        // up to 5000 ms. "holi" matches Holiday_1 and HOLIDAY_2 regardless of case, giving 2 rows.
        creations.getFilter().filter("holi");
        assertTrue(host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return creations.getItemCount() == 2;
            }
        }, 5000));
        // An empty constraint brings back all 3 rows.
        creations.getFilter().filter("");
        assertTrue(host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return creations.getItemCount() == 3;
            }
        }, 5000));
        // After the filter is cleared, position 1 is party.mp4; clicking its base view must report
        // exactly position 1.
        row(creations, 1).findViewById(R.id.rl_base).performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
