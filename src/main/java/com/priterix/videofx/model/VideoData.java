package com.priterix.videofx.model;

import android.graphics.Bitmap;

/**
 * A clip queued for merging: title is its file path, min and max its range and duration its
 * length, all in milliseconds.
 */
public class VideoData {
    private String title;
    /**
     * May be null, as the tests build one with a null thumbnail. An empty title marks the list's
     * add slot.
     */
    private String thumnail;
    /**
     * No setter here, so it stays null.
     */
    private Bitmap bitmap;
    private int min;
    private int max;
    /**
     * Passed in, not derived. With min 900 and max 125900 the tests pass 125000, which is max
     * minus min.
     */
    private int duration;

    public VideoData(String title, String thumnail, int min, int max, int duration) {
        this.title = title;
        this.thumnail = thumnail;
        this.min = min;
        this.max = max;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumnail() {
        return thumnail;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getDuration() {
        return duration;
    }
}
