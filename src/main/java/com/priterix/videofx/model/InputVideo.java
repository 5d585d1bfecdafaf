package com.priterix.videofx.model;

/**
 * The clip being edited, with its start and end in seconds.
 */
public class InputVideo {
    /**
     * The path is fixed at construction. Start and end are 0 until set.
     */
    private String path;
    private float vStart;
    private float vEnd;

    public InputVideo(String path) {
        this.path = path;
    }

    public void setvStart(float vStart) {
        this.vStart = vStart;
    }

    public void setvEnd(float vEnd) {
        this.vEnd = vEnd;
    }
}
