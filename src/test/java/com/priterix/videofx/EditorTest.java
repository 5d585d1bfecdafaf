/*
 * Drives the video editor screen inside Robolectric. It opens the editor on a three-second clip
 * with sound, then works the text, timing, sound, recording, device-music, preview and export
 * tools through their real views. Every test shares the fixture built in setUp: a Host, the
 * running editor and its clip file. Helper methods wrap gestures that take several steps, such as
 * opening the sound picker and tapping a row. Conditions are polled through host.until, so
 * asynchronous work gets a fixed time budget to finish before a test fails.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kbeanie.multipicker.api.Picker;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.host.Host;
import com.priterix.videofx.host.HostMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Used throughout to start activities, let a given number of milliseconds pass, poll
     * conditions and read the top activity.
     */
    private Host host;
    private EditFixActivity editor;
    private File clip;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The clip is three seconds long, has a sound track and sits in an album folder named
        // Holiday; the thumbnail test depends on the three-second length.
        clip = Clips.video("Holiday", "a.mp4", 3, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFixActivity.class);
        // The editor reads the clip's file path from the "uri" extra.
        intent.putExtra("uri", clip.getPath());
        editor = host.start(EditFixActivity.class, intent);
        // Setup counts as finished only once the text tool is visible, which the tests treat as
        // the sign that the editor has loaded the clip; host.until gets 20000 ms for this, and the
        // test fails otherwise.
        assertTrue(host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.findViewById(R.id.iv_texttool).getVisibility() == View.VISIBLE;
            }
        }, 20000));
    }

    /**
     * Shared wait with a longer budget of 30000 ms, for pickers, recordings and renders.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        assertTrue(host.until(condition, 30000));
    }

    /**
     * Opens the sound picker from the music tool and waits until it is the top activity. It then
     * gives the picker 100 ms to lay out its list and taps the given row; it does not wait for the
     * editor to come back.
     */
    private void pickSound(int row) throws Exception {
        editor.findViewById(R.id.iv_musictool).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof AddSoundActivity;
            }
        });
        host.run(100);
        tapSound(row);
    }

    /**
     * Picks the first list sound and waits until the editor holds exactly one sound item, so
     * callers must not have added a sound before.
     */
    private void addListSound() throws Exception {
        pickSound(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.SoundFxArray.size() == 1;
            }
        });
    }

    /**
     * findViewByPosition only finds rows that are laid out, so the row must be visible in the
     * picker's list; otherwise the caller gets null and fails with a NullPointerException.
     */
    private View soundRow(int row) {
        RecyclerView list = (RecyclerView) host.top().findViewById(R.id.rv_sound);
        return list.getLayoutManager().findViewByPosition(row);
    }

    private void tapSound(int row) throws InterruptedException {
        // The lock icon is the tap target that chooses a row; the 100 ms afterwards lets posted
        // work run.
        soundRow(row).findViewById(R.id.iv_lock2).performClick();
        host.run(100);
    }

    /**
     * Reads the solid colour a colour-list row shows as its preview background; the row must be
     * laid out and its background must be a GradientDrawable, or the cast fails.
     */
    private static int swatch(RecyclerView colours, int row) {
        View preview = colours.getLayoutManager().findViewByPosition(row).findViewById(R.id.image_preview);
        return ((GradientDrawable) preview.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Returns true as soon as any pixel has a non-zero alpha, so a fully transparent or zero-sized
     * bitmap gives false; the tests use it to tell whether the preview overlay currently shows
     * text.
     */
    private boolean drawn(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) if (Color.alpha(bitmap.getPixel(x, y)) != 0) return true;
        }
        return false;
    }

    @Test
    public void opensWithOneThumbnailPerSecond() {
        // One thumbnail per second of the three-second clip.
        assertEquals(3, ((FrameLayout) editor.findViewById(R.id.fl_timeline)).getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_play).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_recordtool).getVisibility());
    }

    @Test
    public void anEditorWithoutItsClipClosesInsteadOfCrashing() throws Exception {
        // Creating the activity with a non-null saved-state bundle, as Android passes when it
        // recreates an activity, must make the editor finish instead of restoring.
        ActivityController<EditFixActivity> recreated = Robolectric.buildActivity(EditFixActivity.class, editor.getIntent()).create(new Bundle());
        host.run(400);
        assertTrue(recreated.get().isFinishing());

        // A two-second AAC sine tone with no video stream, so the editor has no frames to draw
        // thumbnails from.
        File voice = new File(clip.getParentFile(), "voice.mp4");
        HostMedia.ffmpeg(Arrays.asList("-f", "lavfi", "-i", "sine=duration=2", "-c:a", "aac", voice.getPath()), 0, null);
        // Same intent as the fixture, with only the uri extra replaced.
        final EditFixActivity noFrames = host.start(EditFixActivity.class, new Intent(editor.getIntent()).putExtra("uri", voice.getPath()));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noFrames.isFinishing();
            }
        });
        // Lets the finishing editor's posted work run, so any crash in it surfaces in this test.
        host.run(400);
    }

    @Test
    public void addsATwoSecondTextAndNothingForAnEmptyOne() throws Exception {
        // An empty label must add neither a text view nor a timeline item.
        Clips.addText(host, editor, "");
        assertEquals(0, editor.TextArray.size());
        assertEquals(0, editor.TextFxArray.size());
        Clips.addText(host, editor, "HELLO");
        assertEquals("HELLO", editor.TextArray.get(0).getText().toString());
        // A new text item starts at 0 seconds (getAwal) and lasts 2 seconds.
        assertEquals(2f, editor.TextFxArray.get(0).getDuration(), 0.01);
        assertEquals(0f, editor.TextFxArray.get(0).getAwal(), 0.01);
        // Three thumbnails plus the new text item.
        assertEquals(4, ((FrameLayout) editor.findViewById(R.id.fl_timeline)).getChildCount());
    }

    @Test
    public void colourAndFontApplyToTheSelectedText() throws Exception {
        Clips.addText(host, editor, "HELLO");
        TextView text = editor.TextArray.get(0);
        // Half-transparent black, so the check below shows that picking a colour replaces only
        // red, green and blue and keeps the alpha of 0x80.
        text.setTextColor(Color.argb(0x80, 0, 0, 0));
        RecyclerView colours = (RecyclerView) editor.findViewById(R.id.recycler_view_color);
        editor.findViewById(R.id.tv_colorbutton).performClick();
        host.run(100);
        Clips.tapRow(colours, 2);
        // Row 2's swatch is 0xFFEEEEEE, so with the kept alpha the text becomes 0x80EEEEEE.
        assertEquals(Color.argb(0x80, 0xEE, 0xEE, 0xEE), text.getCurrentTextColor());
        assertEquals(0xFFFAFAFA, swatch(colours, 0));
        assertEquals(0xFFEEEEEE, swatch(colours, 2));

        RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.recycler_view);
        editor.findViewById(R.id.tv_fontbutton).performClick();
        host.run(100);
        // The font list offers two entries, and tapping row 1 must change the typeface.
        assertEquals(2, fonts.getAdapter().getItemCount());
        Object before = text.getTypeface();
        Clips.tapRow(fonts, 1);
        assertNotEquals(before, text.getTypeface());
    }

    @Test
    public void timeDialogTakesAnEndOnlyAfterTheStart() throws Exception {
        Clips.addText(host, editor, "HELLO");
        editor.findViewById(R.id.tv_time).performClick();
        host.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_startsecond)).setText("2");
        ((EditText) dialog.findViewById(R.id.et_endsecond)).setText("1");
        // Start 2 with end 1 is rejected, so the text keeps its start of 0 and its duration of 2.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(0f, editor.TextFxArray.get(0).getAwal(), 0.01);
        assertEquals(2f, editor.TextFxArray.get(0).getDuration(), 0.01);

        editor.findViewById(R.id.tv_time).performClick();
        host.run(100);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_startsecond)).setText("1");
        ((EditText) dialog.findViewById(R.id.et_endsecond)).setText("2.5");
        // Start 1 and end 2.5 are accepted: getAwal takes the start, and the duration is end minus
        // start, 2.5 - 1 = 1.5.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(1f, editor.TextFxArray.get(0).getAwal(), 0.01);
        assertEquals(1.5f, editor.TextFxArray.get(0).getDuration(), 0.01);
    }

    @Test
    public void textIsRotatedResizedEditedAndDeleted() throws Exception {
        Clips.addText(host, editor, "HELLO");
        TextView text = editor.TextArray.get(0);
        View rotate = editor.findViewById(R.id.tv_selectorR);
        // Dragging the rotate handle from (300, 100) to (100, 300) must turn the text by more than
        // the 1-degree tolerance.
        rotate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertNotEquals(0f, text.getRotation(), 1);

        float size = text.getTextSize();
        View resize = editor.findViewById(R.id.tv_selectorS);
        // Dragging the size handle 100 pixels down and 100 pixels right must make the text larger.
        resize.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 200, 0));
        resize.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0));
        assertTrue(text.getTextSize() > size);

        // Two taps on the text open its edit dialog, prefilled with the current label.
        Clips.tap(text, 5, 5);
        host.run(100);
        Clips.tap(text, 5, 5);
        host.run(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("HELLO", ((EditText) dialog.findViewById(R.id.label_field)).getText().toString());
        ((EditText) dialog.findViewById(R.id.label_field)).setText("BYE");
        // Confirming the edit leaves a single text item, now reading BYE, at the rotation the text
        // had before the edit.
        dialog.findViewById(R.id.d_check).performClick();
        host.run(400);
        assertEquals(1, editor.TextArray.size());
        assertEquals("BYE", editor.TextArray.get(0).getText().toString());
        assertEquals(text.getRotation(), editor.TextArray.get(0).getRotation(), 0.01);

        // The delete handle removes the selected text together with its timeline item.
        editor.findViewById(R.id.tv_selectorX).performClick();
        assertEquals(0, editor.TextArray.size());
        assertEquals(0, editor.TextFxArray.size());
    }

    @Test
    public void timelineItemIsDraggedAndResized() throws Exception {
        Clips.addText(host, editor, "HELLO");
        editor.findViewById(R.id.tv_fontdone).performClick();
        host.run(100);
        // 70 dp counts as the timeline width of one second.
        float second = EditFixActivity.dpToPx(editor, 70);
        View item = editor.TextFxArray.get(0);
        View right = item.findViewById(R.id.iv_right);
        // Pulling the right handle by one second's worth of pixels lengthens the 2-second item to
        // 3 seconds.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500 + second, 10, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500 + second, 10, 0));
        assertEquals(3f, editor.TextFxArray.get(0).getDuration(), 0.05);

        // Dragging the item body by half a second's worth of pixels moves its start from 0 to 0.5
        // seconds.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 500 + second / 2, 10, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500 + second / 2, 10, 0));
        assertEquals(0.5f, editor.TextFxArray.get(0).getAwal(), 0.05);
    }

    @Test
    public void aListSoundBecomesAnItemAsLongAsTheSoundAndItsRightHandleRemovesIt() throws Exception {
        // Collects the shadow of each MediaPlayer created during the test, in creation order, so
        // the test can check later that they were released.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Tapping row 7 must leave the picker open, unlike tapping row 0.
        pickSound(7);
        assertTrue(host.top() instanceof AddSoundActivity);
        // Previews row 0 before choosing it, which plays the sound in the picker.
        soundRow(0).findViewById(R.id.ll_play).performClick();
        tapSound(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() == editor && editor.SoundFxArray.size() == 1;
            }
        });
        // The item takes the sound's own length of about 1.5 seconds rather than the default 2.
        assertEquals(1.5f, editor.SoundFxArray.get(0).getDuration(), 0.1);
        // The first two players created must both have reached the END state, that is, been
        // released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        // The chosen sound is an existing file at the item's path.
        assertTrue(new File(editor.SoundFxArray.get(0).getPath()).exists());
        // On a sound item, the right handle removes the item outright.
        editor.SoundFxArray.get(0).findViewById(R.id.iv_right).performClick();
        assertEquals(0, editor.SoundFxArray.size());
    }

    @Test
    public void aRecordingBecomesAnItemAsLongAsTheRecording() throws Exception {
        editor.findViewById(R.id.iv_recordtool).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() instanceof AudioRecordActivity;
            }
        });
        // Start recording, let 2000 ms pass, then stop; the item's length must match the 2 seconds
        // recorded.
        host.top().findViewById(R.id.tv_record).performClick();
        host.run(2000);
        host.top().findViewById(R.id.tv_record).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.top() == editor && editor.SoundFxArray.size() == 1;
            }
        });
        assertEquals(2f, editor.SoundFxArray.get(0).getDuration(), 0.15);
    }

    private void pickMusic(final int items) throws Exception {
        // A two-second file with sound in a Music album, returned below as the picked audio.
        File song = Clips.video("Music", "song.mp4", 2, true);
        editor.findViewById(R.id.iv_music2tool).performClick();
        host.run(100);
        // The device-music tool asks the system for content; host.external holds the intents sent
        // outside the app.
        assertEquals(Intent.ACTION_GET_CONTENT, host.external.get(0).getAction());
        // Delivers the picker's answer straight to the editor as an activity result under
        // Picker.PICK_AUDIO.
        shadowOf(editor).callOnActivityResult(Picker.PICK_AUDIO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // items is the total expected afterwards, so callers that already added a sound pass 2.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.SoundFxArray.size() == items;
            }
        });
    }

    @Test
    public void musicFromTheDeviceBecomesAnItem() throws Exception {
        pickMusic(1);
        // The item takes the song's 2-second length.
        assertEquals(2f, editor.SoundFxArray.get(0).getDuration(), 0.15);
    }

    @Test
    public void previewDrawsTextsAndStartsSoundsAtTheirTimes() throws Exception {
        Clips.addText(host, editor, "HELLO");
        addListSound();
        // This image shows the rendered text while the preview plays.
        final ImageView overlay = (ImageView) editor.findViewById(R.id.iv_image2);
        editor.findViewById(R.id.tv_play).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.getDrawable() != null;
            }
        });
        // HELLO lasts from 0 to 2 seconds, so soon after play starts the overlay has drawn pixels.
        assertTrue(drawn(((BitmapDrawable) overlay.getDrawable()).getBitmap()));
        // At this point the sound item must report isAwalMulai as false.
        assertFalse(editor.SoundFxArray.get(0).isAwalMulai());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Past 2100 ms the text's 2-second span has ended, so the overlay must be blank.
                return editor.mPlayerView.getPlayer().getCurrentPosition() > 2100;
            }
        });
        assertFalse(drawn(((BitmapDrawable) overlay.getDrawable()).getBitmap()));

        // Stopping must halt playback before the timeline is scrubbed.
        editor.findViewById(R.id.tv_stop).performClick();
        assertFalse(editor.mPlayerView.getPlayer().isPlaying());
        View timeline = editor.findViewById(R.id.fl_timeline);
        // x position of the first thumbnail, where the drag begins.
        float start = editor.ImageArray.get(0).getX();
        float second = EditFixActivity.dpToPx(editor, 70);
        // The test expects a drag ending at half the editor width minus one second's worth of
        // pixels to land on the 1-second mark.
        float oneSecond = editor.width / 2 - second;
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, start, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, oneSecond, 10, 0));
        // While the drag is held, the time label reads 1.0, and the text, which is active at 1
        // second, stays visible along with its time button.
        assertEquals("1.0", ((TextView) editor.findViewById(R.id.tv_waktu)).getText().toString());
        assertEquals(View.VISIBLE, editor.TextArray.get(0).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_time).getVisibility());
        // Releasing the drag seeks the player to about 1000 ms.
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, oneSecond, 10, 0));
        host.run(100);
        assertEquals(1000, editor.mPlayerView.getPlayer().getCurrentPosition(), 100);
    }

    @Test
    public void exportMixesTheSoundsAndKeepsTheEdit() throws Exception {
        Clips.addText(host, editor, "HELLO");
        addListSound();
        // Device music becomes the second sound item, hence 2.
        pickMusic(2);
        // Saving mixes the sounds and hands the edit to the application object before the editor
        // finishes.
        editor.findViewById(R.id.iv_save).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        LogoApplication app = (LogoApplication) editor.getApplication();
        // The mixed audio must be written to VideoFX/temp/result.mp4 on external storage, and that
        // path is stored on the application.
        File mixed = new File(Environment.getExternalStorageDirectory(), "VideoFX/temp/result.mp4");
        assertEquals(mixed.getPath(), app.getSoundPath());
        assertTrue(mixed.exists());
        assertTrue(Clips.hasAudio(mixed.getPath()));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // After the editor closes, the text item carries a rendered bitmap and both sound items
        // stay on the application.
        assertNotNull(app.getTextFxArray().get(0).getBitmap());
        assertEquals(2, app.getSoundFxArray().size());
    }
}
