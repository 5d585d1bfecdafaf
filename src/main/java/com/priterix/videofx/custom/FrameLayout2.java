package com.priterix.videofx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A timeline item of a text or a sound: start (awal) and duration in seconds, lastX its offset
 * from the first thumbnail, path the sound file, bitmap the text drawn for playback and export.
 */
public class FrameLayout2 extends FrameLayout {
    private float awal = 0;
    private float duration = 0;
    private float lastX = 0;
    private String path = "";
    private Bitmap bitmap = null;
    private boolean gambarSound = false;
    private boolean awalMulai = true;
    /**
     * At most one player per item; playAudio replaces it.
     */
    private MediaPlayer mediaPlayer = null;

    public FrameLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the sound file, releasing the player of the one before.
     */
    public void playAudio(String path) throws Exception {
        // Releasing first means replaying never leaves two players running.
        killMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        // prepare() blocks until the file is ready. If it throws, the held player is released by
        // the next kill or play.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Does nothing when no player is held, so repeated calls are harmless.
     */
    public void killMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public float getAwal() {
        return awal;
    }

    public void setAwal(float awal) {
        this.awal = awal;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getLastX() {
        return lastX;
    }

    public void setLastX(float lastX) {
        this.lastX = lastX;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isGambarSound() {
        return gambarSound;
    }

    public void setGambarSound(boolean gambarSound) {
        this.gambarSound = gambarSound;
    }

    public boolean isAwalMulai() {
        return awalMulai;
    }

    public void setAwalMulai(boolean awalMulai) {
        this.awalMulai = awalMulai;
    }
}
