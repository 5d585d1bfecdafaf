package com.priterix.videofx.iap;

/**
 * Purchase flags. Billing is not part of the app, so every product stays unbought.
 */
public class iapvar {
    /**
     * Static fields, so they reset to false whenever the process restarts.
     */
    public static boolean merge_v1 = false;
    public static boolean overlay_v1 = false;
    public static boolean filter_v1 = false;
    public static boolean font_v1 = false;
    public static boolean sound_v1 = false;
    public static boolean allproduct_v1 = false;
}
