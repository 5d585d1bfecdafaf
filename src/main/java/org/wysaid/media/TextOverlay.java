/*
 * Holds one bitmap to overlay together with a start value (awal) and a duration, all exposed
 * through plain getters and setters.
 */
package org.wysaid.media;

import android.graphics.Bitmap;

public class TextOverlay {
    public float awal = 0;
    public Bitmap bitmap = null;
    /**
     * The default of 2 never survives construction, because the only constructor always assigns
     * duration.
     */
    public float duration =2;

    public TextOverlay(Bitmap bitmap,float awal, float duration ){
    this.bitmap=bitmap;
    this.awal=awal;
    this.duration=duration;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getAwal() {
        return awal;
    }

    public void setAwal(float awal) {
        this.awal = awal;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
