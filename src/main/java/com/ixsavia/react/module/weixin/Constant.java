/*
 * Holds shared integer constants: the 150-pixel image-share thumbnail edge and four share-type
 * codes.
 */
package com.ixsavia.react.module.weixin;

public class Constant {
    public static final int THUMB_SIZE = 150;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 3;
    public static final int SHARE_WXMINIPROGRAM = 4;
}
