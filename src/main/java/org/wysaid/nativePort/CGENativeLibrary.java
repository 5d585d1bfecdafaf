package org.wysaid.nativePort;

public class CGENativeLibrary {

    /**
     * How the engine blends a bitmap over the frames; the ordinal is what the native side reads.
     */
    public enum TextureBlendMode {
        /**
         * The ordinal is what crosses to native code. Reordering changes every mode after the
         * move, so new modes go at the end.
         */
        CGE_BLEND_MIX,
        CGE_BLEND_DISSOLVE,
        CGE_BLEND_MULTIPLY,
        CGE_BLEND_SCREEN,
        CGE_BLEND_OVERLAY
    }
}
