/*
 * Serves as a process-wide store that screens reach by casting getApplication() and then reading
 * or writing its fields. Every list setter replaces the reference instead of copying, so a screen
 * still holding the old list no longer sees what others read. overlayUri, alpha and imageFilter
 * are private and have getters only, so within this class they keep their initial values.
 */
package com.priterix.videofx.application;

import android.app.Application;
import android.widget.TextView;

import com.priterix.videofx.custom.FrameLayout2;
import com.priterix.videofx.model.VideoData;

import java.util.ArrayList;

/**
 * Holds what the screens hand on to each other: the merge list, the editor's texts and their
 * timeline items, the sound items, the mixed sound and the effect settings.
 */
public class LogoApplication extends Application {
    public int jumlahExternal = 0;

    private ArrayList<TextView> textArray = new ArrayList<>();
    private ArrayList<FrameLayout2> textFxArray = new ArrayList<>();
    /**
     * MainActivity.render reads only the size of this list, to decide whether to pass soundPath to
     * the render.
     */
    private ArrayList<FrameLayout2> soundFxArray = new ArrayList<>();
    private ArrayList<VideoData> videosList = new ArrayList<>();
    /**
     * The mixed sound file handed to the render; it starts empty.
     */
    private String soundPath = "";
    private String overlayUri = "";
    private float alpha = 0;
    /**
     * Passed to the render as its filter argument.
     */
    private String imageFilter = "";

    public ArrayList<TextView> getTextArray() {
        return textArray;
    }

    public void setTextArray(ArrayList<TextView> textArray) {
        this.textArray = textArray;
    }

    public ArrayList<FrameLayout2> getTextFxArray() {
        return textFxArray;
    }

    public void setTextFxArray(ArrayList<FrameLayout2> textFxArray) {
        this.textFxArray = textFxArray;
    }

    public ArrayList<FrameLayout2> getSoundFxArray() {
        return soundFxArray;
    }

    public void setSoundFxArray(ArrayList<FrameLayout2> soundFxArray) {
        this.soundFxArray = soundFxArray;
    }

    public ArrayList<VideoData> getVideosList() {
        return videosList;
    }

    public void setVideosList(ArrayList<VideoData> videosList) {
        this.videosList = videosList;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getOverlayUri() {
        return overlayUri;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getImageFilter() {
        return imageFilter;
    }
}
