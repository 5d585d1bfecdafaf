package com.priterix.videofx.model;

/**
 * A saved video: its file name and its path.
 */
public class Model_Data {
    private String title;
    private String url;

    /**
     * Nothing changes after construction; there are no setters.
     */
    public Model_Data(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
