/*
 * Plays a finished video and lets the user hand it to another app. onCreate reads the file path
 * from the launching intent's "uri" extra and turns it into a FileProvider Uri. It then plays the
 * file in an embedded JZVideoPlayerStandard with a Glide thumbnail, registers it in MediaStore
 * through addVideo, and wires four buttons to shareData, each with its own package-name fragment.
 * shareData scans the file first and builds the share intent only once the scanner hands back a
 * content Uri. A banner loads in onCreate; when iapvar.allproduct_v1 is false the Mobile Ads SDK
 * is initialized and StartIklan shows an interstitial as soon as one loads.
 */
package com.priterix.videofx;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.priterix.videofx.iap.iapvar;

import java.io.File;
import java.util.List;

public class ShareActivity extends AppCompatActivity {
    /**
     * Absolute path of the video, read from the "uri" extra; the player, the MediaStore insert and
     * every share button all use it.
     */
    String videoPath;
    /**
     * Content Uri for videoPath under the fixed FileProvider authority; shareData does not use it
     * and takes its Uri from the media scanner instead.
     */
    Uri uriVideo;

    JZVideoPlayerStandard jzVideoPlayerStandard;

    LinearLayout llFacebook = null;
    LinearLayout llInstagram = null;
    LinearLayout llWhatshapp = null;
    LinearLayout llYoutube = null;
    String messagePromt ="";

    private int show = 1;

    ImageView img_Back;

