// Stand-in for the GSY video player (a renderer): how video is scaled and drawn; nothing is drawn here.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fills the screen, cutting off part of the picture. */
    public static final int SCREEN_TYPE_FULL = 4;

    public static void setShowType(int type) {
    }

    public static void enableMediaCodecTexture() {
    }
}
