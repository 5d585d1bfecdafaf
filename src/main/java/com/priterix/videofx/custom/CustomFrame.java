package com.priterix.videofx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor's drawing frames: texts are placed on it and drawn from it into overlay bitmaps.
 */
public class CustomFrame extends FrameLayout {

    /**
     * Only the constructor a layout inflater calls is declared.
     */
    public CustomFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