    String titlePromt ="" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The path is read only on a fresh launch; a launch with saved state calls finish()
        // instead of restoring it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                videoPath = extras.getString("uri");
            }
        } else {
            finish();
        }

        if(videoPath==null)
        {
            finish();
        }

        if (videoPath != null) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the roots
            // configured for that provider authority, so the path must sit inside one of them.
            uriVideo = FileProvider.getUriForFile(
                    getApplication().getApplicationContext(),
                    "com.pom.outromaker2018.fileprovider", new File(videoPath));
        } else {
            finish();
        }

        final loadads loadadsclass = loadads.getInstance();
        // The callback body is empty, so nothing in this activity waits on or reacts to that load.
        loadadsclass.loadintertialads(ShareActivity.this, new loadads.MyCallback(){

            @Override
            public void callbackCall(String time) {
            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // This request registers one test device and is sent whatever the purchase state; the
        // allproduct_v1 block below sends a second request to the same AdView.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("05CF7901D631A6F43FA500B65F1FC1FE").build();
        mAdView.loadAd(adRequest);


        img_Back = (ImageView) findViewById(R.id.img_Back);
        jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        llFacebook = (LinearLayout) findViewById(R.id.ll_facebook);
        llInstagram = (LinearLayout) findViewById(R.id.ll_instagram);
        llWhatshapp = (LinearLayout) findViewById(R.id.ll_whatshapp);
        llYoutube = (LinearLayout) findViewById(R.id.ll_youtube);

        // The player takes the raw file path as its data source, with an empty title.
        jzVideoPlayerStandard.setUp(String.valueOf(videoPath)
                , 0, "");

        // Glide decodes a frame from the local video file and center-crops it into the player's
        // thumbnail view.
        Glide
                .with(getApplicationContext())
                .load(videoPath)
                .centerCrop()
                .into(jzVideoPlayerStandard.thumbImageView);

        // FULLSCREEN_ORIENTATION is static, so this makes every player in the process go
        // fullscreen in landscape, not just this one.
        JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        jzVideoPlayerStandard.batteryLevel.setVisibility(View.GONE);
        jzVideoPlayerStandard.batteryTimeLayout.setVisibility(View.GONE);

        // Playback starts as soon as the player is set up.
        jzVideoPlayerStandard.startVideo();

        // Each button passes a package-name fragment that shareData compares against lower-cased
        // installed package names, so the fragment itself must be lower-case to match.
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(getApplicationContext(), videoPath, "com.facebook.katana");
            }
        });
        llInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(getApplicationContext(), videoPath, "com.instagram.android");
            }
        });
        llWhatshapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(getApplicationContext(), videoPath, "com.whatsapp");
            }
        });
        llYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareData(getApplicationContext(), videoPath, "com.google.android.youtube");

            }
        });

        Log.d("pesan", "Uri string =" + videoPath);


        // Only when allproduct_v1 is false: the SDK is initialized with the app id from resources,
        // the same adView gets a request without a test device, and StartIklan starts loading an
        // interstitial.
        if(!iapvar.allproduct_v1) {
            MobileAds.initialize(getApplicationContext(),
                    getResources().getString(R.string.app_unit_id));

            AdView mAdView1 = (AdView) findViewById(R.id.adView);
            AdRequest adRequest1 = new AdRequest.Builder()
                    .build();
            mAdView1.loadAd(adRequest1);
            StartIklan();
            Log.d("pesano","start iklan cokk");
        }

        // Each onCreate that has a path inserts a MediaStore row for the file; the Uri that
        // addVideo returns is not kept.
        if (videoPath != null) {
            addVideo(new File(videoPath));
        }

        // The on-screen back arrow closes the activity directly, without the player check that
        // onBackPressed makes.
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


    }

    /**
     * Sends the video through ACTION_SEND to an app whose package name contains name. The scan
     * callback supplies the content Uri used as EXTRA_STREAM. Every handler from
     * queryIntentActivities is checked, and each match overwrites the package set before it, so
     * the last match wins. For example, name "com.example.app" matches both "com.example.app" and
     * "com.example.app.lite", and whichever is listed later is targeted. With no match the intent
     * stays implicit.
     */
    private void shareData(final Context context, String path, final String name) {

        // Scan the file first so the share intent gets a media content Uri
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/mp4");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // The flag is needed because context here is the application context,
                            // not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Target the requested app if one of the handlers matches it
                            PackageManager pack = context.getPackageManager();
                            List<ResolveInfo> info = pack.queryIntentActivities(intent, 0);
                            for (ResolveInfo resolveInfo : info) {
                                String packageName = resolveInfo.activityInfo.packageName.toLowerCase();

                                if (packageName.contains(name))
                                    intent.setPackage(resolveInfo.activityInfo.packageName);
                            }

                            // If nothing can take the intent, startActivity throws
                            // ActivityNotFoundException and the catch below shows the toast.
                            context.startActivity(intent);

                        } catch (Exception e) {
                            // The scan calls back on a binder thread; a Toast needs the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "Application not found", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }


    /**
     * Inserts a row into the external video table with a fixed title, the mp4 MIME type and the
     * absolute path in DATA, and returns the new row's Uri. The content resolver may return null
     * if the insert fails. The 3 passed to ContentValues only presizes it for these three entries.
     */
    public Uri addVideo(File newVideo) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, "VideoFX");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, newVideo.getAbsolutePath());


        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void showpromt1()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this).create();
        alertDialog.setTitle(titlePromt);
        alertDialog.setMessage(messagePromt);

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@videofx.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "VideoFX Android Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(Intent.createChooser(email, "VideoFX Android Feedback"));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ShareActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }



                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showpromt2();

                    }
                });


        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        });
        alertDialog.show();
    }

    private void showpromt2()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this).create();
        alertDialog.setTitle("We are stoked that you loved our app");
        alertDialog.setMessage("Would you mind taking a moment to rate our app?");

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();



                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",

                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        String packageName = getPackageName();
                        Log.d("pesan","test="+packageName);
                        // Fall back to the web store page when no market app is installed
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }

                    }
                });


        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        });
        alertDialog.show();
    }

    private void shareTo() {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriVideo);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share to"));

    }

    /**
     * Creates and loads a fresh InterstitialAd on each call. onAdLoaded shows it only while the
     * activity is not finishing, so an ad that arrives after the user has left is dropped. A
     * failed load is only logged and not retried.
     */
    void StartIklan(){
        final InterstitialAd mInterstitialAd = new InterstitialAd(ShareActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interest_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("pesan","addss failed");
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("pesan","addss sucees");
                if (mInterstitialAd.isLoaded() && !isFinishing()){
                    mInterstitialAd.show();
                }
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // A true result means the player handled the press itself; the activity then stays open
        // and the action bar is hidden again.
        if (JZVideoPlayerStandard.backPress()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is static and stops every player, so playback ends whenever this screen
        // leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayerStandard.releaseAllVideos();
        finish();
    }
}
