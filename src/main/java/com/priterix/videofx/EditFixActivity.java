/*
 * Runs the editing screen for a video: it takes the video URI and an optional trim from the
 * intent, fills a strip with one thumbnail per second in a background thread, and lets the user
 * place text captions and sound clips as bars on that strip. Positions convert to time by one
 * rule: a dpToPx(70) thumbnail spans waktuItem milliseconds, and the screen centre is the
 * playhead. Scrubbing, the player's frame callback and pelengkapPindah move thumbnails and bars
 * together. Export renders each caption to a bitmap, stores texts and sounds in LogoApplication,
 * mixes sounds with FFmpeg when any exist, and finishes with RESULT_OK.
 */
package com.priterix.videofx;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appyvet.materialrangebar.RangeBar;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;
import com.priterix.videofx.adapter.ColorAdapter;
import com.priterix.videofx.adapter.FontAdapter;
import com.priterix.videofx.adapter.OverlayAdapter;
import com.priterix.videofx.application.LogoApplication;
import com.priterix.videofx.custom.CustomFrame;
import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.custom.ImageView2;
import com.priterix.videofx.custom.RecyclerItemClickListener;
import com.priterix.videofx.iap.iapvar;
import com.priterix.videofx.model.DataItem;
import com.priterix.videofx.model.InputVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Implements AudioPickerCallback so songs chosen with the picker come back through onAudiosChosen.
 * All editor state lives in fields of the activity that the many anonymous listeners below read
 * and write directly, so a change to a shared field such as indexselect, _xDelta or indexselectImg
 * is seen by every handler that uses it.
 */
public class EditFixActivity extends AppCompatActivity implements AudioPickerCallback {
    /**
     * Width divided by height of the fitted preview size computed in addPlayer; it stays 0 until
     * addPlayer has run. For a 1080 by 607 preview it is about 1.78.
     */
    public float Aspect = 0;

    private static Bitmap bitmapUtama;
    private static Bitmap bitmapFilter;
    private static boolean utamaMain;

    private ProgressBar progress;
    private ProgressBar progress1;
    private ProgressBar progres;

    private Uri mVideoUri;
    private ImageView mVideoView;

    VideoPlayerGLSurfaceView2 mPlayerView;
    private ImageView tvExport;
    private ImageView tvPlay;
    private ImageView tvStop;
    private Bitmap cacheBitmap;
    private RangeBar rbRange;
    private TextView tvRange;

    LinearLayout llMainTextTool;
    LinearLayout llAnimation;

    private ImageView ivImage2;

    private AudioPicker audioPicker;

    private static final int INTERVAL = 50;

    LinearLayout llFilterTool;
    LinearLayout llOverlayTool;

    private int overlaySelected = 0;
    private ArrayList<DataItem> overlayList = new ArrayList<>();
    private OverlayAdapter overlayAdapter;
    private RecyclerView overlayRecyclerView;

    private ImageView overlayclose, overlaydone, filterclose, filterdone;

    ImageView tvAnimationclose, tvAnimationdone, tvRangeclose, tvRangedone, tvColorclose, tvColordone, tvFontclose, tvFontdone;

    private LinearLayoutManager mLayoutManager2;

    private String output2;

    private ArrayList<DataItem> fontList = new ArrayList<>();
    private FontAdapter fontAdapter;
    private RecyclerView fontRecyclerView;

    private ArrayList<DataItem> colorList = new ArrayList<>();
    private ColorAdapter colorAdapter;
    private RecyclerView colorRecyclerView;

    /**
     * Thumbnail views of the strip, one per second of video, in time order. Element 0's x is the
     * reference that every bar position and every playhead time is measured from, so the code that
     * places or drags a text or sound bar reads element 0 and needs the strip to be built first.
     */
    ArrayList<ImageView> ImageArray = new ArrayList<>();
    /**
     * Timeline bars for captions, index-matched with TextArray. Each bar keeps its start (getAwal)
     * and length (getDuration) in seconds, and lastX, its offset in pixels from the first
     * thumbnail, which is what lets the bar follow the strip when it scrolls.
     */
    ArrayList<FrameLayout2> TextFxArray = new ArrayList<>();
    /**
     * Timeline bars for sound clips. Each holds its file path, start and duration in seconds, and
     * lastX like the caption bars; the export command adds the clips as inputs and playback starts
     * them, both in list order.
     */
    ArrayList<FrameLayout2> SoundFxArray = new ArrayList<>();

    /**
     * Bitmaps parallel to ImageArray; extractImage fills every slot with the first frame and then
     * replaces slot s in place when the frame for second s arrives.
     */
    ArrayList<Bitmap> ImageArrayBit = new ArrayList<>();
    /**
     * Caption views drawn inside cfDraw over the preview; the frame is captured per caption into a
     * bitmap before playback and export.
     */
    ArrayList<TextView> TextArray = new ArrayList<>();

    private LinearLayout llContainer;

    private TextView tvTime;
    FrameLayout flTimeline;
    FrameLayout flTimeline2;

    int jumlahExternal = 0;

    /**
     * Finger offsets captured on ACTION_DOWN and reused on ACTION_MOVE. The strip, caption and bar
     * handlers all share these two fields, so only one drag at a time can be tracked correctly.
     */
    private int _xDelta;
    private int _yDelta;
    private int _xDelta2;
    /**
     * Width in pixels of the bar being resized, taken when a resize handle is pressed; the new
     * width is this value plus or minus the finger's travel.
     */
    private int _wDelta;
    private Bitmap mainThumb;
    /**
     * Used in two ways: the rotate handle stores the angle offset in degrees between finger and
     * caption, and the size handle stores the finger's starting distance in pixels from the
     * caption's top-left corner.
     */
    private double _jarakAwal;
    private double _jarakAwalX;
    private double _jarakAwalY;
    /**
     * Caption text size in pixels at the start of a resize drag; the size handle grows or shrinks
     * it from this base.
     */
    private double _ukuranFontAwal = 0;
    private double _ukuranAwalX;
    private double _ukuranAwalY;

    LinearLayout llMusicToolButton;
    LinearLayout llRecordToolButton;
    LinearLayout llTextToolButton;
    LinearLayout llTextTool;
    LinearLayout llSoundTool;
    LinearLayout llSoundToolButton;
    LinearLayout llFont;
    LinearLayout llColor;

    LinearLayout llMainMenu;
    LinearLayout llTextMenu;

    LinearLayout llFadeInText;
    LinearLayout llFadeOutText;
    TextView tvAnimationButton;
    TextView tvFontButton;
    TextView tvColorButton;
    boolean addSoundBol = false;

    private ImageView ivScreen;
    private ImageView tvTimeline;
    CustomFrame cfDraw = null;
    String location;
    int lastTime = 0;
    private CustomFrame cfUi;

    private boolean mBackPressed;
    private long last = 0;
    View view;
    LayoutInflater layoutInflater;

    /**
     * When true, the next frame callback pauses the player and clears the flag, so after a resume
     * or a scrub only the frame at that point is shown instead of playback continuing.
     */
    private boolean baruSeek = true;
    /**
     * True until the first thumbnail reaches the UI thread. That first frame is copied into every
     * strip slot and also triggers the restore of captions and sounds saved in LogoApplication.
     */
    boolean barumulai = true;

    /**
     * draging marks a strip scrub between ACTION_DOWN and ACTION_UP on flTimeline; draging2 marks
     * a drag of a caption or sound bar body.
     */
    boolean draging = false;
    boolean draging2 = false;
    int durasisekarang = 0;
    int durationEf = 0;
    float duration;
    boolean editTextMode = false;

    /**
     * Index of the bar whose body or handle was last pressed. It is set from TextFxArray or
     * SoundFxArray depending on which kind of bar was touched, so it is only meaningful for the
     * list whose handler set it.
     */
    int indexselectImg = -1;

    private int filterSelected = 0;

    /**
     * Count of thumbnails, one per second of video rounded up. Playback stops updating captions,
     * sounds and the strip once the player's position passes jumlahframe times 1000 milliseconds.
     */
    int jumlahframe = 0;
    int jumlahdurasi = 0;
    boolean finishVideo = true;

    FrameLayout flSelector = null;
    private String newString;
    private ArrayList<InputVideo> inputVideos = new ArrayList<>();

    /**
     * Index into TextArray and TextFxArray of the selected caption, or -1 when none is selected.
     * It is set by touching a caption, by adding one, and by the playhead landing inside a
     * caption's time span.
     */
    private int indexselect = -1;
    Handler mHandler = new Handler();
    /**
     * Video rotation in degrees read from metadata in addPlayer; it stays 0 when the key is
     * missing or not a number.
     */
    int rotation = 0;

    /**
     * Screen width in pixels. width / 2 is the playhead's x on the strip, so a thumbnail or bar
     * under that x is the one at the current time.
     */
    int width;
    int Xo;

    ImageView tvSelectorR = null;
    ImageView tvSelectorX = null;
    ImageView tvSelectorS = null;
    LinearLayout llSelector = null;

    /**
     * Fitted preview width and height from addPlayer; the per-caption bitmaps and the bitmap built
     * during playback use this same size.
     */
    int Xahir = 0;
    /**
     * Frame size scaled so the longer side is at most 240; extractImage asks for thumbnails at
     * this size.
     */
    int XahirKecil = 0;
    /**
     * Frame size scaled so the longer side is at most 720 (Med) and at most 360 (MedMin).
     */
    int XahirMed = 0;
    int XahirMedMin = 0;
    /**
     * Raw size of the first frame as decoded in addPlayer.
     */
    int XahirVid = 0;
    int Yahir = 0;
    int YahirKecil = 0;
    int YahirMed = 0;
    int YahirMedMin = 0;
    int YahirVid = 0;

    MediaMetadataRetriever mediaMetadataRetriever;
    boolean loadingpreview = true;
    ProgressDialog progressExport;
    String resultString = "";

    /**
     * Properties of a caption saved by doubleTapText just before it removes the caption; addText
     * reapplies them when called with prosesHuruf true.
     */
    float lastEditProperty_X = 0;
    float lastEditProperty_Y = 0;
    float lastEditProperty_Rot = 0;
    float lastEditProperty_Size = 0;
    ColorStateList lastEditProperty_Color = null;
    Typeface lastEditProperty_Font = null;

    /**
     * Timeline bar properties saved by doubleTapText; addTextFx reapplies them when called with
     * prosesHuruf true so the edited caption keeps its place and length.
     */
    float lastEditProperty2_Duration = 0;
    int lastEditProperty2_Width = 0;
    float lastEditProperty2_LastX = 0;
    float lastEditProperty2_X = 0;
    float lastEditProperty2_Awal = 0;

    /**
     * Index of the last thumbnail changePreview acted on; it lets changePreview skip a thumbnail
     * it has already handled unless forced.
     */
    int lastTimeline = 0;

    /**
     * Cleared in onPause; the thumbnail loop in extractImage checks it after each frame and stops
     * there.
     */
    boolean sudahextract = true;
    Handler mHandlerEffect;
    int handlerCount = 0;
    /**
     * lastwaktu is the playback time in seconds from the last frame callback. lastWaktuSecond is
     * the playhead time in seconds from the last scrub or playback step; releasing the strip seeks
     * the player to it.
     */
    float lastwaktu = 0;
    float lastWaktuSecond = 0;

    private int selectedFilter = 0;
    private int lastWaktuPindah = 0;
    boolean forcestop = false;

    /**
     * rightDrag marks a resize in progress and is set by both the left and the right handle of a
     * caption bar; ACTION_UP on either handle clears it.
     */
    boolean leftDrag = false;
    boolean rightDrag = false;
    ArrayList<DataItem> soundList = new ArrayList<>();

    boolean timelineMove = false;

    AdView mAdView;
    ObjectAnimator anim;
    ObjectAnimator anim2;

    // width of one timeline thumbnail in milliseconds
    float waktuItem = 1000.0F;
    private long waktuTotal = 0;

