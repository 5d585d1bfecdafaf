/*
 * Tests the share screen on a one-second rendered video: it plays the video, registers it in the
 * media store and sends it to other apps. setUp registers two packages that accept video/mp4 sends
 * on Robolectric's package manager, so the share buttons have targets. It then starts
 * ShareActivity with the file path in the "uri" extra.
 */
package com.priterix.videofx;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.priterix.videofx.host.Host;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Host host;
    private ShareActivity share;
    private File video;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // The file follows the VideoFX output naming and is one second long, so playback ends
        // quickly.
        video = Clips.video("VideoFX", "VideoFX1.mp4", 1, true);
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4");
        // Each ResolveInfo makes one package answer ACTION_SEND for video/mp4.
        for (String name : new String[]{"com.whatsapp", "org.example.player"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            info.activityInfo.name = name + ".Send";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("uri", video.getPath());
        share = host.start(ShareActivity.class, intent);
    }

    @Test
    public void playsRegistersAndSharesTheVideoToTheMatchingApp() throws Exception {
        final JZVideoPlayerStandard player = (JZVideoPlayerStandard) share.findViewById(R.id.videoplayer);
        // Playback of the one-second video must reach the auto-complete state within 10000 ms.
        assertTrue(host.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.currentState == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE;
            }
        }, 10000));
        // host.mediaStore records inserted rows; the first must hold the video's path and the
        // title VideoFX.
        ContentValues row = host.mediaStore.inserted.get(0);
        assertEquals(video.getPath(), row.getAsString(MediaStore.Video.Media.DATA));
        assertEquals("VideoFX", row.getAsString(MediaStore.Video.Media.TITLE));

        // The ll_whatshapp button sends straight to the com.whatsapp package, giving the stream as
        // a media store content uri rather than a file path.
        share.findViewById(R.id.ll_whatshapp).performClick();
        host.run(100);
        Intent sent = host.external.get(0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));

        // The ll_youtube button's intent names no package.
        share.findViewById(R.id.ll_youtube).performClick();
        host.run(100);
        assertNull(host.external.get(1).getPackage());
    }

    @Test
    public void backCloses() throws Exception {
        share.findViewById(R.id.img_Back).performClick();
        host.run(100);
        // After Back, no activity is left.
        assertNull(host.top());
    }
}
