package com.priterix.videofx.model;

/**
 * One row of the gallery grid: type 0 is an album header whose isi is the album name, any other
 * type is a clip whose isi is its file path.
 */
public class Item {
    private int type;
    private String isi;

    /**
     * Nothing changes after construction; there are no setters.
     */
    public Item(int type, String isi) {
        this.type = type;
        this.isi = isi;
    }

    public int getType() {
        return type;
    }

    public String getIsi() {
        return isi;
    }
}
