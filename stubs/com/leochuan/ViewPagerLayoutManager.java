/*
 * Stand-in for com.leochuan.ViewPagerLayoutManager (rouchuan's ViewPagerLayoutManager 2.0.x,
 * JCenter only, not served here): a horizontal RecyclerView.LayoutManager that lays items out as
 * pages, one slot per adapter position, with the current page centred in the RecyclerView. Item 0
 * and the last item can both reach the centre. Slots are one item width plus the item space apart
 * (the width is measured from one item). Subclasses style each item by its distance from the centre.
 * OnPageChangeListener hears every scroll-state change, and onPageSelected with the centred
 * position each time scrolling comes to rest (after the state change).
 */
package com.leochuan;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final Context context;
    protected final int itemSpace;

    /** Scroll distance in pixels from page 0; a long because adapters may report huge counts. */
    private long mOffset;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mItemWidth;
    private int mItemHeight;
    private OnPageChangeListener mOnPageChangeListener;

    protected ViewPagerLayoutManager(Context context, int itemSpace) {
        this.context = context;
        this.itemSpace = itemSpace;
    }

    /**
     * Styles one laid-out item.
     *
     * @param targetOffset horizontal distance in pixels from the item's centre to the centre
     * @param interval     distance in pixels between two neighbouring slots
     */
    protected abstract void setItemViewProperty(View itemView, float targetOffset, int interval);

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int interval() {
        return mItemWidth + itemSpace;
    }

    private int centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    private long maxOffset() {
        return (long) Math.max(0, getItemCount() - 1) * interval();
    }

    /** The adapter position nearest the centre. */
    private int currentPosition() {
        int interval = interval();
        if (interval <= 0 || getItemCount() == 0) {
            return 0;
        }
        long position = (mOffset + interval / 2) / interval;
        return (int) Math.min(position, getItemCount() - 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        int position = mPendingPosition != RecyclerView.NO_POSITION ? mPendingPosition : currentPosition();
        position = Math.max(0, Math.min(position, state.getItemCount() - 1));
        // Measure one item to find the slot size.
        View sample = recycler.getViewForPosition(position);
        addView(sample);
        measureChildWithMargins(sample, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(sample);
        mItemHeight = getDecoratedMeasuredHeight(sample);
        detachAndScrapView(sample, recycler);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mOffset = (long) position * interval();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        int interval = interval();
        int count = getItemCount();
        if (interval <= 0 || count == 0) {
            return;
        }
        int centerX = centerX();
        long reach = Math.max(centerX, getWidth() - centerX) + (long) mItemWidth;
        long first = Math.max(0, (mOffset - reach) / interval);
        long last = Math.min(count - 1, (mOffset + reach) / interval + 1);
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (long p = first; p <= last; p++) {
            int position = (int) p;
            int slotCenter = (int) (centerX + p * interval - mOffset);
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int left = slotCenter - width / 2;
            int top = getPaddingTop() + (availableHeight > 0 ? (availableHeight - height) / 2 : 0);
            layoutDecorated(child, left, top, left + width, top + height);
            setItemViewProperty(child, slotCenter - centerX, interval);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || interval() <= 0) {
            return 0;
        }
        long target = Math.max(0, Math.min(mOffset + dx, maxOffset()));
        int consumed = (int) (target - mOffset);
        mOffset = target;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        // Items that left the screen are still in the scrap list: hand them back for reuse.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                if (layoutManager == null) {
                    return 0;
                }
                int childCenter = (layoutManager.getDecoratedLeft(view) + layoutManager.getDecoratedRight(view)) / 2;
                return centerX() - childCenter;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getItemCount() == 0 || interval() <= 0) {
            return null;
        }
        long target = (long) targetPosition * interval();
        return new PointF(Long.signum(target - mOffset), 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (mOnPageChangeListener == null) {
            return;
        }
        mOnPageChangeListener.onPageScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && getItemCount() > 0) {
            mOnPageChangeListener.onPageSelected(currentPosition());
        }
    }
}
