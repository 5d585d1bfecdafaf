/*
 * Stand-in for the native engine's GL video renderer. It plays the video with a MediaPlayer and,
 * while the player plays, calls the update callback once for each frame time, as the renderer
 * does for each frame it draws. It draws nothing and ignores the filter settings it is given,
 * since there is no GL context or filter engine here.
 */
package org.wysaid.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.callback.UpdateCallback;

public class VideoPlayerGLSurfaceView2 extends GLSurfaceView {
    private static final long FRAME_MS = 40;

    public interface PlayPreparedCallback {
        void playPrepared(MediaPlayer player);
    }

    public interface PlayCompletionCallback {
        void playComplete(MediaPlayer player);

        boolean playFailed(MediaPlayer player, int what, int extra);
    }

    private MediaPlayer player;
    private UpdateCallback updateCallback;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (player == null) return;
            if (updateCallback != null && player.isPlaying()) updateCallback.callbackCall();
            postDelayed(this, FRAME_MS);
        }
    };

    public VideoPlayerGLSurfaceView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUri(Uri uri, final PlayPreparedCallback preparedCallback, final PlayCompletionCallback completionCallback) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedCallback != null) preparedCallback.playPrepared(mp);
                postDelayed(frame, FRAME_MS);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionCallback != null) completionCallback.playComplete(mp);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return completionCallback != null && completionCallback.playFailed(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            if (completionCallback != null) completionCallback.playFailed(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setUpdatecall(UpdateCallback callback) {
        updateCallback = callback;
    }

    public void setVideoFilter(String config) {
    }

    public void setAlphaEffect(float alpha) {
    }

    public void setImageFilter(String config) {
    }

    public void release() {
        removeCallbacks(frame);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Unlike GLSurfaceView, whose onPause pauses its rendering thread, this override does nothing,
     * so the frame loop keeps posting update callbacks until release is called.
     */
    @Override
    public void onPause() {
    }

    /**
     * Unlike GLSurfaceView, whose onResume restarts its rendering thread, this override does
     * nothing.
     */
    @Override
    public void onResume() {
    }
}