    /**
     * Wires every view and listener, then defers the heavy work by 200 ms: addPlayer runs first
     * because extractImage reads the thumbnail size and rotation that addPlayer computes, and
     * extractImage builds the strip that most timeline handlers read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fix1);

        // The banner is made visible only from onAdLoaded, so a failed load leaves it as the
        // layout declares it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });

        // -1 means no trim was passed. Bundle.getInt returns 0 for a missing key, so extras
        // without start and end give 0 and 0 and fall through to the MediaPlayer branch because
        // end is 0.
        int start=-1;
        int end=-1;
        Bundle extras;
        // A recreated activity (one with saved state) finishes at once instead of restoring;
        // newString then stays null, so the check below also returns early.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras != null) {
                newString = extras.getString("uri");
                start=extras.getInt("start");
                end=extras.getInt("end");
            }

        } else {
            finish();
        }

        if (newString == null) {
            // no uri passed in the intent
            finish();
            return;
        }

        InputVideo inputVideo=new InputVideo(newString);
        // The caller's trim is used only when both values were passed and end is not 0. Otherwise
        // MediaPlayer reports the length in milliseconds and the end is set in seconds, so a 12500
        // ms video gets start 0 and end 12.5. If MediaPlayer.create returns null, no trim is set
        // on the InputVideo.
        if(start!=-1 && end!=-1 && end!=0) {
            Log.d("pesan","s="+start+",e="+end);
            inputVideo.setvStart(start);
            inputVideo.setvEnd(end);
        }
        else  if (newString != null) {
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(newString));
            if(mediaPlayer!=null) {
                duration = mediaPlayer.getDuration();
                Log.d("pesan", "duration=" + duration);
                inputVideo.setvStart(0);
                inputVideo.setvEnd(duration / 1000);
            }


            if (mediaPlayer!=null){
                mediaPlayer.release();
            }

        }  else {
            finish();
        }
        inputVideos.add(inputVideo);


        // Screen width in pixels, read once here and used as the playhead reference for the whole
        // screen.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;

        mainThumb = ThumbnailUtils.createVideoThumbnail(newString, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        mPlayerView = (VideoPlayerGLSurfaceView2) findViewById(R.id.videoGLSurfaceView);
        // Layers the GL surface as a media overlay, which is still below the window's own views,
        // so the caption frame and selector drawn in the window appear over the video.
        mPlayerView.setZOrderOnTop(false);
        mPlayerView.setZOrderMediaOverlay(true);

        cfDraw = (CustomFrame) findViewById(R.id.cf_draw);
        flSelector = (FrameLayout) findViewById(R.id.fl_selector);
        llSelector = (LinearLayout) findViewById(R.id.ll_selector);

        tvSelectorX = (ImageView) findViewById(R.id.tv_selectorX);
        tvSelectorS = (ImageView) findViewById(R.id.tv_selectorS);
        tvSelectorR = (ImageView) findViewById(R.id.tv_selectorR);


        mVideoView = (ImageView) findViewById(R.id.video_view);
        progress = (ProgressBar) findViewById(R.id.secondBar);
        progress1 = (ProgressBar) findViewById(R.id.progres1);
        tvPlay = (ImageView) findViewById(R.id.tv_play);
        tvStop = (ImageView) findViewById(R.id.tv_stop);
        tvExport = (ImageView) findViewById(R.id.iv_save);
        progressExport = new ProgressDialog(this);
        ivScreen = (ImageView) findViewById(R.id.iv_screen);
        cfUi = (CustomFrame) findViewById(R.id.cf_ui);

        rbRange = (RangeBar) findViewById(R.id.rangebar);
        tvTimeline = (ImageView) findViewById(R.id.tv_time);
        ivImage2 = (ImageView) findViewById(R.id.iv_image2);

        progres = (ProgressBar) findViewById(R.id.pb_progress);

        llTextToolButton = (LinearLayout) findViewById(R.id.iv_texttool);
        llSoundToolButton = (LinearLayout) findViewById(R.id.iv_musictool);


        llMusicToolButton = (LinearLayout) findViewById(R.id.iv_music2tool);
        llRecordToolButton = (LinearLayout) findViewById(R.id.iv_recordtool);
        tvAnimationButton = (TextView) findViewById(R.id.tv_animationbutton);
        tvFontButton = (TextView) findViewById(R.id.tv_fontbutton);
        tvColorButton = (TextView) findViewById(R.id.tv_colorbutton);
        flTimeline = (FrameLayout) findViewById(R.id.fl_timeline);
        flTimeline2 = (FrameLayout) findViewById(R.id.fl_timeline2);
        llFilterTool = (LinearLayout) findViewById(R.id.ll_filter);
        llMainTextTool = (LinearLayout) findViewById(R.id.ll_maintext);
        llOverlayTool = (LinearLayout) findViewById(R.id.ll_overlaytool);
        llAnimation = (LinearLayout) findViewById(R.id.ll_animation);
        llFont = (LinearLayout) findViewById(R.id.ll_fontchange);
        llColor = (LinearLayout) findViewById(R.id.ll_colorchange);
        llMainMenu = (LinearLayout) findViewById(R.id.ll_mainmenu);
        llTextMenu = (LinearLayout) findViewById(R.id.ll_textmenu);
        llFadeInText = (LinearLayout) findViewById(R.id.ll_fadeintext);
        llFadeOutText = (LinearLayout) findViewById(R.id.ll_fadeouttext);
        tvAnimationclose = (ImageView) findViewById(R.id.tv_animationclose);
        tvAnimationdone = (ImageView) findViewById(R.id.tv_animationdone);

        tvRangeclose = (ImageView) findViewById(R.id.tv_rangeclose);
        tvRangedone = (ImageView) findViewById(R.id.tv_rangedone);

        tvColorclose = (ImageView) findViewById(R.id.tv_colorclose);
        tvColordone = (ImageView) findViewById(R.id.tv_colordone);
        tvFontclose = (ImageView) findViewById(R.id.tv_fontclose);
        tvFontdone = (ImageView) findViewById(R.id.tv_fontdone);
        filterclose = (ImageView) findViewById(R.id.tv_filterclose);
        filterdone = (ImageView) findViewById(R.id.tv_filterdone);
        overlayclose = (ImageView) findViewById(R.id.tv_overlayclose);
        overlaydone = (ImageView) findViewById(R.id.tv_overlaydone);
        tvRange = (TextView) findViewById(R.id.textrange);
        tvTime = (TextView) findViewById(R.id.tv_waktu);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        // New captions default to pins 0 and 2, so a caption spans two seconds unless the range
        // bar is moved. The label shows right minus left index, so pins 1 and 4 read 3 S.
        rbRange.setRangePinsByIndices(0, 2);
        rbRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                tvRange.setText(rightPinIndex - leftPinIndex + " S");
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mainThumb.getWidth();
                mainThumb.getHeight();
                if (mainThumb.getWidth() >= mainThumb.getHeight()) {

                    int s = width;
                    int sn = mainThumb.getHeight();
                    int sd = mainThumb.getWidth();
                }
                if (mainThumb.getWidth() < mainThumb.getHeight()) {

                    int s = width;
                    int sn = mainThumb.getWidth();
                    int sd = mainThumb.getHeight();
                }
            }
        }, 2000);
        progress1.setVisibility(View.GONE);

        progressExport.setMessage("Importing");

        // Each panel's close and done buttons hide every panel through resetView and bring both
        // timelines back; the overlay and filter close buttons also reset their selection to 0,
        // while done keeps it.
        overlayclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                overlaySelected=0;
            }
        });
        overlaydone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        filterdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);


            }
        });
        filterclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                filterSelected=0;
            }
        });
        tvAnimationclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });
        tvAnimationdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
            }
        });

        tvRangeclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                flSelector.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
                cfDraw.removeView(TextArray.get(0));
                editTextMode = false;
            }
        });

        tvRangedone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                flSelector.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
                addTextFx(false);
                cfDraw.removeView(TextArray.get(0));
                TextArray.clear();
                editTextMode = false;
                for (int i = 0; i < ImageArray.size(); i++) {
                }

            }
        });

        tvColorclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });

        tvColordone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });


        tvFontclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });

        tvFontdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                flTimeline.setVisibility(View.VISIBLE);
                flTimeline2.setVisibility(View.VISIBLE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });


        // The two fade options only swap background colours to mark which one is chosen; no other
        // state is changed here.
        llFadeInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFadeInText.setBackgroundColor(Color.parseColor("#2f2d52"));
                llFadeOutText.setBackgroundColor(Color.parseColor("#191a2c"));
            }
        });

        llFadeOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llFadeInText.setBackgroundColor(Color.parseColor("#191a2c"));
                llFadeOutText.setBackgroundColor(Color.parseColor("#2f2d52"));
            }
        });


        // Each text tool button hides every other panel with resetView, then shows its own, so
        // only one panel is open at a time.
        tvAnimationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                llAnimation.setVisibility(View.VISIBLE);
            }
        });

        tvFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                llFont.setVisibility(View.VISIBLE);
            }
        });

        tvColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
                llColor.setVisibility(View.VISIBLE);
            }
        });



        // addcolor replaces colorList with a new list, so it has to run before ColorAdapter is
        // given the list; an adapter built earlier would keep the old empty list.
        addcolor();
        colorRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_color);
        colorAdapter = new ColorAdapter(EditFixActivity.this, colorList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(mLayoutManager);
        colorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        colorRecyclerView.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();

        // A picked colour applies only while a caption is selected (indexselect is not -1); with
        // no selection the tap is ignored.
        colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EditFixActivity.this, colorRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("pesan","pos="+position);
                if (indexselect!=-1) {

                    // keep the current alpha, take only the RGB of the picked color
                    int alpha=Color.alpha(TextArray.get(indexselect).getTextColors().getDefaultColor());
                    int picked = Color.parseColor(colorList.get(position).getTitle());

                    TextArray.get(indexselect).setTextColor(Color.argb(alpha, Color.red(picked), Color.green(picked), Color.blue(picked)));

                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        // The font adapter is created on the still-empty fontList; addFont later adds to that same
        // list object and calls notifyDataSetChanged, so the adapter sees the fonts.
        fontRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        fontAdapter = new FontAdapter(this, fontList);
        RecyclerView.LayoutManager mLayoutMan = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(mLayoutMan);
        fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
        fontRecyclerView.setAdapter(fontAdapter);
        fontRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EditFixActivity.this, fontRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                Log.d("pesan","pos="+fontList.get(position).getGenre());
                // fonts past the first eleven need the font purchase
                if ((position <= 10 || iapvar.font_v1) && indexselect != -1) {

                    TextArray.get(indexselect).setTypeface(Typeface.createFromAsset(getAssets(), "font/" + fontList.get(position).getGenre()));

                    // The selector is resized 50 ms after the typeface change, so it reads the
                    // caption's width and height after the new font has been measured. The bounds
                    // check guards against the caption being removed in between.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (indexselect >= 0 && indexselect < TextArray.size()) {
                                ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                                layoutParams.width = TextArray.get(indexselect).getWidth();
                                layoutParams.height = TextArray.get(indexselect).getHeight();
                                llSelector.setLayoutParams(layoutParams);
                                ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                                layoutParams2.width = (int) (layoutParams.width + dpToPx(EditFixActivity.this, 20));
                                layoutParams2.height = (int) (layoutParams.height + dpToPx(EditFixActivity.this, 20));
                                flSelector.setLayoutParams(layoutParams2);
                                flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                            }
                        }
                    }, 50);
                }


            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        addFont();
        tvTimeline.setVisibility(View.INVISIBLE);
        // The time button opens a dialog that shows the selected caption's start and end as
        // minutes and seconds and lets the user type new ones.
        tvTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditFixActivity.this);

                LayoutInflater inflater = getLayoutInflater();

                View view = inflater.inflate(R.layout.alert_label_time, null);
                builder.setView(view);
                final EditText etStartMenit = (EditText) view.findViewById(R.id.et_startmenit);
                final EditText etStartSecond = (EditText) view.findViewById(R.id.et_startsecond);
                final EditText etEndMenit = (EditText) view.findViewById(R.id.et_endmenit);
                final EditText etEndSecond = (EditText) view.findViewById(R.id.et_endsecond);

                TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

                if (indexselect != -1) {
                    float start_time = TextFxArray.get(indexselect).getAwal();
                    Log.d("pesan", "start time=" + start_time);
                    // Seconds split into whole minutes and remaining seconds: a start of 75.5 with
                    // duration 4 shows 01 and 15.50, and the end at 79.5 shows 01 and 19.50.
                    int startMenit = (int) start_time / 60;
                    int endMenit = (int) (TextFxArray.get(indexselect).getDuration() + start_time) / 60;
                    float endSecond = (TextFxArray.get(indexselect).getDuration() + start_time) - (int) ((TextFxArray.get(indexselect).getDuration() + start_time) / 60) * 60;
                    float startSecond = start_time - startMenit * 60;
                    etStartMenit.setText(String.format("%02d", startMenit));
                    etStartSecond.setText(String.format("%.2f", startSecond));
                    etEndMenit.setText(String.format("%02d", endMenit));
                    etEndSecond.setText(String.format("%.2f", endSecond));
                }

                final AlertDialog alertDialog = builder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each field counts as 0 when it is empty or does not parse, because the
                        // parse exception is caught and the default kept.
                        if (indexselect != -1) {
                            float sm = 0;
                            float ss = 0;
                            if (etStartMenit.getText().toString() != "" && etStartMenit.getText().toString() != "00" && etStartMenit.getText().toString().length() != 0) {
                                try {
                                    sm = Float.parseFloat(etStartMenit.getText().toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                            if (etStartSecond.getText().toString() != "" && etStartSecond.getText().toString() != "00" && etStartSecond.getText().toString().length() != 0) {
                                try {
                                    ss = Float.parseFloat(etStartSecond.getText().toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }

                            float em = 0;
                            float es = 0;
                            if (etEndMenit.getText().toString() != "" && etEndMenit.getText().toString() != "00" && etEndMenit.getText().toString().length() != 0) {
                                try {
                                    em = Float.parseFloat(etEndMenit.getText().toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                            if (etEndSecond.getText().toString() != "" && etEndSecond.getText().toString() != "00" && etEndSecond.getText().toString().length() != 0) {
                                try {
                                    es = Float.parseFloat(etEndSecond.getText().toString());
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }
                            }
                            float waktuStartAwal = sm * 60 + ss;
                            float waktuAkirAwal = em * 60 + es;
                            // The change is applied only when the end is after the start;
                            // otherwise the bar is left as it was and the dialog still closes.
                            if (waktuAkirAwal > waktuStartAwal) {
                                ViewGroup.LayoutParams layoutParams = TextFxArray.get(indexselect).getLayoutParams();
                                // Width and x come from seconds at one dpToPx(70) per waktuItem
                                // milliseconds. With 70 dp = 140 px, start 2 and end 5 give a
                                // width of 420 px and an x 280 px right of the first thumbnail,
                                // and lastX is set to that same 280 px offset.
                                layoutParams.width = (int) (dpToPx(EditFixActivity.this, 70) * (waktuAkirAwal - waktuStartAwal) / (waktuItem / 1000));
                                TextFxArray.get(indexselect).setLayoutParams(layoutParams);
                                TextFxArray.get(indexselect).setDuration((waktuAkirAwal - waktuStartAwal));
                                TextFxArray.get(indexselect).setAwal((waktuStartAwal));
                                TextFxArray.get(indexselect).setX(ImageArray.get(0).getX() + (int) (dpToPx(EditFixActivity.this, 70) * (waktuStartAwal) / (waktuItem / 1000)));
                                TextFxArray.get(indexselect).setLastX((int) (ImageArray.get(0).getX() + (int) (dpToPx(EditFixActivity.this, 70) * (waktuStartAwal) / (waktuItem / 1000))) - ImageArray.get(0).getX());
                            }


                        }

                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });
        // Request code 1 opens AddSoundActivity, 3 opens AudioRecordActivity, and the picker uses
        // Picker.PICK_AUDIO; onActivityResult handles all three and each adds a sound bar.
        llSoundToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EditFixActivity.this, AddSoundActivity.class);
                startActivityForResult(i, 1);
            }
        });


        llMusicToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                pickFilesSingle();
            }


        });

        llRecordToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(EditFixActivity.this, AudioRecordActivity.class);
                startActivityForResult(i, 3);
            }


        });


        // Adding a caption hides the main menu, resets the range bar to two seconds and opens the
        // text dialog; Done creates the TextView and its timeline bar.
        llTextToolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pesan", "text");

                llMainMenu.setVisibility(View.GONE);
                rbRange.setRangePinsByIndices(0, 2);

                final AlertDialog.Builder builder = new AlertDialog.Builder(EditFixActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.alert_label_editor, null);
                builder.setView(view);

                final EditText editText = (EditText) view.findViewById(R.id.label_field);

                ImageView dialogbuttonClose = (ImageView) view.findViewById(R.id.d_close);
                ImageView dialogbuttonDone = (ImageView) view.findViewById(R.id.d_check);

                final AlertDialog alertDialog = builder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();


                // Focus and the soft keyboard are requested 100 ms after the dialog is shown, when
                // its EditText is attached.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                editText.requestFocus();

                                ((InputMethodManager) EditFixActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 100);


                dialogbuttonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Fullscreen is reapplied one second after the dialog closes, posted back
                        // to the UI thread, since the dialog and keyboard can clear the flag.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                                            }
                                        });

                                    }
                                }, 1000);
                        llFont.setVisibility(View.GONE);
                        llMainMenu.setVisibility(View.VISIBLE);
                        llTextMenu.setVisibility(View.GONE);
                    }
                });

                dialogbuttonDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // editTextMode is what lets new captions be dragged in their touch
                        // listener. It is set even when the text is empty, in which case no
                        // caption is added.
                        editTextMode = true;

                        if (editText.getText().toString().length() > 0) {
                            addText(editText.getText().toString(), editText.getWidth(), editText.getHeight(), false);
                            resetView();
                            llFont.setVisibility(View.VISIBLE);
                            llMainMenu.setVisibility(View.GONE);
                            llTextMenu.setVisibility(View.VISIBLE);
                            addTextFx(false);
                            fontAdapter.notifyDataSetChanged();
                            colorAdapter.notifyDataSetChanged();
                        }
                        alertDialog.dismiss();

                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                                            }
                                        });
                                    }
                                }, 1000);
                    }
                });
            }

        });

        // Stop pauses the video if it is playing, stops every sound clip player and shows the
        // caption frame again so captions can be edited.
        tvStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPlay.setVisibility(View.VISIBLE);
                tvStop.setVisibility(View.GONE);
                cfDraw.setVisibility(View.VISIBLE);
                ivImage2.setImageBitmap(null);
                if (mPlayerView != null && mPlayerView.getPlayer() != null && mPlayerView.getPlayer().isPlaying())
                    mPlayerView.getPlayer().pause();
                for (int i = 0; i < SoundFxArray.size(); i++) {
                    SoundFxArray.get(i).killMediaPlayer();
                }
            }
        });

        tvPlay.setVisibility(View.INVISIBLE);
        // Play deselects any caption, renders each caption into its own bitmap, rearms the sound
        // clips and restarts the video from the beginning; the frame callback set in onResume then
        // draws captions and starts sounds as time passes.
        tvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPlay.setVisibility(View.INVISIBLE);
                tvStop.setVisibility(View.VISIBLE);
                cfDraw.setVisibility(View.INVISIBLE);


                // Moving the selector to 5000 pixels puts it off screen, which hides it without
                // changing its visibility.
                if (indexselect != -1) {
                    indexselect = -1;
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                }
                indexselect = -1;
                Log.d("pesan","clicked");
                // render each text alone into its own overlay bitmap
                for (int i = 0; i < TextArray.size(); i++) {
                    for (int j = 0; j < TextArray.size(); j++) {
                        TextArray.get(j).setVisibility(View.INVISIBLE);
                    }
                    TextArray.get(i).setVisibility(View.VISIBLE);
                    Bitmap b = loadBitmapFromView(cfDraw);
                    // scaleCenterCrop takes height before width, so the caption bitmap comes out
                    // Xahir wide and Yahir tall, the same size as the bitmap the frame callback
                    // draws it into at 0, 0.
                    TextFxArray.get(i).setBitmap(scaleCenterCrop(b, Yahir, Xahir));
                }
                // awalMulai true lets each clip start once during this run; the frame callback
                // clears it when the clip starts.
                for (int i = 0; i < SoundFxArray.size(); i++) {
                    SoundFxArray.get(i).setAwalMulai(true);
                }
                // Setting the URI again restarts the video from its beginning, and playPrepared
                // starts it as soon as it is ready.
                mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
                    @Override
                    public void playPrepared(final MediaPlayer mp) {
                        mPlayerView.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        Log.d("pesanb","siap Play");
                        mp.start();

                    }
                }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
                    // When the video ends, the screen goes back to edit mode: play button shown,
                    // caption frame visible, overlay image cleared and every sound player stopped.
                    @Override
                    public void playComplete(MediaPlayer mp) {

                        Log.d("pesan","selesai");
                        tvPlay.setVisibility(View.VISIBLE);
                        tvStop.setVisibility(View.INVISIBLE);
                        cfDraw.setVisibility(View.VISIBLE);
                        ivImage2.setImageBitmap(null);
                        for (int i = 0; i < SoundFxArray.size(); i++) {
                            SoundFxArray.get(i).killMediaPlayer();
                        }

                    }

                    @Override
                    public boolean playFailed(MediaPlayer mp, int what, int extra) {
                        Log.d("pesanb","failed play");
                       return false;
                    }
                });


                Log.d("pesan", "mulai video");


            }
        });

        // Export captures each caption into a bitmap, hands texts and sounds to LogoApplication
        // and, if there are sounds, mixes them with FFmpeg before finishing.
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishVideo = true;
                Log.d("pesan", "Export-------");
                // Same per-caption capture as Play: all captions are hidden except one, the frame
                // is drawn to a bitmap, and the bitmap is stored on that caption's bar.
                if (TextArray.size() > 0) {
                    for (int i = 0; i < TextArray.size(); i++) {
                        for (int j = 0; j < TextArray.size(); j++) {
                            TextArray.get(j).setVisibility(View.INVISIBLE);
                        }
                        TextArray.get(i).setVisibility(View.VISIBLE);
                        Bitmap b = loadBitmapFromView(cfDraw);
                        TextFxArray.get(i).setBitmap(scaleCenterCrop(b, Yahir, Xahir));
                    }
                }

                // The lists are kept in LogoApplication, where extractImage reads them back when
                // this screen opens again; with no captions the stored lists are cleared so old
                // captions do not come back.
                if (TextArray.size() > 0 && TextFxArray.size() > 0) {
                    ((LogoApplication) getApplication()).setTextArray(TextArray);
                    ((LogoApplication) getApplication()).setTextFxArray(TextFxArray);
                } else {
                    ((LogoApplication) getApplication()).getTextArray().clear();
                    ((LogoApplication) getApplication()).getTextFxArray().clear();
                }

                if (SoundFxArray.size() > 0) {
                    ((LogoApplication) getApplication()).setSoundFxArray(SoundFxArray);
                } else {
                    ((LogoApplication) getApplication()).getSoundFxArray().clear();
                }

                // With at least one sound, a modal progress dialog blocks the screen while FFmpeg
                // mixes; without sounds the screen finishes at once.
                if (SoundFxArray.size() > 0) {

                    progressExport.setMessage("Mixing Sound...");
                    progressExport.setCancelable(false);
                    progressExport.setCanceledOnTouchOutside(false);
                    progressExport.show();

                    // cover.png is copied from assets to the temp folder and used as input 1, a
                    // looped still image.
                    File cover = createFileFromInputStream("cover.png", "cover.png");
                    File file = new File(Environment.getExternalStorageDirectory(),getString(R.string.app_name));

                    final String outPut = file.getAbsolutePath()+"/temp/result.mp4";

                    String videoInput = "-y -i " + newString;

                    String cmd2 = "-loop 1 -i " + cover;

                    // delay every sound effect to its start time, then mix with the video's audio
                    String fx = " -filter_complex ";
                    for (int j = 0; j < SoundFxArray.size(); j++) {
                        cmd2 += " -i " + SoundFxArray.get(j).getPath();
                        // Start times in seconds become milliseconds for adelay, and the same
                        // value is given for both channels: a start of 2.5 gives adelay=2500|2500.
                        // A start of 0 is sent as 1, so each delay is positive.
                        int waktu = Math.round(SoundFxArray.get(j).getAwal() * 1000);
                        if (waktu == 0) {
                            waktu = 1;
                        }
                        // Sound j is input j + 2, because input 0 is the video and input 1 is the
                        // cover image; its delayed stream is labelled dl2, dl3 and so on.
                        fx += "[" + (j + 2) + ":a]" + "adelay=" + waktu + "|" + waktu + "" + "[dl" + (j + 2) + "];";
                    }

                    // The video's own audio, stream 0:a, goes first in the mix, followed by every
                    // delayed clip.
                    fx += "[0:a]";
                    for (int i = 0; i < SoundFxArray.size(); i++) {
                        fx += "[dl" + (i + 2) + "]";
                    }
                    // With two sounds this builds [0:a][dl2][dl3]amix=inputs=3:duration=first[a1],
                    // so the mix lasts as long as the video's audio. trim=duration=1 keeps one
                    // second of the looped cover as the only video stream, and the output maps
                    // that still and the mixed audio.
                    fx += "amix=inputs=" + (SoundFxArray.size() + 1) + ":duration=first[a1];[1:v]trim=duration=1[tmp] -map [tmp] -map [a1] " + outPut;

                    String str = cmd2 + fx;
                    // The command is split on single spaces, so every path in it is kept free of
                    // spaces (copies of recordings and picked songs go to OutroVideoMaker/temp).
                    String[] komen = str.split(" ");
                    // Three extra slots in front hold -y -i and the video, making the video input
                    // 0; -y lets ffmpeg overwrite a result.mp4 left by an earlier export.
                    String[] komen2 = new String[komen.length + 3];
                    komen2[0] = "-y";
                    komen2[1] = "-i";
                    komen2[2] = newString;
                    final String[] complexCommand = komen2;
                    for (int j = 0; j < komen.length; j++) {
                        komen2[j + 3] = komen[j];
                    }
                    // The command is started from a new thread; every UI change in the callbacks
                    // goes through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                FFmpeg.getInstance(EditFixActivity.this).execute(complexCommand, new FFmpegExecuteResponseHandler() {
                                    @Override
                                    public void onSuccess(String message) {
                                        Log.d("pesano", "cmd =" + message);

                                    }


                                    @Override
                                    public void onProgress(String message) {
                                        Log.d("pesano", "cmd =" + message);
                                        // Only stats lines containing frame=, fps= and time= are
                                        // read. The line is split on spaces and the token at index
                                        // 14 is split on = to show the part after it; lines with
                                        // 14 or fewer tokens are skipped.
                                        if (message.contains("frame=") && message.contains("fps=") && message.contains("time=")) {
                                            String[] loop = message.split(" ");
                                            if (loop.length > 14) {
                                                String mo = loop[14];
                                                String[] mtl = mo.split("=");
                                                Log.d("pesanp", "mo=" + mo);
                                                if (mtl.length > 1) {
                                                    final String mt = mtl[1];
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressExport.setMessage("Mixing " + mt);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message) {
                                        Log.d("pesano", "cmd =" + message);

                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    // When FFmpeg finishes, the dialog closes, the mixed file's
                                    // path is stored in LogoApplication as the sound path, and the
                                    // screen ends with RESULT_OK.
                                    @Override
                                    public void onFinish() {
                                        Log.d("pesano", "finish =" + System.currentTimeMillis());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressExport.dismiss();
                                                ((LogoApplication) getApplication()).setSoundPath(outPut);
                                                setResult(RESULT_OK);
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
                } else {
                    // No sounds: no mixing is done, and the screen ends with RESULT_OK right away.
                    Log.d("pesanp", "gagal sound efects");
                    progressExport.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });


        // loadBinary prepares the FFmpeg binary that the export's execute call needs; its
        // callbacks are empty and an unsupported device only prints the exception.
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
        layoutInflater = getLayoutInflater();
        mediaMetadataRetriever = new MediaMetadataRetriever();
        if (newString != null) {
            mediaMetadataRetriever.setDataSource(EditFixActivity.this, Uri.parse(newString));
        } else {
            finish();
        }


        Log.d("pesan", "duration=" + duration);
        // Dragging the strip scrolls thumbnails and bars together and shows the time under the
        // screen centre; lifting the finger seeks the paused player to that time.
        flTimeline.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Raw screen coordinates minus the strip's offset from the root view give
                // coordinates local to the strip.
                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (ImageArray.size() > 0) {
                            // The offset is taken from the first thumbnail, so the whole strip
                            // moves as one block with the finger.
                            _xDelta = X - (int) ImageArray.get(0).getX();
                            _yDelta = Y - (int) ImageArray.get(0).getY();
                            draging = true;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (draging && !timelineMove) {
                            // keep the playhead (screen center) inside the thumbnail strip
                            if ((X - _xDelta)<=width/2 &&(X - _xDelta)+(ImageArray.size()*dpToPx(EditFixActivity.this,70))>=width/2 ){
                                // Thumbnail i sits i times dpToPx(70) right of the first, and each
                                // bar sits at its lastX offset from it, so bars keep their time
                                // while the strip moves.
                                for (int i = 0; i < ImageArray.size(); i++) {
                                    ImageArray.get(i).setX(X - _xDelta + i * dpToPx(EditFixActivity.this, 70));
                                }
                                for (int i = 0; i < TextFxArray.size(); i++) {
                                    TextFxArray.get(i).setX(TextFxArray.get(i).getLastX()+(X - _xDelta));


                                }

                                for (int i = 0; i < SoundFxArray.size(); i++) {
                                    SoundFxArray.get(i).setX(SoundFxArray.get(i).getLastX()+(X - _xDelta));
                                }


                            }
                            // Time in seconds is the distance from the first thumbnail to the
                            // centre over one thumbnail width: with a 1080 px screen, 140 px
                            // thumbnails and the first at x 260, (540 - 260) / 140 = 2.0.
                            float waktu = (width/2 - ImageArray.get(0).getX()) / (dpToPx(EditFixActivity.this, 70));
                            Log.d("pesanA", "waktu=" + waktu);
                            lastWaktuSecond = waktu;
                            tvTime.setText(String.format("%.1f", ( waktu)));

                            Log.d("pesanA", "lastTimeline=" + lastTimeline);

                            // Every caption is hidden, then each one whose span holds the playhead
                            // is shown; when spans overlap, the last matching index becomes the
                            // selection.
                            if (TextFxArray.size() > 0) {
                                indexselect = -1;
                                for (int i = 0; i < TextFxArray.size(); i++) {

                                    // TextArray and TextFxArray are parallel lists. Index i of one
                                    // must be the same text item in the other, so adds and removes
                                    // must always be made to both.
                                    TextArray.get(i).setVisibility(View.INVISIBLE);

                                    Log.d("pesanA", "starttime=" + TextFxArray.get(i).getAwal());

                                    // Both ends are inclusive here, so a caption starting at 2
                                    // with duration 3 is shown for 2 through 5 seconds.
                                    if (waktu >= TextFxArray.get(i).getAwal() && waktu <= TextFxArray.get(i).getDuration() + TextFxArray.get(i).getAwal()) {
                                        TextArray.get(i).setVisibility(View.VISIBLE);
                                        indexselect = i;


                                    }

                                }

                                // The selector is sized to the caption plus 20 dp, offset by 10 dp
                                // on each side, and given the caption's rotation so it frames the
                                // caption.
                                if (indexselect != -1 && indexselect >= 0 && indexselect < TextArray.size()) {
                                    ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                                    layoutParams.width = TextArray.get(indexselect).getWidth();
                                    layoutParams.height = TextArray.get(indexselect).getHeight();
                                    llSelector.setLayoutParams(layoutParams);
                                    ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                                    layoutParams2.width = (int) (layoutParams.width + dpToPx(EditFixActivity.this, 20));
                                    layoutParams2.height = (int) (layoutParams.height + dpToPx(EditFixActivity.this, 20));
                                    flSelector.setLayoutParams(layoutParams2);
                                    flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                    flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                                    flSelector.setRotation(TextArray.get(indexselect).getRotation());
                                    tvTimeline.setVisibility(View.VISIBLE);
                                    tvTimeline.setVisibility(View.VISIBLE);
                                } else {
                                    // With no caption under the playhead, the selector is moved
                                    // off screen and the time button is hidden.
                                    flSelector.setX(5000);
                                    flSelector.setY(5000);
                                    tvTimeline.setVisibility(View.INVISIBLE);
                                }
                            }

                        }
                        break;
                    // On release, a paused player is started and seeked to the playhead; baruSeek
                    // makes the next frame callback pause it again, so the preview shows that
                    // frame.
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        draging = false;
                        if (mPlayerView != null && mPlayerView.getPlayer() != null && !mPlayerView.getPlayer().isPlaying()) {
                            // The playhead time in seconds becomes milliseconds for seekTo: 4.25
                            // becomes 4250. Times at or past the video's duration are not seeked.
                            int waktuseek = Math.round(lastWaktuSecond * 1000);

                            if (waktuseek < mPlayerView.getPlayer().getDuration()) {
                                Log.d("pesand", "baru play=" + waktuseek + ",d=" + mPlayerView.getPlayer().getDuration());
                                mPlayerView.getPlayer().start();
                                mPlayerView.getPlayer().seekTo(waktuseek);
                                baruSeek = true;
                            }
                        }
                        for (int i = 0; i < ImageArray.size(); i++) {
                        }
                        break;
                }

                return true;
            }
        });

        // The delete handle removes the selected caption from both its lists and both parent views
        // at the same index, which keeps TextArray and TextFxArray aligned.
        tvSelectorX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (indexselect != -1) {
                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);
                    flTimeline.removeView(TextFxArray.get(indexselect));
                    TextFxArray.remove(indexselect);
                    tvTimeline.setVisibility(View.INVISIBLE);
                    if (indexselect != -1) {
                        indexselect = -1;
                        flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                        flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    }
                    indexselect = -1;
                }

            }
        });
        // Tapping the caption frame outside a caption clears the selection and hides the selector
        // and time button.
        cfDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (indexselect != -1) {
                    indexselect = -1;

                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    tvTimeline.setVisibility(View.INVISIBLE);

                }
            }
        });


        // The rotate handle turns the selected caption by the change in the finger's angle around
        // the caption's centre.
        tvSelectorR.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (indexselect != -1) {
                    final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                    final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);
                    TextView view = TextArray.get(indexselect);
                    float a = view.getX() + view.getWidth() / 2;
                    float b = view.getY() + view.getHeight() / 2;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.d("pesan", "r=" + view.getRotation());
                            // On touch down the offset between finger angle and current rotation
                            // is stored: rotation 30 with the finger at 120 degrees gives an
                            // offset of 90, so moving the finger to 150 degrees sets rotation 60.
                            _jarakAwal = -(view.getRotation()) + getAngle(X, Y, a, b);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float jarak = getAngle(X, Y, a, b) - (float) _jarakAwal;
                            view.setRotation(jarak);
                            flSelector.setRotation(jarak);

                            break;
                    }
                }
                return true;
            }
        });


        // The size handle changes the selected caption's text size by how far the finger moves
        // from its starting distance to the caption's top-left corner.
        tvSelectorS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (indexselect != -1) {

                    final int X = (int) event.getRawX() - getRelativeLeft(cfDraw);
                    final int Y = (int) event.getRawY() - getRelativeTop(cfDraw);
                    TextView view = TextArray.get(indexselect);


                    float a = X - view.getX();
                    float b = Y - view.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Starting distance and size are stored on touch down; the size is set
                            // again in pixels so later changes use pixel units.
                            _jarakAwal = Math.sqrt((a * a) + (b * b));
                            _jarakAwalX = X;
                            _jarakAwalY = Y;
                            _ukuranFontAwal = view.getTextSize();
                            Log.d("pesan", "0=" + view.getTextSize());
                            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) _ukuranFontAwal);
                            Log.d("pesan", "1=" + view.getTextSize());
                            break;
                        case MotionEvent.ACTION_MOVE:

                            // The size changes by 0.2 px per pixel of distance: starting at 48 px
                            // and 100 px away, a finger 150 px away gives 48 + 50 * 0.2 = 58 px.
                            double d = _ukuranFontAwal + (Math.sqrt((a * a) + (b * b)) - _jarakAwal) * 0.2;

                            Log.d("pesan", "1=" + d + ",2=" + _ukuranFontAwal);
                            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) d);

                            // After each size change the selector is resized to the caption plus
                            // 20 dp and moved 10 dp up and left of it so it keeps framing the
                            // caption.
                            ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                            layoutParams.width = view.getWidth();
                            layoutParams.height = view.getHeight();
                            llSelector.setLayoutParams(layoutParams);
                            ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                            layoutParams2.width = (int) (view.getWidth() + dpToPx(EditFixActivity.this, 20));
                            layoutParams2.height = (int) (view.getHeight() + dpToPx(EditFixActivity.this, 20));
                            flSelector.setLayoutParams(layoutParams2);
                            flSelector.setX(view.getX() - dpToPx(EditFixActivity.this, 10));
                            flSelector.setY(view.getY() - dpToPx(EditFixActivity.this, 10));

                            break;
                    }
                }
                return true;
            }
        });


        mHandlerEffect = new Handler();

        // The 200 ms delay runs the player setup and thumbnail extraction after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addPlayer(true);
                if(newString!=null) {
                    extractImage(newString);
                    // Ads are initialised and loaded only when the all-products purchase flag is
                    // false.
                    if (!iapvar.allproduct_v1){
                        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_unit_id));
                        AdView mAdView = (AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);
                    }
                    Log.d("pesand", "no effects=");
                }

            }
        }, 200);

    }

    /**
     * Fullscreen is set on every start, since leaving and returning to the screen can clear it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Sets fullscreen and puts it back whenever the system reports that the fullscreen flag was
     * cleared.
     */
    public void UiChangeListener() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });
    }

    /**
     * Hides both timelines and every tool panel; callers then show the one panel they need or
     * bring the timelines back.
     */
    public void resetView() {
        flTimeline.setVisibility(View.GONE);
        flTimeline2.setVisibility(View.GONE);
        llFilterTool.setVisibility(View.GONE);
        llMainTextTool.setVisibility(View.GONE);
        llOverlayTool.setVisibility(View.GONE);

        llAnimation.setVisibility(View.GONE);
        llFont.setVisibility(View.GONE);
        llColor.setVisibility(View.GONE);
    }


    /**
     * Stops thumbnail extraction after the current frame, releases the video player and stops
     * every sound clip; onResume sets the video up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        sudahextract = false;
        mPlayerView.release();
        mPlayerView.onPause();
        for (int i = 0; i < SoundFxArray.size(); i++) {
            SoundFxArray.get(i).killMediaPlayer();
        }
    }

    /**
     * Each resume loads the video again, applies the effect settings held in LogoApplication, and
     * installs the frame callback that drives captions, sounds and the strip during playback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();

        baruSeek =true;
        mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
            @Override
            public void playPrepared(final MediaPlayer mp) {
                mPlayerView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                Log.d("pesank","kata="+((LogoApplication) getApplication()).getOverlayUri());
                mp.start();
                // The stored overlay is applied only when its string is longer than one character;
                // alpha and image filter are applied every time.
                if (((LogoApplication) getApplication()).getOverlayUri().length() > 1) {
                    mPlayerView.setVideoFilter(((LogoApplication) getApplication()).getOverlayUri());
                }
                mPlayerView.setAlphaEffect(((LogoApplication) getApplication()).getAlpha());
                mPlayerView.setImageFilter(((LogoApplication) getApplication()).getImageFilter());
                // Starting and then seeking to 0 with baruSeek true lets the first frame callback
                // pause on the first frame.
                mp.seekTo(0);

                // Called for each new frame from the player; it draws captions active at the
                // current time, starts sound clips when their start is reached, and scrolls the
                // strip to match.
                mPlayerView.setUpdatecall(new UpdateCallback() {
                        @Override
                        public void callbackCall() {

                            // the first frame after a seek only shows the preview, so pause there
                            if (baruSeek) {

                                mPlayerView.getPlayer().pause();
                                baruSeek = false;
                            } else if (mPlayerView.getPlayer().isPlaying()) {
                                Log.d("pesank","waktu="+mPlayerView.getPlayer().getCurrentPosition());
                                // Updates stop once the position is past the last whole thumbnail
                                // second, so the strip and captions are only driven within its
                                // range.
                                if (mPlayerView.getPlayer().getCurrentPosition() <= jumlahframe * 1000) {
                                    // Milliseconds to seconds: a position of 3250 ms gives 3.25.
                                    float waktu = (float) mPlayerView.getPlayer().getCurrentPosition() * 1000 / 1000000f;
                                    lastwaktu = waktu;
                                    Log.d("pesank","waktu1="+lastwaktu+","+TextFxArray.size());
                                    if (TextFxArray.size() > 0) {
                                        // draw every text overlay active at this time
                                        final Bitmap tempBitmap = Bitmap.createBitmap(Xahir, Yahir, Bitmap.Config.ARGB_8888);
                                        Canvas tempCanvas = new Canvas(tempBitmap);
                                        for (int i = 0; i < TextFxArray.size(); i++) {
                                            // The interval is half-open here: a caption with start
                                            // 2 and duration 3 is drawn for 2 up to but not
                                            // including 5 seconds.
                                            if (waktu >= TextFxArray.get(i).getAwal() && waktu < TextFxArray.get(i).getDuration() + TextFxArray.get(i).getAwal()) {
                                                Log.d("pesank","cocok="+TextFxArray.get(i).getPath());
                                                if (TextFxArray.get(i).getBitmap() != null) {
                                                    tempCanvas.drawBitmap(TextFxArray.get(i).getBitmap(), 0, 0, null);
                                                }
                                            }
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivImage2.setImageBitmap(tempBitmap);
                                            }
                                        });

                                    }

                                    // A clip starts only while the playhead is inside its span and
                                    // its awalMulai flag is set; clearing the flag first keeps
                                    // later frames in the span from starting it again.
                                    if (SoundFxArray.size() > 0) {
                                        for (int i = 0; i < SoundFxArray.size(); i++) {
                                            if (waktu >= SoundFxArray.get(i).getAwal() && waktu < SoundFxArray.get(i).getDuration() + SoundFxArray.get(i).getAwal() && SoundFxArray.get(i).isAwalMulai()) {
                                                SoundFxArray.get(i).setAwalMulai(false);
                                                try {
                                                    SoundFxArray.get(i).playAudio(SoundFxArray.get(i).getPath());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Log.d("pesanp","cocok="+SoundFxArray.get(i).getPath());


                                            }
                                        }
                                    }
                                    // Milliseconds become microseconds for pelengkapPindah, which
                                    // moves the strip so the current time sits under the screen
                                    // centre.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPlayerView!=null && mPlayerView.getPlayer()!=null) {
                                                long micros =(long) mPlayerView.getPlayer().getCurrentPosition() * 1000;
                                                pelengkapPindah(micros);
                                            }
                                        }
                                    });
                                }

                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });

                        }
                    });

                    mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {

                        Log.d("pesank", "seek complete");
                    }
                });
            }
        }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
            @Override
            public void playComplete(MediaPlayer mp) {

            }

            @Override
            public boolean playFailed(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

    }

    /**
     * Each pick builds a fresh picker; the result goes through onActivityResult with
     * Picker.PICK_AUDIO, then submit, then onAudiosChosen.
     */
    private void pickFilesSingle() {
        audioPicker = getAudioPicker();
        audioPicker.pickAudio();
    }

    /**
     * Files picked are cached in the app's internal folder, and results are delivered to this
     * activity through the callback.
     */
    private AudioPicker getAudioPicker() {
        audioPicker = new AudioPicker(this);
        audioPicker.setAudioPickerCallback(this);
        audioPicker.setCacheLocation(CacheLocation.INTERNAL_APP_DIR);

        return audioPicker;
    }


    /**
     * Each chosen file is copied to a temp file and added as a sound bar; the duration from
     * ChosenAudio is passed to addSoundFx, which reads it as milliseconds.
     */
    @Override
    public void onAudiosChosen(List<ChosenAudio>  files) {

        for (int i = 0; i < files.size(); i++) {

            // The counter is kept in LogoApplication and shared with recordings and bundled
            // sounds, so names such as externalfile0.mp3 and externalfile1.mp3 do not collide
            // between picks.
            String pathFile = "externalfile" + ((LogoApplication)getApplication()).jumlahExternal + ".mp3";
            ((LogoApplication)getApplication()).jumlahExternal++;
            try {
                File f = copyFile(files.get(i).getOriginalPath(), pathFile);
                if (f != null) {
                    Log.d("pesanp","getDuration="+files.get(i).getDuration());
                    addSoundFx(f.getAbsolutePath(),(int)files.get(i).getDuration(),true);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

    private void pelengkapPindah(long micros) {
        // The parameter is in microseconds; s is in seconds.
        float s = (float) micros / 1000000;
        Log.d("pesan", "tvtime." + s);

        // The strip starts left of centre by the time in thumbnail widths: 3.5 s with 140 px
        // thumbnails gives 540 - 490 = 50 on a 1080 px screen.
        float startX = width / 2 - (dpToPx(EditFixActivity.this, 70) * s * 1000 / waktuItem);
        for (int i = 0; i < ImageArray.size(); i++) {
            ImageArray.get(i).setX(i * dpToPx(EditFixActivity.this, 70) + startX);

        }

        for (int i = 0; i < TextFxArray.size(); i++) {
            TextFxArray.get(i).setX(TextFxArray.get(i).getLastX()+startX);

        }

        for (int i = 0; i < SoundFxArray.size(); i++) {
            SoundFxArray.get(i).setX(SoundFxArray.get(i).getLastX()+startX);
        }

        // The playhead time is read back from where the first thumbnail landed; with waktuItem at
        // 1000 this equals the seconds just set.
        lastWaktuSecond = waktuItem * ((width/2 - ImageArray.get(0).getX()) / (dpToPx(EditFixActivity.this, 70))) / 1000;
        tvTime.setText(String.format("%.1f",(s)));

    }


    /**
     * Copies a file into the OutroVideoMaker temp folder under the given name using a 1 KB buffer.
     * If opening the source fails, the exception goes to the caller; if anything fails during the
     * copy, the source file is returned instead of the copy.
     */
    public static File copyFile(String sourcePath, String fileName) throws IOException {
        File sourceFile = new File(sourcePath);
        File folder = new File(Environment.getExternalStorageDirectory(), "OutroVideoMaker/temp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder.getAbsolutePath() + "/" + fileName);
        Log.d("pesanp", "file21=" + sourceFile.getAbsolutePath());
        InputStream in = new FileInputStream(sourceFile);
        try {


            OutputStream out = new FileOutputStream(file);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Throwable e) {
            // On a copy failure the input is closed and the original file is handed back, so
            // callers still get a usable path.
            in.close();
            return sourceFile;
        }
        return file;
    }

    /**
     * Reads rotation and the first frame's size, then fits that size into the preview view to set
     * Xahir, Yahir and Aspect, and computes the 720, 360 and 240 capped sizes used elsewhere. A
     * video with no decodable frame ends the screen.
     */
    private void addPlayer(boolean full) {
        try {
            getContentResolver().openAssetFileDescriptor(Uri.parse(newString), "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        mRetriever.setDataSource(EditFixActivity.this, Uri.parse(newString));

        rotation = 0;
        try {
            // A missing or non-numeric rotation key leaves rotation at 0.
            rotation = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception mnt) {
        }

        Bitmap mBitmap = mRetriever.getFrameAtTime();
        try {
            mRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without a frame there is no size to lay out, so the screen finishes.
        if (mBitmap == null){
            finish();
            return;
        }
        int frameWidth = mBitmap.getWidth();
        int frameHeight = mBitmap.getHeight();
        Log.d("pesan", "rotatio=" + rotation);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int ws = size.x;
        int viewWidth = mVideoView.getWidth();
        int viewHeight = mVideoView.getHeight();

        if (rotation == 90 || rotation == -90 ||rotation == 270 ||rotation == -270) {
            XahirVid=frameWidth;
            YahirVid=frameHeight;
        }else{
            XahirVid=frameWidth;
            YahirVid=frameHeight;

        }

        // fit the frame into the preview area, keeping its aspect ratio
        if (frameWidth > frameHeight && frameWidth < viewWidth) {
            // Example for a landscape frame wider than the view: 1920 by 1080 into a 1080 px wide
            // view gives a height of 1080 * 1080 / 1920 = 607, with integer division.
            viewHeight = frameHeight * viewWidth / frameWidth;
        }
        if (frameWidth < frameHeight && frameHeight < viewHeight) {
            viewWidth = frameWidth * viewHeight / frameHeight;
        }
        if (frameWidth > frameHeight && frameWidth > viewWidth) {
            viewHeight = frameHeight * viewWidth / frameWidth;
        }
        if (frameWidth < frameHeight && frameHeight > viewHeight) {
            viewWidth = frameWidth * viewHeight / frameHeight;
        }
        // Xahir and Yahir hold the fitted size; a frame that matches none of the cases (equal
        // sides) keeps the view's own size.
        Aspect = (float) viewWidth / (float) viewHeight;
        Xahir = viewWidth;
        Yahir = viewHeight;
        new RelativeLayout.LayoutParams(viewWidth, viewHeight);

        // medium, small and thumbnail sizes, longest side capped at 720, 360 and 240
        int xak = frameWidth;
        int yak = frameHeight;
        // Each step scales the longer side down to the cap and the shorter side in proportion:
        // 1920 by 1080 becomes 720 by 405, then 360 by 202, then 240 by 134, with integer division
        // at each step.
        if (xak > yak && xak > 720) {
            yak = yak * 720 / xak;
            xak = 720;
        }
        if (xak < yak && yak > 720) {
            xak = xak * 720 / yak;
            yak = 720;
        }
        // Square frames match neither the wider nor the taller case, so both sides are set to the
        // cap directly.
        if (xak == yak && yak > 720) {
            yak = 720;
            xak = 720;
        }
        XahirMed = xak;
        YahirMed = yak;

        if (xak > yak && xak > 360) {
            yak = yak * 360 / xak;
            xak = 360;
        }
        if (xak < yak && yak > 360) {
            xak = xak * 360 / yak;
            yak = 360;
        }
        if (xak == yak && yak > 360) {
            yak = 360;
            xak = 360;
        }

        XahirMedMin = xak;
        YahirMedMin = yak;

        if (xak > yak && xak > 240) {
            yak = yak * 240 / xak;
            xak = 240;
        }
        if (xak < yak && yak > 240) {
            xak = xak * 240 / yak;
            yak = 240;
        }
        if (xak == yak && yak > 240) {
            yak = 240;
            xak = 240;
        }

        XahirKecil = xak;
        YahirKecil = yak;

    }



    /**
     * Runs on a new thread, decoding one scaled frame per second and posting each to the UI
     * thread. The first frame builds the whole strip and restores saved items; later frames
     * replace their slot.
     */
    public void extractImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The retriever reads newString; the path argument is not used for the data
                // source.
                FFmpegMediaMetadataRetriever m = new FFmpegMediaMetadataRetriever();
                m.setDataSource(newString);
                int xa = XahirKecil;
                int ya = YahirKecil;
                // For quarter-turn rotations width and height are swapped in the request, since
                // each frame is rotated after decoding.
                if (rotation == 90 || rotation ==-270) {
                    xa = YahirKecil;
                    ya = XahirKecil;
                }else if (rotation == -90 || rotation ==270) {
                    xa = YahirKecil;
                    ya = XahirKecil;
                }


                Log.d("pesand","xak="+xa+",yak="+ya+",d="+m.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION));
                long t = System.currentTimeMillis();
                // A part second is rounded up and gets its own thumbnail: 5500 ms gives 6.
                jumlahframe = (int) Math.ceil(m.getMetadata().getInt(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION) / 1000.0);
                Bitmap frame;
                int s;
                // one thumbnail per second of video
                for (s = 0; s < jumlahframe; s++) {
                    // The time is given in microseconds, so second s is requested at s * 1000000,
                    // with the closest frame at the thumbnail size.
                    frame = m.getScaledFrameAtTime(s * 1000000, FFmpegMediaMetadataRetriever.OPTION_CLOSEST, xa, ya);

                    if (frame != null) {
                        if (rotation != 0||rotation!=360) {
                            frame =  rotateBitmap(frame, rotation);
                        }
                    }
                    Log.d("pesand", "waktu=" + s);
                    final Bitmap gambarBit = frame;
                    final int posisi = s;
                    // Each frame is posted to the UI thread with its index, because views may only
                    // be changed there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (barumulai) {
                                // first frame: fill the whole strip with it, then restore saved texts and sounds
                                barumulai = false;
                                for (int k = 0; k < jumlahframe; k++) {
                                    addImage(k, gambarBit);
                                }
                                tvPlay.setVisibility(View.VISIBLE);
                                llTextToolButton.setVisibility(View.VISIBLE);
                                llSoundToolButton.setVisibility(View.VISIBLE);
                                llMusicToolButton.setVisibility(View.VISIBLE);
                                llRecordToolButton.setVisibility(View.VISIBLE);
                                // Saved captions are restored only when both saved lists are
                                // non-empty, and they are paired by index: caption j with bar j.
                                if (((LogoApplication) getApplication()).getTextArray().size() > 0 && ((LogoApplication) getApplication()).getTextFxArray().size() > 0) {
                                    ArrayList<TextView> TVtemp = ((LogoApplication) getApplication()).getTextArray();
                                    ArrayList<FrameLayout2> EffectText = ((LogoApplication) getApplication()).getTextFxArray();
                                    for (int j = 0; j < TVtemp.size(); j++) {
                                        copyText(TVtemp.get(j));
                                        copyTextFx(EffectText.get(j));
                                    }
                                }

                                // Saved sound bars are rebuilt from their path, start and
                                // duration, placed relative to the new strip.
                                if (((LogoApplication) getApplication()).getSoundFxArray().size() > 0) {
                                    ArrayList<FrameLayout2> EffectSound = ((LogoApplication) getApplication()).getSoundFxArray();
                                    for (int j = 0; j < EffectSound.size(); j++) {
                                        copySoundFx(EffectSound.get(j));

                                    }
                                }

                                // After restoring, the captions whose span contains time 0 are
                                // shown, and the last of them becomes the selection.
                                if (TextFxArray.size() > 0) {
                                    indexselect = -1;
                                    for (int i = 0; i < TextFxArray.size(); i++) {

                                        TextArray.get(i).setVisibility(View.INVISIBLE);

                                        Log.d("pesanA", "starttime=" + TextFxArray.get(i).getAwal());

                                        if (0 >= TextFxArray.get(i).getAwal() && 0 <= TextFxArray.get(i).getDuration() + TextFxArray.get(i).getAwal()) {
                                            TextArray.get(i).setVisibility(View.VISIBLE);
                                            indexselect = i;


                                        }

                                    }
                                    Log.d("pesanm", "indexselect=" + indexselect);
                                    // With no caption at time 0, the selector is moved off screen
                                    // after 200 ms, which is after the 100 ms callbacks that
                                    // copyText posts to show it.
                                    if (indexselect == -1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                flSelector.setX(5000);
                                                flSelector.setY(5000);

                                            }
                                        }, 200);
                                    } else if (indexselect >= 0 && indexselect < TextArray.size()) {
                                        ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                                        layoutParams.width = TextArray.get(indexselect).getWidth();
                                        layoutParams.height = TextArray.get(indexselect).getHeight();
                                        llSelector.setLayoutParams(layoutParams);
                                        ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                                        layoutParams2.width = (int) (TextArray.get(indexselect).getWidth() + dpToPx(EditFixActivity.this, 20));
                                        layoutParams2.height = (int) (TextArray.get(indexselect).getHeight() + dpToPx(EditFixActivity.this, 20));
                                        flSelector.setLayoutParams(layoutParams2);
                                        flSelector.setX(TextArray.get(indexselect).getX() - dpToPx(EditFixActivity.this, 10));
                                        flSelector.setY(TextArray.get(indexselect).getY() - dpToPx(EditFixActivity.this, 10));
                                        flSelector.setRotation(TextArray.get(indexselect).getRotation());
                                        tvTimeline.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Later frames replace their slot when it exists, both in the
                                // bitmap list and on screen.
                                if (posisi < ImageArray.size()) {
                                    ImageArrayBit.set(posisi, gambarBit);
                                    ImageArray.get(posisi).setImageBitmap(gambarBit);
                                }
                            }
                        }
                    });

                    // The stop flag is checked after each frame is posted, so pausing lets at most
                    // the current frame through.
                    if (!sudahextract) {
                        break;
                    }
                }
                // The retriever is released whether the loop ran to the end or stopped early.
                m.release();
                Log.d("pesand", "waktu=" + (System.currentTimeMillis() - t));
            }
        }).start();
    }


    /**
     * Returns a new bitmap rotated by the given degrees; createBitmap sizes it to the rotated
     * bounds, so a 240 by 134 frame turned 90 degrees comes out 134 by 240.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // getting height and width of bitmap
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.preRotate(degrees);

        // return rotated bitmap
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }


    /**
     * Acts only when the thumbnail at the given index straddles the screen centre, and only if
     * that index differs from the last one handled or force is true.
     */
    public void changePreview(int timeline, boolean force) {
        if (ImageArray.get(timeline).getX() <= width / 2 && ImageArray.get(timeline).getX() + dpToPx(EditFixActivity.this, 70) >= width / 2) {
            if (timeline != lastTimeline || force) {
                lastTimeline = timeline;

                // While loadingpreview is true, landing on a new thumbnail clears the caption
                // selection and hides the selector.
                if (loadingpreview) {
                    flSelector.setX(5000);
                    indexselect = -1;
                    tvTimeline.setVisibility(View.INVISIBLE);
                }

            }
        }

    }


    /**
     * Adds one thumbnail to the strip: the first starts at the screen centre and each next one is
     * one dpToPx(70) to the right of the previous, all at y 40.
     */
    private void addImage(int posisi, Bitmap gambar) {
        view = layoutInflater.inflate(R.layout.image_layout, cfDraw, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        if (posisi == 0) {
            imageView.setX(width / 2);
        } else {
            imageView.setX(ImageArray.get(posisi - 1).getX() + (dpToPx(this, 70)));
        }
        imageView.setY(40);
        ImageArrayBit.add(gambar);
        ImageArray.add(imageView);
        flTimeline.addView(imageView);
        imageView.setImageBitmap(gambar);
        Log.d("pesan", "ran=" + Math.random());


    }

    /**
     * Angle in degrees of the line from (x2, y2) to (x1, y1), mapped to 0 up to 360: a point 10 px
     * below the centre on screen gives 90, and one 10 px to its left gives 180.
     */
    public float getAngle(double x1, double y1, double x2, double y2) {

        double rad = Math.atan2(y1 - y2, x1 - x2);
        float fA = (float) Math.toDegrees(rad);

        // atan2 gives -180 to 180 degrees; adding 360 to negatives keeps the result in 0 to 360.
        if (fA < 0) {
            fA += 360;
        }

        return fA;
    }


    /**
     * Fills the overlay list: a first blank item stands for no overlay, then each image in the img
     * asset folder is paired with a .ts file of the same base name in the video folder.
     */
    private void addOverlay() {

        overlayList.add(new DataItem("", "", ""));
        String[] names2 = new String[1];
        try {
            names2 = getAssets().list("img");
        } catch (IOException e) {
        }

        // The loop runs only when the folder lists more than one file.
        if (names2.length > 1) {
            for (int i = 0; i < names2.length; i++) {
                String endpath = "file:///android_asset/img/" + names2[i];
                overlayList.add(new DataItem("file:///android_asset/video/" + names2[i].replace(".png",".ts"), endpath, ""));
            }
        }

        overlayAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list of colour strings that the colour tap parses with Color.parseColor; the
     * list object is replaced, so it must run before the adapter receives it.
     */
    private void addcolor() {
        colorList = new ArrayList<>();

        colorList.add(new DataItem("#FFFAFAFA", "", ""));
        colorList.add(new DataItem("#FFF5F5F5", "", ""));
        colorList.add(new DataItem("#FFEEEEEE", "", ""));
        colorList.add(new DataItem("#FFE0E0E0", "", ""));
        colorList.add(new DataItem("#FFBDBDBD", "", ""));
        colorList.add(new DataItem("#FF9E9E9E", "", ""));
        colorList.add(new DataItem("#FF757575", "", ""));
        colorList.add(new DataItem("#FF616161", "", ""));
        colorList.add(new DataItem("#FF424242", "", ""));
        colorList.add(new DataItem("#FF212121", "", ""));
        colorList.add(new DataItem("#FFFF8A80", "", ""));
        colorList.add(new DataItem("#FFFF5252", "", ""));
        colorList.add(new DataItem("#FFFF1744", "", ""));
        colorList.add(new DataItem("#FFd50000", "", ""));
        colorList.add(new DataItem("#FFFF80AB", "", ""));
        colorList.add(new DataItem("#FFFF4081", "", ""));
        colorList.add(new DataItem("#FFF50057", "", ""));
        colorList.add(new DataItem("#FFC51162", "", ""));
        colorList.add(new DataItem("#FFEA80FC", "", ""));
        colorList.add(new DataItem("#FFE040FB", "", ""));
        colorList.add(new DataItem("#FFD500F9", "", ""));
        colorList.add(new DataItem("#FFAA00FF", "", ""));
        colorList.add(new DataItem("#FFB388FF", "", ""));
        colorList.add(new DataItem("#FF7C4DFF", "", ""));
        colorList.add(new DataItem("#FF651FFF", "", ""));
        colorList.add(new DataItem("#FF6200EA", "", ""));
        colorList.add(new DataItem("#FF8C9EFF", "", ""));
        colorList.add(new DataItem("#FF536DFE", "", ""));
        colorList.add(new DataItem("#FF3D5AFE", "", ""));
        colorList.add(new DataItem("#FF304FFE", "", ""));
        colorList.add(new DataItem("#FF82B1FF", "", ""));
        colorList.add(new DataItem("#FF448AFF", "", ""));
        colorList.add(new DataItem("#FF2979FF", "", ""));
        colorList.add(new DataItem("#FF2962FF", "", ""));
        colorList.add(new DataItem("#FF80D8FF", "", ""));
        colorList.add(new DataItem("#FF40C4FF", "", ""));
        colorList.add(new DataItem("#FF00B0FF", "", ""));
        colorList.add(new DataItem("#FF0091EA", "", ""));
        colorList.add(new DataItem("#FF84FFFF", "", ""));
        colorList.add(new DataItem("#FF18FFFF", "", ""));
        colorList.add(new DataItem("#FF00E5FF", "", ""));
        colorList.add(new DataItem("#FF00B8D4", "", ""));
        colorList.add(new DataItem("#FFA7FFEB", "", ""));
        colorList.add(new DataItem("#FF64FFDA", "", ""));
        colorList.add(new DataItem("#FF1DE9B6", "", ""));
        colorList.add(new DataItem("#FF00BFA5", "", ""));
        colorList.add(new DataItem("#FFB9F6CA", "", ""));
        colorList.add(new DataItem("#FF69F0AE", "", ""));
        colorList.add(new DataItem("#FF00E676", "", ""));
        colorList.add(new DataItem("#FF00C853", "", ""));
        colorList.add(new DataItem("#FFCCFF90", "", ""));
        colorList.add(new DataItem("#FFB2FF59", "", ""));
        colorList.add(new DataItem("#FF76FF03", "", ""));
        colorList.add(new DataItem("#FF64DD17", "", ""));
        colorList.add(new DataItem("#FFF4FF81", "", ""));
        colorList.add(new DataItem("#FFEEFF41", "", ""));
        colorList.add(new DataItem("#FFC6FF00", "", ""));
        colorList.add(new DataItem("#FFAEEA00", "", ""));
        colorList.add(new DataItem("#FFFFFF8D", "", ""));
        colorList.add(new DataItem("#FFFFFF00", "", ""));
        colorList.add(new DataItem("#FFFFEA00", "", ""));
        colorList.add(new DataItem("#FFFFD600", "", ""));
        colorList.add(new DataItem("#FFFFE57F", "", ""));
        colorList.add(new DataItem("#FFFFD740", "", ""));
        colorList.add(new DataItem("#FFFFC400", "", ""));
        colorList.add(new DataItem("#FFFFAB00", "", ""));
        colorList.add(new DataItem("#FFFFD180", "", ""));
        colorList.add(new DataItem("#FFFFAB40", "", ""));
        colorList.add(new DataItem("#FFFF9100", "", ""));
        colorList.add(new DataItem("#FFFF6D00", "", ""));
        colorList.add(new DataItem("#FFFF9E80", "", ""));
        colorList.add(new DataItem("#FFFF6E40", "", ""));
        colorList.add(new DataItem("#FFFF3D00", "", ""));
        colorList.add(new DataItem("#FFDD2C00", "", ""));
    }

    /**
     * Lists the font asset folder and adds one item per file when it holds more than one file; the
     * adapter is then told the list changed.
     */
    private void addFont() {

        String[] names2 = new String[1];
        try {
            names2 = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (names2.length > 1) {
            for (int i = 0; i < names2.length; i++) {
                String endpath = names2[i];
                // The display name drops .otf and turns dashes and underscores into spaces; the
                // raw file name is kept alongside, and the font tap loads font/ plus getGenre()
                // with createFromAsset.
                fontList.add(new DataItem(names2[i].replace(".otf", "").replace("-", " ").replace("_", " "), endpath, ""));
            }
        }

        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Edits a caption after a double tap: the dialog starts with the selected caption's text, and
     * Done replaces the caption with a new one that keeps its look and timeline place.
     */
    private void doubleTapText() {

        llMainMenu.setVisibility(View.GONE);

        rbRange.setRangePinsByIndices(0, 2);

        final AlertDialog.Builder builder = new AlertDialog.Builder(EditFixActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View view2 = inflater.inflate(R.layout.alert_label_editor, null);
        builder.setView(view2);

        final EditText editText = (EditText) view2.findViewById(R.id.label_field);

        ImageView dialogbuttonClose = (ImageView) view2.findViewById(R.id.d_close);
        ImageView dialogbuttonDone = (ImageView) view2.findViewById(R.id.d_check);

        final AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();

                        ((InputMethodManager) EditFixActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
        // With a caption selected, its text is put in the field and the cursor placed at the end.
        if (indexselect != -1) {
            editText.setText(TextArray.get(indexselect).getText().toString());
            editText.setSelection(editText.getText().length());
        }

        dialogbuttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                                    }
                                });

                            }
                        }, 1000);
                llFont.setVisibility(View.GONE);
                llMainMenu.setVisibility(View.VISIBLE);
                llTextMenu.setVisibility(View.GONE);
            }
        });

        dialogbuttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // remember the edited text's properties, then remove it so it can be re-added
                if (indexselect != -1) {

                    // Position, rotation, size, colour and font of the caption and the place,
                    // width and timing of its bar are saved before they are removed.
                    lastEditProperty_X = TextArray.get(indexselect).getX();
                    lastEditProperty_Y = TextArray.get(indexselect).getY();
                    lastEditProperty_Rot = TextArray.get(indexselect).getRotation();
                    lastEditProperty_Size = TextArray.get(indexselect).getTextSize();
                    lastEditProperty_Color = TextArray.get(indexselect).getTextColors();
                    lastEditProperty_Font = TextArray.get(indexselect).getTypeface();

                    lastEditProperty2_X = TextFxArray.get(indexselect).getX();
                    lastEditProperty2_Width = TextFxArray.get(indexselect).getWidth();
                    lastEditProperty2_LastX = TextFxArray.get(indexselect).getLastX();
                    lastEditProperty2_Duration = TextFxArray.get(indexselect).getDuration();
                    lastEditProperty2_Awal = TextFxArray.get(indexselect).getAwal();

                    // The old caption and bar are removed at the same index from both lists; the
                    // replacement added later is appended, so an edited caption moves to the end
                    // of both lists.
                    cfDraw.removeView(TextArray.get(indexselect));
                    TextArray.remove(indexselect);
                    flTimeline.removeView(TextFxArray.get(indexselect));
                    TextFxArray.remove(indexselect);
                    tvTimeline.setVisibility(View.INVISIBLE);
                    flSelector.setX(5000 - dpToPx(EditFixActivity.this, 10));
                    flSelector.setY(5000 - dpToPx(EditFixActivity.this, 10));
                    indexselect = -1;

                }

                // editTextMode is set so the new caption can be dragged.
                editTextMode = true;

                // If the edited text is empty, nothing is added back, so the caption stays
                // deleted.
                if (editText.getText().toString().length() > 0) {
                    addText(editText.getText().toString(), editText.getWidth(), editText.getHeight(), true);
                    resetView();
                    llFont.setVisibility(View.VISIBLE);
                    llMainMenu.setVisibility(View.GONE);
                    llTextMenu.setVisibility(View.VISIBLE);
                    addTextFx(true);
                    fontAdapter.notifyDataSetChanged();
                    colorAdapter.notifyDataSetChanged();
                }
                alertDialog.dismiss();

                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

                                    }
                                });
                            }
                        }, 1000);
            }
        });

    }



    /**
     * Creates a caption in cfDraw, centred using the dialog field's size, and selects it. With
     * prosesHuruf true it takes the saved look of an edited caption; its touch listener handles
     * selection, dragging and double tap.
     */
    private void addText(String txt, int xo, int yo, boolean prosesHuruf) {

        view = layoutInflater.inflate(R.layout.text_layout, cfDraw, false);
        final TextView tv = (TextView) view.findViewById(R.id.text);

        Log.d("pesan", "xxo=" + xo + ",yyo=" + yo);
        tv.setText(txt);
        // The caption is centred in the frame using xo and yo, the width and height of the
        // dialog's text field.
        tv.setX((cfDraw.getWidth() / 2) - xo / 2);
        tv.setY((cfDraw.getHeight() / 2) - yo / 2);
        tv.setTextColor(Color.parseColor("#f5f5f5"));


        cfDraw.addView(tv);

        // The new caption's index is the list size before it is added.
        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);


        // When rebuilding an edited caption, the saved position, rotation, pixel size, colour and
        // font replace the defaults; null colour or font keeps the default.
        if (prosesHuruf) {
            tv.setX(lastEditProperty_X);
            tv.setY(lastEditProperty_Y);
            tv.setRotation(lastEditProperty_Rot);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastEditProperty_Size);
            if (lastEditProperty_Color != null) {
                tv.setTextColor(lastEditProperty_Color);
            }
            if (lastEditProperty_Font != null) {
                tv.setTypeface(lastEditProperty_Font);
            }
        }

        // The selector is sized 200 ms later, after the new caption has been laid out and has a
        // width and height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                layoutParams.width = tv.getWidth();
                layoutParams.height = tv.getHeight();
                llSelector.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                layoutParams2.width = (int) (tv.getWidth() + dpToPx(EditFixActivity.this, 20));
                layoutParams2.height = (int) (tv.getHeight() + dpToPx(EditFixActivity.this, 20));
                flSelector.setLayoutParams(layoutParams2);

                flSelector.setX(tv.getX() - dpToPx(EditFixActivity.this, 10));
                flSelector.setY(tv.getY() - dpToPx(EditFixActivity.this, 10));
                flSelector.setRotation(tv.getRotation());
            }
        }, 200);
        Log.d("pesan", "goneeeee------");

        TextArray.add(tv);

        // Each caption has its own touch listener and gesture detector; a double tap opens
        // doubleTapText for the selected caption.
        tv.setOnTouchListener(new View.OnTouchListener() {
            View mainview = null;

            private boolean doubleTap = false;

            private GestureDetector gestureDetector = new GestureDetector(EditFixActivity.this, new TextDoubleTapListener());

            class TextDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.d("pesan", "onDoubleTap===");
                    doubleTapText();
                    return super.onDoubleTap(e);
                }
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(cfDraw);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(cfDraw);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger's offset inside the caption is stored so the caption does not
                        // jump under the finger when dragged.
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                        layoutParams.width = view.getWidth();
                        layoutParams.height = view.getHeight();
                        llSelector.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                        layoutParams2.width = (int) (view.getWidth() + dpToPx(EditFixActivity.this, 20));
                        layoutParams2.height = (int) (view.getHeight() + dpToPx(EditFixActivity.this, 20));
                        flSelector.setLayoutParams(layoutParams2);
                        flSelector.setX(view.getX() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setY(view.getY() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setRotation(view.getRotation());
                        // The touched view is matched by identity against TextArray to find its
                        // index for the selection.
                        for (int i = 0; i < TextArray.size(); i++) {
                            if (view == TextArray.get(i)) {
                                indexselect = i;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }
                        }


                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        // Dragging moves both the caption and its selector, and happens only while
                        // a caption is selected and editTextMode is set.
                        if (indexselect != -1 && editTextMode) {
                            view.setX(X - _xDelta);
                            view.setY(Y - _yDelta);
                            flSelector.setX(X - _xDelta - dpToPx(EditFixActivity.this, 10));
                            flSelector.setY(Y - _yDelta - dpToPx(EditFixActivity.this, 10));

                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }

                mainview = view;

                // Every event is also passed to the gesture detector, which is how the double tap
                // is seen alongside dragging.
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Rebuilds a caption saved in LogoApplication with the same text, pixel size, font, rotation,
     * position and colours, and selects it; its listener is like addText's but drags without
     * checking editTextMode.
     */
    private void copyText(final TextView txt) {
        view = layoutInflater.inflate(R.layout.text_layout, cfDraw, false);
        final TextView tv = (TextView) view.findViewById(R.id.text);
        tv.setText(txt.getText());

        // The size is copied in pixels so the rebuilt caption keeps the size it had.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt.getTextSize());
        tv.setTypeface(txt.getTypeface());

        tv.setRotation(txt.getRotation());
        tv.setX(txt.getX());
        tv.setY(txt.getY());
        tv.setTextColor(txt.getTextColors());
        cfDraw.addView(tv);

        indexselect = TextArray.size();
        tvTimeline.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flSelector.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                layoutParams.width = tv.getWidth();
                layoutParams.height = tv.getHeight();
                llSelector.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                layoutParams2.width = (int) (tv.getWidth() + dpToPx(EditFixActivity.this, 20));
                layoutParams2.height = (int) (tv.getHeight() + dpToPx(EditFixActivity.this, 20));
                flSelector.setLayoutParams(layoutParams2);

                flSelector.setX(tv.getX() - dpToPx(EditFixActivity.this, 10));
                flSelector.setY(tv.getY() - dpToPx(EditFixActivity.this, 10));
                flSelector.setRotation(tv.getRotation());
            }
        }, 100);
        Log.d("pesan", "goneeeee------");

        TextArray.add(tv);

        tv.setOnTouchListener(new View.OnTouchListener() {
            View mainview = null;

            private boolean doubleTap = false;
            private GestureDetector gestureDetector = new GestureDetector(EditFixActivity.this, new CopyTextDoubleTapListener());

            class CopyTextDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    Log.d("pesan", "onDoubleTap");
                    doubleTapText();
                    return super.onDoubleTap(e);
                }
            }

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(cfDraw);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(cfDraw);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        _xDelta = X - (int) view.getX();
                        _yDelta = Y - (int) view.getY();

                        ViewGroup.LayoutParams layoutParams = llSelector.getLayoutParams();
                        layoutParams.width = view.getWidth();
                        layoutParams.height = view.getHeight();
                        llSelector.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams2 = flSelector.getLayoutParams();
                        layoutParams2.width = (int) (view.getWidth() + dpToPx(EditFixActivity.this, 20));
                        layoutParams2.height = (int) (view.getHeight() + dpToPx(EditFixActivity.this, 20));
                        flSelector.setLayoutParams(layoutParams2);
                        flSelector.setX(view.getX() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setY(view.getY() - dpToPx(EditFixActivity.this, 10));
                        flSelector.setRotation(view.getRotation());
                        for (int i = 0; i < TextArray.size(); i++) {
                            if (view == TextArray.get(i)) {
                                indexselect = i;
                                tvTimeline.setVisibility(View.VISIBLE);
                            }
                        }


                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        // Dragging needs only a selection here, not editTextMode.
                        if (indexselect != -1) {
                            view.setX(X - _xDelta);
                            view.setY(Y - _yDelta);
                            flSelector.setX(X - _xDelta - dpToPx(EditFixActivity.this, 10));
                            flSelector.setY(Y - _yDelta - dpToPx(EditFixActivity.this, 10));

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                mainview = view;
                gestureDetector.onTouchEvent(motionEvent);

                return true;
            }
        });
    }

    /**
     * Adds a timeline bar for the newest caption, starting at the playhead with the length set on
     * the range bar, and wires its left handle, right handle and body for resizing and moving.
     */
    private void addTextFx(boolean prosesHuruf) {

        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        final FrameLayout2 item = (FrameLayout2) view.findViewById(R.id.container);
        final ImageView2 imgView = (ImageView2) view.findViewById(R.id.image);

        // The checkerboard is only tested for null; the bar shows a drawable resource.
        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            imgView.setImageResource(R.drawable.nn_004);
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        Log.d("pesan", "lebar=" + ((int) (dpToPx(EditFixActivity.this, 70) * 2 / (waktuItem / 1000))));
        // Width is two thumbnail widths at waktuItem 1000: with 140 px thumbnails, 2 * 140 / 1 =
        // 280 px, matching the default two-second span.
        layoutParams.width = (int) (dpToPx(EditFixActivity.this, 70) * 2 / (waktuItem / 1000));
        item.setLayoutParams(layoutParams);
        item.setX(width / 2);
        item.setY((dpToPx(EditFixActivity.this, 10) / 2) + 40);
        // lastX is the bar's offset from the first thumbnail, measured at the playhead.
        item.setLastX((width / 2) - ImageArray.get(0).getX());
        item.setDuration((rbRange.getRightIndex() - rbRange.getLeftIndex()));
        // Start in seconds is that offset over one thumbnail width: 280 px past the first
        // thumbnail at 140 px each is 2.0.
        item.setAwal(((width / 2) - ImageArray.get(0).getX()) *(waktuItem / 1000)/dpToPx(EditFixActivity.this, 70));

        // When rebuilding an edited caption, the saved width, place, offset, duration and start
        // replace the values measured at the playhead.
        if (prosesHuruf) {
            ViewGroup.LayoutParams layoutPara = item.getLayoutParams();
            layoutPara.width = lastEditProperty2_Width;
            item.setLayoutParams(layoutPara);
            item.setX(lastEditProperty2_X);
            item.setLastX(lastEditProperty2_LastX);
            item.setDuration(lastEditProperty2_Duration);
            item.setAwal(lastEditProperty2_Awal);
        }

        TextFxArray.add(item);

        flTimeline.addView(item);

        final ImageView imgRight = (ImageView) view.findViewById(R.id.iv_right);

        final ImageView imgLeft = (ImageView) view.findViewById(R.id.iv_left);
        // The left handle moves the bar's start while its right edge stays fixed.
        imgLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "left--");
                        if (TextFxArray.size() > 0) {

                            for (int i = 0; i < TextFxArray.size(); i++) {
                                // The handle is matched against each bar's own left handle to find
                                // which bar is being resized.
                                if (view == TextFxArray.get(i).findViewById(R.id.iv_left)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                            Log.d("pesan", "selected=" + indexselectImg);

                            if (indexselectImg != -1) {
                                rightDrag = true;
                                _xDelta = X;
                                _xDelta2 = X - (int) TextFxArray.get(indexselectImg).getX();

                                _wDelta = TextFxArray.get(indexselectImg).getWidth();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // dragging the left handle moves the start and keeps the right edge fixed
                        if (rightDrag && indexselectImg != -1) {
                            // Moving the finger left grows the bar by the same amount: a 280 px
                            // bar pressed at 500 and dragged to 430 becomes 350 px, 2.5 seconds at
                            // 140 px per second.
                            int wb = _wDelta + _xDelta - X;
                            Log.d("pesan", "delta=" + (wb));
                            float durasi = waktuItem * ((wb) / (dpToPx(EditFixActivity.this, 70))) / 1000;
                            Log.d("pesan", "lebar=" + durasi);

                            ViewGroup.LayoutParams layoutParams = TextFxArray.get(indexselectImg).getLayoutParams();

                            layoutParams.width = wb;
                            TextFxArray.get(indexselectImg).setLayoutParams(layoutParams);
                            TextFxArray.get(indexselectImg).setDuration(durasi);
                            // The bar's x follows the finger less the offset taken on touch down;
                            // lastX and the start time are then measured again from the first
                            // thumbnail.
                            TextFxArray.get(indexselectImg).setX(X - _xDelta2);
                            TextFxArray.get(indexselectImg).setLastX(TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            TextFxArray.get(indexselectImg).setAwal((TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX())*(waktuItem / 1000)/ dpToPx(EditFixActivity.this, 70));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                }
                return true;
            }
        });

        // The right handle changes only the bar's width and duration; its start stays the same.
        imgRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "right--");
                        if (TextFxArray.size() > 0) {
                            _xDelta = X;
                            rightDrag = true;

                            for (int i = 0; i < TextFxArray.size(); i++) {
                                if (view == TextFxArray.get(i).findViewById(R.id.iv_right)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }

                            if (indexselectImg != -1) {
                                _wDelta = TextFxArray.get(indexselectImg).getWidth();
                            }

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (rightDrag && indexselectImg != -1) {
                            // The width grows by how far the finger moved right: 280 px pressed at
                            // 500 and dragged to 570 gives 350 px, 2.5 seconds.
                            int wb = X - _xDelta + _wDelta;
                            Log.d("pesan", "delta=" + (wb));
                            float durasi = waktuItem * ((wb) / (dpToPx(EditFixActivity.this, 70))) / 1000;
                            Log.d("pesan", "lebar=" + durasi);

                            ViewGroup.LayoutParams layoutParams = TextFxArray.get(indexselectImg).getLayoutParams();

                            layoutParams.width = wb;
                            TextFxArray.get(indexselectImg).setLayoutParams(layoutParams);
                            TextFxArray.get(indexselectImg).setDuration(durasi);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                }
                return true;
            }
        });


        // Dragging the bar body moves its start in time; lastX and the start in seconds are
        // measured again from the first thumbnail on each move.
        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "utama---");
                        if (TextFxArray.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;


                            for (int i = 0; i < TextFxArray.size(); i++) {
                                if (view == TextFxArray.get(i)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                        }


                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        // The offset is recorded so the bar keeps its place when the strip
                        // scrolls, and the start so playback shows the caption at the new time.
                        if (draging2) {
                            view.setX(X - _xDelta);
                            TextFxArray.get(indexselectImg).setLastX(TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());

                            float aw = (TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000) / dpToPx(EditFixActivity.this, 70);
                            Log.d("pesanA", "----------------awal=" + aw);
                            TextFxArray.get(indexselectImg).setAwal(aw);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");

                        draging2 = false;
                        break;
                }
                return true;
            }
        });


    }







    /**
     * Adds a sound bar at the playhead for a file of durasi milliseconds. notemusic picks the icon
     * and is stored on the bar; the right handle removes the bar and dragging the body moves the
     * clip's start.
     */
    private void addSoundFx(String path, int durasi, boolean notemusic) {
        addSoundBol = true;
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        final FrameLayout2 item = (FrameLayout2) view.findViewById(R.id.container);
        final ImageView2 imgView = (ImageView2) view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            if (notemusic) {
                imgView.setImageResource(R.drawable.ic_music_note_black_24dp);
            } else {
                imgView.setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        Log.d("pesanp", "lebar=" + ((int) (dpToPx(EditFixActivity.this, 70) * (durasi / 1000f) / (waktuItem / 1000))));
        // Width follows the clip length in seconds: 3500 ms with 140 px thumbnails gives 140 * 3.5
        // = 490 px.
        layoutParams.width = (int) (dpToPx(EditFixActivity.this, 70) * (durasi / 1000f) / (waktuItem / 1000));
        item.setLayoutParams(layoutParams);
        item.setGambarSound(notemusic);
        item.setPath(path);
        item.setX(width / 2);
        // Sound bars sit half a thumbnail height plus 40 px down, lower than caption bars, so the
        // two kinds do not cover each other.
        item.setY((dpToPx(EditFixActivity.this, 70) / 2) + 40);
        item.setLastX((width / 2) - ImageArray.get(0).getX());
        item.setDuration(durasi / 1000f);
        item.setAwal(((width / 2) - ImageArray.get(0).getX())*(waktuItem / 1000)/ dpToPx(EditFixActivity.this, 70));
        SoundFxArray.add(item);

        flTimeline.addView(item);

        final ImageView imgRight = (ImageView) view.findViewById(R.id.iv_right);
        final ImageView imgLeft = (ImageView) view.findViewById(R.id.iv_left);

        // the right handle of a sound item removes it
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked handle is matched by identity against each sound bar's right handle
                // to find the bar to remove.
                int indexlast = -1;
                for (int i = 0; i < SoundFxArray.size(); i++) {
                    if (v == SoundFxArray.get(i).findViewById(R.id.iv_right)) {
                        indexlast = i;
                    }
                }

                if (indexlast != -1) {
                    flTimeline.removeView(SoundFxArray.get(indexlast));
                    SoundFxArray.remove(indexlast);
                }
            }
        });


        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "utama---");
                        if (SoundFxArray.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;


                            for (int i = 0; i < SoundFxArray.size(); i++) {
                                if (view == SoundFxArray.get(i)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                        }


                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        if (draging2 && SoundFxArray.size() > 0) {
                            // A sound bar is moved only while its new x stays right of the first
                            // thumbnail, so a clip cannot start before the video does.
                            if (X - _xDelta > ImageArray.get(0).getX()) {
                                view.setX(X - _xDelta);
                                SoundFxArray.get(indexselectImg).setLastX(SoundFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float aw = (SoundFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000) / dpToPx(EditFixActivity.this, 70);
                                Log.d("pesanA", "----------------awal=" + aw);
                                SoundFxArray.get(indexselectImg).setAwal(aw);
                                addSoundBol = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        draging2 = false;
                        break;
                }
                return true;
            }
        });


    }


    /**
     * Rebuilds a caption bar saved in LogoApplication: width and x come back from its duration and
     * start in seconds against the current first thumbnail, so the bar lines up with the new
     * strip.
     */
    private void copyTextFx(final FrameLayout2 source) {
        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        final FrameLayout2 item = (FrameLayout2) view.findViewById(R.id.container);
        final ImageView2 imgView = (ImageView2) view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            imgView.setImageResource(R.drawable.nn_004);
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        // Duration in seconds to pixels: 2.5 seconds with 140 px thumbnails gives 350 px.
        layoutParams.width = (int) (dpToPx(EditFixActivity.this, 70) * source.getDuration() / (waktuItem / 1000));
        item.setLayoutParams(layoutParams);
        // Start in seconds to pixels: a start of 3 puts the bar 420 px right of the first
        // thumbnail; lastX stores that offset.
        float itemX = ImageArray.get(0).getX() + (int) (dpToPx(EditFixActivity.this, 70) * source.getAwal() / (waktuItem / 1000));
        item.setX(itemX);
        item.setY((dpToPx(EditFixActivity.this, 10) / 2) + 40);
        item.setLastX(itemX - ImageArray.get(0).getX());
        item.setDuration(source.getDuration());
        item.setAwal(source.getAwal());
        TextFxArray.add(item);

        flTimeline.addView(item);

        final ImageView imgRight = (ImageView) view.findViewById(R.id.iv_right);

        final ImageView imgLeft = (ImageView) view.findViewById(R.id.iv_left);
        // The handle and body listeners mirror those in addTextFx, keeping width, start and offset
        // in step while dragging.
        imgLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "left--");
                        if (TextFxArray.size() > 0) {

                            for (int i = 0; i < TextFxArray.size(); i++) {
                                if (view == TextFxArray.get(i).findViewById(R.id.iv_left)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                            Log.d("pesan", "selected=" + indexselectImg);

                            if (indexselectImg != -1) {
                                rightDrag = true;
                                _xDelta = X;
                                _xDelta2 = X - (int) TextFxArray.get(indexselectImg).getX();

                                _wDelta = TextFxArray.get(indexselectImg).getWidth();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (rightDrag && indexselectImg != -1) {
                            int wb = _wDelta + _xDelta - X;
                            Log.d("pesan", "delta=" + (wb));
                            float durasi = waktuItem * ((wb) / (dpToPx(EditFixActivity.this, 70))) / 1000;
                            Log.d("pesan", "lebar=" + durasi);

                            ViewGroup.LayoutParams layoutParams = TextFxArray.get(indexselectImg).getLayoutParams();

                            layoutParams.width = wb;
                            TextFxArray.get(indexselectImg).setLayoutParams(layoutParams);
                            TextFxArray.get(indexselectImg).setDuration(durasi);
                            TextFxArray.get(indexselectImg).setX(X - _xDelta2);
                            TextFxArray.get(indexselectImg).setLastX(TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            TextFxArray.get(indexselectImg).setAwal((TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000) / dpToPx(EditFixActivity.this, 70));

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                }
                return true;
            }
        });

        imgRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("pesan", "right--");
                        if (TextFxArray.size() > 0) {
                            _xDelta = X;
                            rightDrag = true;

                            for (int i = 0; i < TextFxArray.size(); i++) {
                                if (view == TextFxArray.get(i).findViewById(R.id.iv_right)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }

                            if (indexselectImg != -1) {
                                _wDelta = TextFxArray.get(indexselectImg).getWidth();
                            }

                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (rightDrag && indexselectImg != -1) {
                            int wb = X - _xDelta + _wDelta;
                            Log.d("pesan", "delta=" + (wb));
                            float durasi = waktuItem * ((wb) / (dpToPx(EditFixActivity.this, 70))) / 1000;
                            Log.d("pesan", "lebar=" + durasi);

                            ViewGroup.LayoutParams layoutParams = TextFxArray.get(indexselectImg).getLayoutParams();

                            layoutParams.width = wb;
                            TextFxArray.get(indexselectImg).setLayoutParams(layoutParams);
                            TextFxArray.get(indexselectImg).setDuration(durasi);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");
                        rightDrag = false;
                        break;
                }
                return true;
            }
        });


        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (TextFxArray.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;
                            for (int i = 0; i < TextFxArray.size(); i++) {
                                if (view == TextFxArray.get(i)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        if (draging2) {
                            view.setX(X - _xDelta);
                            TextFxArray.get(indexselectImg).setLastX(TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());
                            float aw = (TextFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000) / dpToPx(EditFixActivity.this, 70);
                            TextFxArray.get(indexselectImg).setAwal(aw);

                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");

                        draging2 = false;
                        break;
                }
                return true;
            }
        });


    }


    /**
     * Rebuilds a sound bar from saved path, icon flag, start and duration, placed against the
     * current first thumbnail, with the same remove and move behaviour as addSoundFx.
     */
    private void copySoundFx(final FrameLayout2 source) {
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        final FrameLayout2 item = (FrameLayout2) view.findViewById(R.id.container);
        final ImageView2 imgView = (ImageView2) view.findViewById(R.id.image);

        Bitmap checkerBoard = createCheckerBoard(10, 300);
        if (checkerBoard != null) {
            if (source.isGambarSound()) {
                imgView.setImageResource(R.drawable.ic_music_note_black_24dp);
            } else {
                imgView.setImageResource(R.drawable.ic_library_music_black_24dp);
            }
        }
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        Log.d("pesan", "lebar=" + waktuItem);
        layoutParams.width = (int) (dpToPx(EditFixActivity.this, 70) * source.getDuration() / (waktuItem / 1000));
        item.setLayoutParams(layoutParams);
        // The icon flag and path are carried over so the rebuilt bar shows the same icon and plays
        // the same file.
        item.setGambarSound(source.isGambarSound());
        item.setPath(source.getPath());
        float itemX = ImageArray.get(0).getX() + (int) (dpToPx(EditFixActivity.this, 70) * source.getAwal() / (waktuItem / 1000));
        item.setX(itemX);
        item.setY((dpToPx(EditFixActivity.this, 70) / 2) + 40);
        item.setLastX(itemX - ImageArray.get(0).getX());
        item.setDuration(source.getDuration());
        item.setAwal(source.getAwal());
        SoundFxArray.add(item);

        flTimeline.addView(item);
        final ImageView imgRight = (ImageView) view.findViewById(R.id.iv_right);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selected = -1;
                for (int i = 0; i < SoundFxArray.size(); i++) {
                    if (v == SoundFxArray.get(i).findViewById(R.id.iv_right)) {
                        selected = i;
                    }
                }
                if (selected != -1) {
                    flTimeline.removeView(SoundFxArray.get(selected));
                    SoundFxArray.remove(selected);
                }
            }
        });


        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                final int X = (int) motionEvent.getRawX() - getRelativeLeft(flTimeline);
                final int Y = (int) motionEvent.getRawY() - getRelativeTop(flTimeline);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (SoundFxArray.size() > 0) {
                            _xDelta = X - (int) view.getX();
                            _yDelta = Y - (int) view.getY();
                            draging2 = true;
                            for (int i = 0; i < SoundFxArray.size(); i++) {
                                if (view == SoundFxArray.get(i)) {
                                    Log.d("pesan", "sama=" + i);

                                    indexselectImg = i;

                                }
                            }
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:


                        if (draging2 && SoundFxArray.size() > 0) {

                            // As in addSoundFx, the bar stays right of the first thumbnail when
                            // dragged.
                            if (X - _xDelta > ImageArray.get(0).getX()) {
                                view.setX(X - _xDelta);
                                SoundFxArray.get(indexselectImg).setLastX(SoundFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float aw = (SoundFxArray.get(indexselectImg).getX() - ImageArray.get(0).getX()) * (waktuItem / 1000) / dpToPx(EditFixActivity.this, 70);
                                SoundFxArray.get(indexselectImg).setAwal(aw);

                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("pesan", "up");

                        draging2 = false;
                        break;
                }
                return true;
            }
        });


    }


    /**
     * Converts dp to pixels with the display density: 70 dp at density 2.0 is 140 px, the
     * thumbnail width used throughout the timeline math.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);

    }

    /**
     * Sums getLeft up the parent chain until the parent is the root view, giving the view's x
     * offset within the root; handlers subtract it from raw touch x to get local coordinates.
     */
    private int getRelativeLeft(View myView) {

        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeLeft for the top offset, used with raw touch y.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }


    /**
     * Creates a checkerboard pattern.
     *
     * @param divCount  the number of divisions in each axis.
     * @param texSize   the target size of the texture (this will be the number of
     *                  pixels in both X and Y).
     */

    private Bitmap createCheckerBoard(float divCount, float texSize) {

        int _texSize = (int) texSize;
        Bitmap result;
        result = Bitmap.createBitmap(_texSize, _texSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();

        paint.setColor(Color.parseColor("#f5f5f5"));
        Paint paint2 = new Paint();

        paint2.setColor(Color.parseColor("#bdbdbd"));

        canvas.drawRect(0, 0, texSize, texSize, paint2);

        // 300 px split into 10 gives 30 px cells. The grey background is filled first, and the
        // light colour is drawn on cells whose row and column are both even or both odd.
        float _cellSize = texSize / divCount;
        for (int y = 0; y < divCount; y++) {
            for (int x = 0; x < divCount; x++) {
                if (y % 2 == 0 && x % 2 == 0) {
                    canvas.drawRect(y * _cellSize, x * _cellSize, y * _cellSize + _cellSize, x * _cellSize + _cellSize, paint);
                }
                if (y % 2 == 1 && x % 2 == 1) {
                    canvas.drawRect(y * _cellSize, x * _cellSize, y * _cellSize + _cellSize, x * _cellSize + _cellSize, paint);
                }
            }
        }

        return result;
    }

    /**
     * Draws a view into a new bitmap of the view's current size. Bitmap.createBitmap throws when
     * the width or height is 0, so the view must already be laid out.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // layout is called with the view's current bounds, so drawing uses the size it already
        // has.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return b;
    }

    /**
     * Writes a bitmap as PNG at quality 100 into the app's temp folder, creating the folder if
     * needed; returns null on an IOException.
     */
    private File createFileFromInputBitmap(Bitmap bitmap, String fileName) {
        try {

            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/temp");

            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder.getAbsolutePath() + "/" + fileName);
            OutputStream out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            return file;
        } catch (IOException e1) {
        }

        return null;
    }

    /**
     * Scales the source to cover the target size, keeping its aspect ratio and cutting off the
     * overflow equally on both sides.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Example: a 1000 by 500 source into 400 by 400 gives scales 0.4 and 0.8; 0.8 wins, the
        // source becomes 800 by 400 and is placed at left -200, so 200 px are cut from each side.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Copies an asset into the app's temp folder under the given name with a 1 KB buffer; returns
     * null if the asset cannot be opened or the write fails.
     */
    private File createFileFromInputStream(String lokasi, String fileName) {
        try {
            InputStream inputStream = getAssets().open("" + lokasi);

            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/temp");

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder.getAbsolutePath() + "/" + fileName);
            OutputStream out = new FileOutputStream(file);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            inputStream.close();
            return file;
        } catch (IOException e1) {
        }

        return null;
    }

    /**
     * Same copy as createFileFromInputStream, reading a raw resource by id instead of an asset.
     */
    private File createFileFromRaw(String fileName, int id) {
        try {
            InputStream inputStream = getResources().openRawResource(id);

            File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/temp");

            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder.getAbsolutePath() + "/" + fileName);
            OutputStream out = new FileOutputStream(file);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            inputStream.close();
            return file;
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Handles three results: the picker's audio, a recording (request 3) and a bundled sound
     * (request 1). Each copies its file to a numbered externalfile name and adds a sound bar with
     * the duration in milliseconds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the audio picker
        if (requestCode == Picker.PICK_AUDIO && resultCode == RESULT_OK) {
            audioPicker.submit(data);
        }
        File f = null;

        // A recording's path comes in the result extra; its duration is read with MediaPlayer from
        // the original path, and the copy is added with the library icon (notemusic false).
        if (requestCode == 3 && resultCode == RESULT_OK) {

            String audiopath = null;



            try {
                audiopath = data.getStringExtra("result");

                Log.e("Audio Path ", " : " + audiopath);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Audio Path ", "Error : " + audiopath);
            }

            final MediaPlayer mp2 = MediaPlayer.create(getApplicationContext(), Uri.parse(audiopath));

            // The shared counter in LogoApplication is advanced before the copy, so each added
            // sound gets a new name.
            String pathFile = "externalfile" + ((LogoApplication)getApplication()).jumlahExternal + ".mp3";
            ((LogoApplication)getApplication()).jumlahExternal++;
            try {
                final File f2 = copyFile(audiopath, pathFile);

                if (f2 != null) {
                    Log.d("pesanp","getDuration="+mp2.getDuration());
                    addSoundFx(f2.getAbsolutePath(), mp2.getDuration(),false);
                    mp2.release();

                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }

        // A bundled sound's asset path comes in the result extra; the asset is copied into the
        // app's temp folder, and its duration is then read with MediaPlayer from the copy.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            int duration = data.getIntExtra("dur", 0);
            Log.e("Duration : " + duration, " : ");
            String genre = data.getStringExtra("result");
            Log.e("Genre : " + genre, " : ");
            String judul = data.getStringExtra("result2");
            AssetManager am = getAssets();
            InputStream inputStream = null;
            try {
                String pathFile = "externalfile" + ((LogoApplication)getApplication()).jumlahExternal + ".mp3";

                ((LogoApplication)getApplication()).jumlahExternal++;
                File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/temp");

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File file = new File(folder.getAbsolutePath() + "/" + pathFile);
                // The asset is copied with a 1 KB buffer until read returns -1; any failure leaves
                // f null, and the next block then adds no bar.
                inputStream = am.open(genre);
                OutputStream out = new FileOutputStream(file);

                byte[] buffer = new byte[1024];

                int read = inputStream.read(buffer);

                while (read != -1) {
                    out.write(buffer, 0, read);
                    read = inputStream.read(buffer);
                }
                out.close();
                inputStream.close();
                f = file;

            } catch (Exception e) {
                e.getMessage();
            }
            try {
                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), Uri.fromFile(f));
                if (f != null) {
                    Log.e("FXX " + f.getAbsolutePath(), "get Duration="+mp.getDuration());
                    // The copy is added with the music note icon (notemusic true).
                    addSoundFx(f.getAbsolutePath(),mp.getDuration(),true);
                    mp.release();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Looks up the file path column for a media URI; when the query returns no cursor it falls
     * back to the URI's own path.
     */
    public String getPathAudio(Uri uri) {
        String[] audio = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, audio, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        } else {
            return uri.getPath();
        }
    }


    /**
     * Looks up the file path column for a content URI; returns null when the query gives no cursor
     * or no rows, and closes the cursor in every case.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null,
                    null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() > 0) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onError(String s) {

    }


    private void PlayVideoNow() {
    }

    private void playVideo2(String path) {
    }

    private void playVideo2Effect(String path,String path2) {
    }

    private void playMainVidio(AssetFileDescriptor afd) {
    }

    private void playEffectVidio(AssetFileDescriptor afd) {
    }

    public void extractImageEffect(final String path, final String path2) {
    }

}
