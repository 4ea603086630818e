/*
 * Declares the accessors for one image (date taken, full size URI and a small thumbnail bitmap),
 * plus constants for rotation and thumbnail sizing.
 */
package com.cc.apicloud.module;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IImage {
    //创建时间
    long getDateTaken();

    //大图路径
    Uri fullSizeImageUri();

    //缩略图
    Bitmap miniThumbBitmap();

    public static final boolean ROTATE_AS_NEEDED = true;
    public static final boolean NO_ROTATE = false;
    public static final int UNCONSTRAINED = -1;
    public static final int THUMBNAIL_TARGET_SIZE = 320;
    public static final int THUMBNAIL_MAX_NUM_PIXELS = 196608;
    public static final int MINI_THUMB_TARGET_SIZE = 96;
    public static final int MINI_THUMB_MAX_NUM_PIXELS = 16384;
}
