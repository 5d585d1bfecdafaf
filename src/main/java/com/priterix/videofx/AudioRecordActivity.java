/*
 * Records microphone audio as AAC in an MPEG-4 file in a temp folder under the app-named directory
 * on external storage. Whether the recorder field is null is the only state the single control
 * reads: startRecording fills it, while stopRecording and a failed prepare clear it again. A stop
 * always finishes the screen, so each launch records at most one file.
 */
package com.priterix.videofx;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into the app's temp folder; the one control starts and stops, and the
 * stop returns the file path in the "result" extra.
 */
public class AudioRecordActivity extends AppCompatActivity {
    private MediaRecorder recorder = null;
    private String outPut;
    private TextView tvRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record);

        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/temp");
        if (!folder.exists()) folder.mkdirs();
        // The path is fixed once per launch and carries the current millisecond count, so a new
        // launch never reuses an earlier file name.
        outPut = folder.getAbsolutePath() + "/record" + System.currentTimeMillis() + ".m4a";

        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null recorder means idle, so the tap starts; otherwise a recording is running
                // and the tap stops it.
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        // MediaRecorder needs source, then output format, then encoder, then output file before
        // prepare; in any other order it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outPut);
        try {
            recorder.prepare();
            recorder.start();
            tvRecord.setText("Stop");
        } catch (IOException e) {
            // After a failed prepare the half-built recorder is released and nulled, so the label
            // stays unchanged and the next tap starts over cleanly.
            Log.d("pesan", "record gagal=" + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Reached only while recording; stop must come before release, and the recorder is nulled so
     * onDestroy does not release it twice.
     */
    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        Intent intent = new Intent();
        intent.putExtra("result", outPut);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving while recording only frees the recorder; no result is set, so the caller
        // receives RESULT_CANCELED.
        if (recorder != null) recorder.release();
    }
}
