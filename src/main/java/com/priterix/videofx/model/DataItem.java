package com.priterix.videofx.model;

/**
 * A list row: the adapters read title as the shown name or colour, genre as the asset or uri
 * behind it and year as a preview image path.
 */
public class DataItem {
    private String title;
    private String genre;
    private String year;

    /**
     * Nothing changes after construction; there are no setters.
     */
    public DataItem(String title, String genre, String year) {
        this.title = title;
        this.genre = genre;
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }
}
