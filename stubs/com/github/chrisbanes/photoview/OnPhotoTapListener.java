/* Stand-in for PhotoView's com.github.chrisbanes.photoview.OnPhotoTapListener (chrisbanes/PhotoView 2.x, JitPack only, not served here): told where a tap landed on the photo. */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * @param x where the tap landed, as a fraction (0 to 1) of the displayed image's width
     * @param y where the tap landed, as a fraction (0 to 1) of the displayed image's height
     */
    void onPhotoTap(ImageView view, float x, float y);
}
