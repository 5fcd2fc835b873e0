/*
 * Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration (timehop
 * sticky-headers-recyclerview 0.4.3, whose served build uses the old support RecyclerView): an
 * AndroidX ItemDecoration for a vertical list. It reserves room above the first item of each header
 * group and draws that group's header there; the header of the group at the top of the list stays
 * pinned to the top until the next group's header pushes it up. Header views come from the
 * adapter, one per header id, bound with the group's first position seen and kept for reuse.
 */
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final Map<Long, RecyclerView.ViewHolder> mHeaders = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position >= mAdapter.getItemCount()) {
            return;
        }
        if (startsGroup(position)) {
            outRect.top = getHeader(parent, position).itemView.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int count = mAdapter.getItemCount();
        int listTop = parent.getClipToPadding() ? parent.getPaddingTop() : 0;
        boolean stickyDrawn = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count) {
                continue;
            }
            int childTop = child.getTop() + (int) child.getTranslationY();
            if (!stickyDrawn) {
                stickyDrawn = true;
                // The header of the topmost visible item's group is pinned to the top.
                View header = getHeader(parent, position).itemView;
                int top = startsGroup(position)
                        ? Math.max(listTop, childTop - header.getHeight()) : listTop;
                top = Math.min(top, pushLimit(parent, i, position, header.getHeight()));
                drawHeader(canvas, parent, header, top);
            } else if (startsGroup(position)) {
                View header = getHeader(parent, position).itemView;
                drawHeader(canvas, parent, header, childTop - header.getHeight());
            }
        }
    }

    /**
     * The lowest top the pinned header may have: it must end where the next group's header starts.
     */
    private int pushLimit(RecyclerView parent, int firstIndex, int firstPosition, int headerHeight) {
        long id = mAdapter.getHeaderId(firstPosition);
        int count = mAdapter.getItemCount();
        for (int i = firstIndex + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count) {
                continue;
            }
            if (mAdapter.getHeaderId(position) != id) {
                int nextHeaderTop = child.getTop() + (int) child.getTranslationY()
                        - getHeader(parent, position).itemView.getHeight();
                return nextHeaderTop - headerHeight;
            }
        }
        return Integer.MAX_VALUE;
    }

    private boolean startsGroup(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long id = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaders.get(id);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            mHeaders.put(id, holder);
        }
        View header = holder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return holder;
    }

    private static void drawHeader(Canvas canvas, RecyclerView parent, View header, int top) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }
}
