/*
 * Callback that receives a loaded Bitmap together with the ImageView it is meant for.
 */
package com.gd.proj183.routdata.common.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDownload {

    void downloading(Bitmap bitmap, ImageView imageView);
}
