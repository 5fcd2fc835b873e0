package com.belmerix.utils;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-to-refresh container of the main logbook (ultra-ptr's PtrFrameLayout; the caller sets the
 * header view and the refresh handler). Horizontal swipes inside it (charts, pagers) are kept from
 * starting a refresh by calling disableWhenHorizontalMove(true) while they are touched.
 */
public class PtrClassicRefreshLayout extends PtrFrameLayout {

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
