/*
 * Lets the user pick videos from the device's MediaStore, queue them, and return one resulting
 * video path to the caller through setResult. At creation, getVideoBuckets fills GalleryList with
 * one header per album followed by that album's videos, and addMerge seeds the horizontal queue
 * from the application's stored list. Tapping a video appends it to videoList, and tapping a
 * queued item removes it. The done button either passes one video back or merges several through
 * CGEFFmpegNativeLibrary3, first giving each silent input an audio track with FFmpeg; when the
 * application holds sound effects, reFixSound mixes them into a separate file before finishing.
 * The LogoApplication instance is shared state: it supplies and receives the video list, the
 * sound-effect list, the temp-file counter and the mixed sound path.
 */
package com.priterix.videofx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.priterix.videofx.adapter.ExampleAdapter;
import com.priterix.videofx.adapter.VideoAdapter2;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.ClickCallback;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.Item;
import com.priterix.videofx.model.VideoData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.wysaid.callback.exportCallback;
import org.wysaid.nativePort.CGEFFmpegNativeLibrary3;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Static, so it outlives the activity; getVideos clears it and appends one false per video it
     * adds, in the same order as those videos.
     */
    public static List<Boolean> selected = new ArrayList<>();
    /**
     * Static, and replaced by getVideos on each call with the paths that call found, so after
     * getVideoBuckets it holds only the last album read.
     */
    public static List<String> videosList = new ArrayList<>();
    private ExampleAdapter GalleryAdapter;
    private RecyclerView GalleryRecyclerView;
    /**
     * Backing list of the grid. Item type 0 is an album header whose content is the album name,
     * and type 1 is a video whose content is its file path; the span lookup and the click handler
     * both switch on this type.
     */
    private ArrayList<Item> GalleryList = new ArrayList<>();
    /**
     * Filled by getVideoBuckets with the first existing file path seen for each album, in the same
     * order as bucketNames.
     */
    private List<String> bitmapList = new ArrayList<>();
    private List<String> bucketNames = new ArrayList<>();
    /**
     * Columns for the album query; getVideoBuckets reads index 0 as the album name and index 1 as
     * the file path.
     */
    private final String[] projection = {MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};
    /**
     * Columns for the per-album video query; only index 1, the file path, is read.
     */
    private final String[] projection2 = {MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA};

    private VideoAdapter2 videoAdapter;
    /**
     * The queue of videos to merge, in merge order. The done button reads it, and the silent-audio
     * step rewrites entries' titles to point at temporary copies.
     */
    private ArrayList<VideoData> videoList = new ArrayList<>();
    private RecyclerView videoRecyclerView;
    /**
     * Set by the merge worker before each FFmpeg run and cleared on the UI thread in onFinish;
     * volatile so the worker's polling loop sees that write.
     */
    volatile boolean waiting = false;
    /**
     * Path of the merged output, fixed once in onCreate from the current time, so every merge
     * started from this activity instance writes to the same file.
     */
    String outPutFile;
    ProgressDialog progressExport;
    ImageView ivDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);

        // Runs before the adapter exists, loading all albums and their videos into GalleryList
        // synchronously on the main thread.
        getVideoBuckets();
        // Appended after all albums, so it is the last grid entry: a header with empty content.
        GalleryList.add(new Item(0, ""));

        GalleryRecyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        GalleryAdapter = new ExampleAdapter(GalleryActivity.this, GalleryList);
        GridLayoutManager galleryLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        galleryLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Headers fill the whole 3-column row, and videos take one cell each.
            @Override public int getSpanSize(int position) {
                switch (GalleryAdapter.getItemViewType(position)) {
                    case 0: {
                        return 3;
                    }
                    case 1: {
                        return 1;
                    }
                }
                return -1;
            }
        });
        GalleryRecyclerView.setLayoutManager(galleryLayoutManager);
        GalleryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        GalleryRecyclerView.setAdapter(GalleryAdapter);

        GalleryRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, GalleryRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only video entries react; taps on album headers fall through the switch.
                        switch(GalleryList.get(position).getType()) {
                            case 1:
                                // Without the merge_v1 flag the queue is capped at three videos,
                                // and a fourth tap is ignored.
                                if (!iapvar.merge_v1) if (videoList.size() >= 3) return;
                                Log.d("pesan", "isi=" + GalleryList.get(position).getIsi());
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(GalleryActivity.this, Uri.parse(GalleryList.get(position).getIsi()));
                                // Duration in milliseconds as text, read here so the queued
                                // VideoData carries the clip length that later becomes its end
                                // time in the merge.
                                long timeInMillisec = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                try {
                                    retriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The int cast keeps the value for any clip shorter than
                                // Integer.MAX_VALUE milliseconds, about 24.8 days.
                                int sc = (int) timeInMillisec;
                                // Appends at the end, so queue order is tap order; the path is
                                // passed twice, followed by 0 and the duration twice.
                                videoList.add(videoList.size(), new VideoData(GalleryList.get(position).getIsi(), GalleryList.get(position).getIsi(), 0, sc, sc));
                                videoAdapter.notifyDataSetChanged();
                                break;
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {}
                }));

        // videos chosen for merging
        videoRecyclerView = (RecyclerView) findViewById(R.id.rv_merge);
        videoAdapter = new VideoAdapter2(this, videoList, new ClickCallback() {
            @Override
            public void Clicked(int position) {
                // The position comes from VideoAdapter2's callback, and the whole list is redrawn
                // afterward rather than animating one removal.
                videoList.remove(position);
                videoAdapter.notifyDataSetChanged();
            }
        });
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        videoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        videoRecyclerView.setAdapter(videoAdapter);

        // Output folder at the external storage root, named after the app's display-name string.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!folder.exists()) folder.mkdirs();
        // For example VideoFX1700000000000.mp4; the timestamp is taken once here, not once per
        // merge.
        File currentPath=new File(folder.getAbsolutePath()+"/VideoFX"+System.currentTimeMillis()+".mp4");
        outPutFile=currentPath.getAbsolutePath();
        progressExport = new ProgressDialog(this);

        ivDone=(ImageView)findViewById(R.id.iv_done);
        // With an empty queue neither branch below runs, and the button does nothing.
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // several videos: merge them
                if (videoList.size() > 1) {

                    // The dialog can't be closed by back or outside taps; it goes away only in the
                    // completion paths that call dismiss.
                    progressExport.setMessage("Merge Video...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();

                    // Runs off the UI thread because each FFmpeg step is awaited by polling and
                    // the native merge is called directly here; UI updates go back through
                    // runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // give videos without sound a silent audio track
                            for (int k2 = 0; k2 < videoList.size(); k2++) {
                                // Entries are handled in queue order, one FFmpeg run at a time,
                                // because the loop blocks on waiting before moving to the next
                                // entry.
                                if (!checkSound(videoList.get(k2).getTitle())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressExport.setMessage("Processing Audio...");
                                        }
                                    });
                                    // Copies the bundled asset to MusicVideoMaker/temp, which also
                                    // creates that folder before the output path below is built
                                    // inside it.
                                    File ff = createFileFromInputStream("soundkosong2.mp4", "soundkosong2.mp4");
                                    File folder = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
                                    if(!folder.exists()) folder.mkdirs();
                                    // The application's jumlahExternal counter keeps temp names
                                    // distinct across calls; for example, a counter of 4 gives
                                    // vidsementara4.mp4 and leaves the counter at 5.
                                    final File currentPath=new File(folder.getAbsolutePath()+"/vidsementara"+((LogoApplication)getApplication()).jumlahExternal+".mp4");
                                    ((LogoApplication)getApplication()).jumlahExternal++;
                                    String cmd="-i " + ff + " -codec copy -shortest "+currentPath.getAbsolutePath();
                                    Log.d("pesanv", "cmd="+cmd);
                                    String[] split = cmd.split(" ");
                                    // Final arguments are -y -i <video> -i <asset> -codec copy
                                    // -shortest <temp>. The video is input 0 and the asset input
                                    // 1, streams are copied without re-encoding, and output stops
                                    // at the shorter input; the three extra slots hold the prefix
                                    // that the split string lacks.
                                    String[] cmd1 = new String[split.length + 3];
                                    cmd1[0] = "-y";
                                    cmd1[1] = "-i";
                                    cmd1[2] = videoList.get(k2).getTitle();
                                    for (int i = 0; i < split.length; i++) {
                                        cmd1[i + 3] = split[i];
                                    }
                                    final int k3=k2;
                                    // Raised before execute so the loop below waits until onFinish
                                    // clears it.
                                    waiting=true;
                                    try {
                                        Log.e("cmd1 ", " : "+cmd1);
                                        FFmpeg.getInstance(GalleryActivity.this).execute(cmd1, new ExecuteBinaryResponseHandler() {
                                            @Override
                                            public void onFailure(String message) {
                                                Log.d("pesano", "cmd =" + message);
                                            }

                                            @Override
                                            public void onSuccess(String message) {
                                                Log.d("pesano", "cmd =" + message);
                                            }

                                            @Override
                                            public void onProgress(String message) {
                                                Log.d("pesano", "cmd =" + message);
                                            }

                                            @Override
                                            public void onStart() {}

                                            @Override
                                            public void onFinish() {
                                                // onFinish runs after success and after failure
                                                // alike, so the entry is pointed at the temp file in
                                                // both cases.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The title is changed on the UI thread before
                                                        // waiting is cleared, so the worker reads the new
                                                        // path once its loop ends.
                                                        videoList.get(k3).setTitle(currentPath.getAbsolutePath());
                                                        Log.d("pesanx", "k3="+k3);
                                                        waiting=false;
                                                    }
                                                });
                                            }
                                        });
                                    } catch (FFmpegCommandAlreadyRunningException e) {
                                        e.printStackTrace();
                                    }
                                    // Polls every 10 ms until the UI thread reports that the
                                    // FFmpeg run finished.
                                    while (waiting) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            // export the merged video
                            String name[] = new String[videoList.size()];
                            // Parallel arrays per queued clip: the file path, a start of 0, and an
                            // end equal to the stored duration, passed to the native merge in
                            // queue order.
                            float awals[] = new float[videoList.size()];
                            float ahirs[] = new float[videoList.size()];
                            for (int k1 = 0; k1 < videoList.size(); k1++) {
                                name[k1] = videoList.get(k1).getTitle();
                                awals[k1] = 0;
                                ahirs[k1] = videoList.get(k1).getDuration();
                                Log.e("pesan", "name[k1]=" + name[k1] + ",ahirs[k1]=" + ahirs[k1]);
                            }

                            final exportCallback ca=new exportCallback() {
                                @Override
                                public void callbackCall(final int back) {
                                    // back is shown as a percentage, and any value above 100 is
                                    // treated as completion.
                                    Log.d("pesano", "back="+back);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressExport.setMessage("Merge Video "+back+"%");
                                            // On completion, the queue is stored back into the
                                            // application first, including any temp-file titles,
                                            // before the sound check.
                                            if (back>100) {
                                                ((LogoApplication)getApplication()).setVideosList(videoList);

                                                // With sound effects present, reFixSound mixes them
                                                // and finishes the activity itself, so the normal
                                                // result below is skipped.
                                                if (checkSoundEffect()) {
                                                    reFixSound(outPutFile);
                                                    return;
                                                }
                                                progressExport.dismiss();
                                                Intent resultIntent = new Intent();
                                                resultIntent.putExtra("result", outPutFile);
                                                setResult(Activity.RESULT_OK, resultIntent);
                                                finish();
                                            }
                                        }
                                    });
                                }
                            };

                            // ca is handed to the constructor and the instance itself is not kept;
                            // the merge is started by the static call below.
                            new CGEFFmpegNativeLibrary3(ca);
                            CGEFFmpegNativeLibrary3.generateVideoWithFilter3(outPutFile, name, awals, ahirs);
                        }
                    }).start();
                }

                // a single video
                if (videoList.size() == 1) {

                    // A single clip with audio is returned as it is, with no FFmpeg run.
                    if (checkSound(videoList.get(0).getTitle())) {
                        ((LogoApplication)getApplication()).setVideosList(videoList);

                        if (checkSoundEffect()) {
                            // reFixSound shows its own dialog and finishes with this path as the
                            // result.
                            reFixSound(videoList.get(0).getTitle());
                            return;
                        }
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("result", videoList.get(0).getTitle());
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                    else {
                        // A single silent clip goes through the same silent-audio FFmpeg step as
                        // the merge loop, but here the result is delivered from onFinish instead
                        // of by polling.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File ff = createFileFromInputStream("soundkosong2.mp4", "soundkosong2.mp4");

                                File folder = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
                                if(!folder.exists()) folder.mkdirs();
                                final File currentPath=new File(folder.getAbsolutePath()+"/vidsementara"+((LogoApplication)getApplication()).jumlahExternal+".mp4");
                                ((LogoApplication)getApplication()).jumlahExternal++;

                                String cmd="-i " + ff + " -codec copy -shortest "+currentPath.getAbsolutePath();
                                Log.d("pesanv", "cmd="+cmd);
                                String[] split = cmd.split(" ");
                                String[] cmd1 = new String[split.length + 3];
                                cmd1[0] = "-y";
                                cmd1[1] = "-i";
                                cmd1[2] = videoList.get(0).getTitle();
                                for (int i = 0; i < split.length; i++) {
                                    cmd1[i + 3] = split[i];
                                }
                                try {
                                    Log.e("cmd1", "cmd1 ="+cmd1);
                                    FFmpeg.getInstance(GalleryActivity.this).execute(cmd1, new ExecuteBinaryResponseHandler() {
                                        @Override
                                        public void onFailure(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                        }

                                        @Override
                                        public void onSuccess(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                        }

                                        @Override
                                        public void onProgress(String message) {
                                            Log.d("pesano", "cmd =" + message);
                                        }

                                        @Override
                                        public void onStart() {}

                                        @Override
                                        public void onFinish() {
                                            Log.d("pesano", "finish =" + System.currentTimeMillis());
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs after success and after failure alike, so the
                                                    // returned path is always the temp file name.
                                                    videoList.get(0).setTitle(currentPath.getAbsolutePath());
                                                    ((LogoApplication)getApplication()).setVideosList(videoList);

                                                    if (checkSoundEffect()) {
                                                        reFixSound(videoList.get(0).getTitle());
                                                        return;
                                                    }
                                                    Intent resultIntent = new Intent();
                                                    resultIntent.putExtra("result", videoList.get(0).getTitle());
                                                    setResult(Activity.RESULT_OK, resultIntent);
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                } catch (FFmpegCommandAlreadyRunningException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            }
        });

        addMerge();
    }

    /**
     * True when at least one sound effect is queued in the application's sound list.
     */
    boolean checkSoundEffect() {
        ArrayList<FrameLayout2> soundFxArray = ((LogoApplication) getApplication()).getSoundFxArray();
        if (soundFxArray.size() > 0) return true;
        return false;
    }

    /**
     * Mixes every queued sound effect over the audio of video with FFmpeg into
     * MusicVideoMaker/temp/result.mp4, records that file as the application's sound path, then
     * finishes with video itself as the result. Does nothing when the sound list is empty.
     */
    void reFixSound(final String video) {
        ArrayList<FrameLayout2> soundFxArray = ((LogoApplication) getApplication()).getSoundFxArray();
        if (soundFxArray.size() > 0) {
            progressExport.setMessage("Mixing Sound...");
            progressExport.setCancelable(false);
            progressExport.setCanceledOnTouchOutside(false);
            progressExport.show();

            // Copying the asset also creates MusicVideoMaker/temp, the folder that hasil points
            // into.
            File ff = createFileFromInputStream("cover.png", "cover.png");
            File folder = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker");
            final String hasil=folder.getAbsolutePath()+"/temp/result.mp4";

            String cmd="-y -i "+video;
            // Inputs after the video: the looped cover image is input 1, and sound effect i is
            // input 2+i.
            String path="-loop 1 -i "+ff;
            String filter=" -filter_complex ";
            int no2=2;
            for (int i=0;i<soundFxArray.size();i++) {
                path=path+" -i "+soundFxArray.get(i).getPath();
                // The start offset is scaled by 1000 and rounded for adelay, which takes
                // milliseconds per channel. For example, 0.5 becomes 500, giving
                // [2:a]adelay=500|500[dl2] for the first effect.
                int L=Math.round(soundFxArray.get(i).getAwal()*1000);
                // A zero offset becomes 1.
                if (L==0) L=1;

                no2=2+i;
                filter=filter+"["+no2+":a]adelay=" + L + "|" + L + "[dl"+no2+"];";
            }
            // The video's own audio [0:a] leads the mix, followed by each delayed effect in list
            // order.
            filter=filter+"[0:a]";
            for (int i=0;i<soundFxArray.size();i++) {
                no2=2+i;
                filter=filter+"[dl"+no2+"]";
            }

            // With two effects this yields amix=inputs=3:duration=first, so the mix lasts as long
            // as the video's audio. The image is trimmed to one second of video, and both outputs
            // are mapped into hasil.
            filter=filter+"amix=inputs="+(soundFxArray.size()+1)+":duration=first[a1];[1:v]trim=duration=1[tmp]"+" -map [tmp] "+"-map [a1] "+hasil;
            Log.d("pesanp", "Inputcmd="+path);
            Log.d("pesanp", "Inputcmd="+filter);

            final String cmd3=path+filter;
            // Arguments are split on single spaces, so the paths placed in this string must be
            // free of spaces to stay one argument each.
            String[] split = cmd3.split(" ");
            // -y -i <video> is prepended as in the silent-audio step, making the video input 0,
            // ahead of the image at index 1.
            final String[] cmd1 = new String[split.length + 3];
            cmd1[0] = "-y";
            cmd1[1] = "-i";
            cmd1[2] = video;
            for (int i = 0; i < split.length; i++) {
                cmd1[i + 3] = split[i];
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("cmd1", "cmd1 ="+cmd1);
                        FFmpeg.getInstance(GalleryActivity.this).execute(cmd1, new FFmpegExecuteResponseHandler() {
                            @Override
                            public void onFailure(String message) {
                                Log.d("pesano", "cmd =" + message);
                            }

                            @Override
                            public void onSuccess(String message) {
                                Log.d("pesano", "cmd =" + message);
                            }

                            @Override
                            public void onProgress(String message) {
                                Log.d("pesano", "cmd =" + message);
                                // Only FFmpeg's status lines carry frame, fps and time fields; any
                                // other output is only logged.
                                if (message.contains("frame=") && message.contains("fps=") && message.contains("time=")) {
                                    // frame=  828 fps= 12 q=-0.0 Lsize=    2910kB time=00:00:34.50 bitrate= 690.8kbits/s dup=0 drop=1970 speed=0.508x
                                    String[] split=message.split(" ");
                                    // Splitting on single spaces keeps an empty token for each
                                    // extra space, so the field at index 14 depends on FFmpeg's
                                    // column padding; the part after its first "=" is shown, and
                                    // shorter lines are skipped.
                                    if (split.length>14) {
                                        String mo=split[14];
                                        final String[] s2=mo.split("=");
                                        Log.d("pesanp", "mo="+mo);
                                        if (s2.length>1) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressExport.setMessage("Mixing " + s2[1]);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onStart() {}

                            @Override
                            public void onFinish() {
                                Log.d("pesano", "finish =" + System.currentTimeMillis());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reached after success or failure; either way hasil is
                                        // recorded as the sound path and the unchanged video path
                                        // is returned.
                                        progressExport.dismiss();
                                        ((LogoApplication)getApplication()).setSoundPath(hasil);
                                        Intent resultIntent = new Intent();
                                        resultIntent.putExtra("result", video);
                                        setResult(Activity.RESULT_OK, resultIntent);
                                        finish();
                                    }
                                });
                            }
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Copies a bundled asset into MusicVideoMaker/temp under fname in 1 KB chunks, overwriting any
     * earlier copy, and returns the file, or null when an IOException occurs.
     */
    private File createFileFromInputStream(String asset, String fname) {
        try {
            InputStream inputStream = getAssets().open(asset);
            File folder = new File(Environment.getExternalStorageDirectory(), "MusicVideoMaker/temp");
            if(!folder.exists()) folder.mkdirs();
            File f = new File(folder.getAbsolutePath() + "/" + fname);
            OutputStream outputStream = new FileOutputStream(f);
            byte buffer[] = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while((length=inputStream.read(buffer)) > 0) {
                outputStream.write(buffer,0,length);
            }
            outputStream.close();
            inputStream.close();
            return f;
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Reports whether the file has an audio track: METADATA_KEY_HAS_AUDIO is "yes" when it does
     * and null otherwise, so any other value counts as silent.
     */
    public boolean checkSound(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The plain path is parsed as a Uri and resolved against this activity's context.
        retriever.setDataSource(GalleryActivity.this, Uri.parse(path));
        String hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (hasAudio == null) {
            return false;
        } else {
            if (hasAudio.equals("yes")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Seeds the queue from the application's video list, dropping its last entry when it holds
     * more than one; for example, three stored videos show as two, while a single stored video
     * stays.
     */
    private void addMerge() {
        videoList.clear();
        // The list is cleared first, so a repeated call doesn't duplicate entries.
        videoList.addAll(0, ((LogoApplication)getApplication()).getVideosList());
        if (videoList.size()>1) {
            videoList.remove(videoList.size()-1);
        }
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the videos of one album from both external and internal storage, appending a type 1
     * Item and a false selection flag for each, and replaces videosList with the same paths.
     */
    public void getVideos(String malbume) {
        selected.clear();
        Uri uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uriInternal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        // Sorted by date added, ascending; the Images constant names the same date_added column
        // that all media types share.
        Cursor cursor1 = getContentResolver().query(uriExternal, projection2, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{malbume}, MediaStore.Images.Media.DATE_ADDED);
        Cursor cursor2 = getContentResolver().query(uriInternal, projection2, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{malbume}, MediaStore.Images.Media.DATE_ADDED);

        Cursor[] cursorArray = {cursor1, cursor2};
        // MergeCursor yields the external rows first, then the internal ones.
        Cursor cursor = new MergeCursor(cursorArray);
        ArrayList<String> paths = new ArrayList<String>(cursor.getCount());
        HashSet<String> albumSet = new HashSet<String>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(projection2[1]));
            // Files missing on disk are skipped, and a path seen in both stores is kept once.
            if (new File(path).exists() && !albumSet.contains(path)) {
                paths.add(path);
                albumSet.add(path);
                GalleryList.add(new Item(1, path));
                selected.add(false);
                Log.d("pesan", "path="+path);
            }
        }
        cursor.close();
        if (paths==null) paths=new ArrayList<>();
        videosList.clear();
        videosList.addAll(paths);
    }


    /**
     * Builds the album list. For each distinct album name with an existing file, it appends a
     * header Item and then, right after it, that album's videos through getVideos, so the grid
     * reads as a header followed by its videos.
     */
    public void getVideoBuckets() {
        Uri uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri uriInternal = MediaStore.Video.Media.INTERNAL_CONTENT_URI;

        // No selection, so every video row is read; each album appears once per video and is
        // collapsed below.
        Cursor cursor1 = getContentResolver().query(uriExternal, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
        Cursor cursor2 = getContentResolver().query(uriInternal, projection, null, null, MediaStore.Images.Media.DATE_ADDED);

        Cursor[] cursorArray = {cursor1, cursor2};
        Cursor cursor = new MergeCursor(cursorArray);

        ArrayList<String> bucketNameList = new ArrayList<String>(cursor.getCount());
        // Local list shadowing the field of the same name; its contents are copied into the field
        // after the loop.
        ArrayList<String> bitmapList = new ArrayList<String>(cursor.getCount());

        HashSet<String> albumSet = new HashSet<String>();

        File file;
        while (cursor.moveToNext()) {
            String album = cursor.getString(cursor.getColumnIndex(projection[0]));
            String path = cursor.getString(cursor.getColumnIndex(projection[1]));

            file = new File(path);
            // An album is added at its first row whose file exists. Rows with missing files don't
            // mark the album as seen, so a later row can still add it.
            if (file.exists() && !albumSet.contains(album)) {
                bucketNameList.add(album);
                bitmapList.add(path);
                albumSet.add(album);
                GalleryList.add(new Item(0, album));
                Log.d("pesan", "album="+album);

                // Called inside the loop so each header is directly followed by its own videos in
                // GalleryList.
                getVideos(album);
            }
        }
        cursor.close();

        if (bucketNameList==null) bucketNames=new ArrayList<>();

        // The fields' contents are replaced with this scan's results rather than appended to.
        bucketNames.clear();
        this.bitmapList.clear();
        bucketNames.addAll(bucketNameList);
        this.bitmapList.addAll(bitmapList);
    }
}
