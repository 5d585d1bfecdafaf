package com.priterix.videofx.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a timeline item.
 */
public class ImageView2 extends ImageView {

    /**
     * Only the constructor a layout inflater calls is declared.
     */
    public ImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
