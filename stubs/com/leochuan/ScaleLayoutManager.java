/*
 * Stand-in for com.leochuan.ScaleLayoutManager (rouchuan's ViewPagerLayoutManager 2.0.x, JCenter
 * only, not served here): the paging layout of ViewPagerLayoutManager with the centred item at full
 * size and the others scaled down (to 0.8 one slot away and beyond).
 */
package com.leochuan;

import android.content.Context;
import android.view.View;

public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private static final float MIN_SCALE = 0.8f;

    /** @param itemSpace gap in pixels between neighbouring items */
    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, itemSpace);
    }

    @Override
    protected void setItemViewProperty(View itemView, float targetOffset, int interval) {
        float fraction = interval <= 0 ? 0 : Math.min(1f, Math.abs(targetOffset) / interval);
        float scale = 1f - (1f - MIN_SCALE) * fraction;
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
