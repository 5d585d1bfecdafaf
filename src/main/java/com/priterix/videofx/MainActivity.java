/*
 * Runs the app as a chain of activities started for result: the gallery's clip goes to the editor,
 * and after the editor returns, a background render burns the editor's texts (and the mixed sound,
 * if any) into the clip before the share screen opens. The video field carries the gallery's path
 * from the first result through to the render. The editor's result data is never read; render
 * pulls everything else from the shared LogoApplication state instead.
 */
package com.priterix.videofx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.FrameLayout2;

import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary2;

import java.io.File;
import java.util.ArrayList;

/**
 * The start: gallery, then the editor on the clip it returns, then the render of the editor's
 * export, then the share screen on the rendered video. Back on the gallery or the editor ends it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The request codes tell onActivityResult which screen has just returned.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_EDITOR = 2;
    private String video;
    private ProgressDialog progressExport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressExport = new ProgressDialog(this);
        // Only on first creation, so a recreated activity does not open a second gallery.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, GalleryActivity.class), REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel from either the gallery or the editor ends the app instead of going back a
        // step.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == REQUEST_GALLERY) {
            video = data.getStringExtra("result");
            Intent intent = new Intent(this, EditFixActivity.class);
            intent.putExtra("uri", video);
            startActivityForResult(intent, REQUEST_EDITOR);
        } else if (requestCode == REQUEST_EDITOR) {
            render();
        }
    }

    /**
     * Burns the exported texts into the clip, with the mixed sound when the export mixed one.
     */
    private void render() {
        final LogoApplication app = (LogoApplication) getApplication();
        // The three parallel arrays are indexed by text item, each holding its bitmap, start and
        // duration in seconds; with two texts, each array has length 2.
        ArrayList<FrameLayout2> texts = app.getTextFxArray();
        final Bitmap[] bitmaps = new Bitmap[texts.size()];
        final float[] awals = new float[texts.size()];
        final float[] durations = new float[texts.size()];
        for (int i = 0; i < texts.size(); i++) {
            bitmaps[i] = texts.get(i).getBitmap();
            awals[i] = texts.get(i).getAwal();
            durations[i] = texts.get(i).getDuration();
        }
        // A sound path is passed only when at least one sound item exists; otherwise null is
        // passed.
        final String sound = app.getSoundFxArray().size() > 0 ? app.getSoundPath() : null;
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!folder.exists()) folder.mkdirs();
        // Each render gets a new timestamped output name, while temp.mp4 is the same intermediate
        // path on every run.
        final String outPut = folder.getAbsolutePath() + "/VideoFX" + System.currentTimeMillis() + ".mp4";
        final String temp = folder.getAbsolutePath() + "/temp.mp4";

        progressExport.setMessage("Export Video...");
        // Not cancelable, so the user cannot dismiss the dialog while the render runs.
        progressExport.setCancelable(false);
        progressExport.show();
        new CGEFFmpegNativeLibrary2(new exportCallback() {
            @Override
            public void callbackCall(final int progress) {
                // The progress update goes through runOnUiThread so the dialog is only touched on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressExport.setMessage("Export Video " + progress + "%");
                    }
                });
            }
        });
        // The native render call blocks until it is done, so it runs on its own thread while the
        // UI thread keeps updating the progress text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean hasil = CGEFFmpegNativeLibrary2.generateVideoWithFilter(video, outPut, temp, 0, null, null, 0, false,
                        app.getImageFilter(), 30, bitmaps, awals, durations, sound);
                // The boolean result is only logged; the share screen opens with outPut either
                // way.
                Log.d("pesan", "render=" + hasil);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressExport.dismiss();
                        Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                        intent.putExtra("uri", outPut);
                        startActivity(intent);
                        // Finishing here means that Back from the share screen does not return to
                        // this empty activity.
                        finish();
                    }
                });
            }
        }).start();
    }
}
