/*
 * A ScrollView that stops scrolling itself once a marker view reaches its top and lets a fragment
 * take over the vertical scrolling. Each scroll change goes to onScroll. That method allows
 * pull-to-refresh only at offset 0 and switches the hand-over on when scrolling down and off when
 * scrolling back up. setControlFragment and setTopView must both be called before the first scroll
 * change.
 */
package com.belmerix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.belmerix.ui.module.bodySign.BodySignFragment;

public class BodySignScrollView extends ScrollView {
    private View topView;
    private boolean enableScrolling = true;
    private final String TAG = "BodySignScrollView";
    private BodySignFragment bodySignFragment;

    public BodySignScrollView(Context context) {
        super(context);
    }

    public BodySignScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BodySignScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled, touches are neither intercepted nor consumed, so they pass
        // on to the child views.
        return enableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScrolling && super.onTouchEvent(ev);
    }

    public void setControlFragment(BodySignFragment bodySignFragment) {
        this.bodySignFragment = bodySignFragment;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScroll(t, oldt);
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    /**
     * The scroll offsets come from onScrollChanged; only the vertical values matter.
     */
    public void onScroll(int scrollY, int oldScrollY) {
        // Pull-to-refresh is only allowed while at the top
        bodySignFragment.setCanDoRefresh(scrollY <= 0);

        if (scrollY > oldScrollY) {
            // The enableScrolling check makes the snap and the fragment calls run once per
            // crossing. For example, with topView at 400, a move from 350 to 420 snaps back to 400
            // and locks the view.
            if (scrollY >= topView.getTop() && enableScrolling) {
                scrollTo(0, topView.getTop());
                enableScrolling = false;
                bodySignFragment.setCanScrollVertical(true);
                bodySignFragment.setVisibleIncludeRecord(true);
            }
            Log.d(TAG, "往下 v" + scrollY);
        } else {
            // Unlocks only when the offset drops below topView's top while the view is locked, so
            // repeated upward moves don't call the fragment again.
            if (scrollY < topView.getTop() && !enableScrolling) {
                enableScrolling = true;
                bodySignFragment.setCanScrollVertical(false);
                bodySignFragment.setVisibleIncludeRecord(false);
            }
            Log.d(TAG, "往上 ^" + scrollY);
        }
    }
}
