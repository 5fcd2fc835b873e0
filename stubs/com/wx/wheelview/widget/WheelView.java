/*
 * Stand-in for WheelView's com.wx.wheelview.widget.WheelView (wx/WheelView 1.3.x, not served by any
 * registry): a vertical picker built on ListView. The row at the vertical centre is the selected one;
 * top and bottom padding let the first and last rows reach the centre. A scroll that comes to rest
 * snaps the nearest row to the centre and selects it, a tap selects the tapped row, and
 * setSelection selects an item directly. Each of these reports onItemSelected to the listener (a
 * scroll only when the selected item changed). setSelection before any data is remembered and
 * applied when the data arrives.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    /** Holo draws a line above and below the selected row; None draws nothing. */
    public enum Skin {
        Holo, None
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Colours are ARGB ints, text sizes are in sp, the border width is in pixels. */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int holoBorderColor = Color.LTGRAY;
        public int holoBorderWidth = 1;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    /** In loop mode the data is repeated this many times and the list starts in the middle. */
    private static final int LOOP_TIMES = 1000;

    private final InnerAdapter mInner = new InnerAdapter();
    private final Paint mBorderPaint = new Paint();
    private final DataSetObserver mWheelAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mInner.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            mInner.notifyDataSetInvalidated();
        }
    };

    private BaseWheelAdapter<T> mWheelAdapter;
    private List<T> mList = new ArrayList<>();
    private int mWheelSize = 3;
    private boolean mLoop;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    /** Selected data index. */
    private int mSelection;
    /** List position of the row at the centre, updated while scrolling. */
    private int mCenterPosition = -1;
    private int mItemHeight;
    /** Set when a settling scroll was started, so the next rest jumps instead of scrolling again. */
    private boolean mSettling;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setCacheColorHint(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        mBorderPaint.setStyle(Paint.Style.FILL);
        mItemHeight = textItemHeight();
        super.setAdapter(mInner);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    settle();
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    mSettling = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                int center = centerListPosition();
                if (center != AbsListView.INVALID_POSITION && center != mCenterPosition) {
                    mCenterPosition = center;
                    restyleRows();
                }
            }
        });
    }

    // ---- adapter and data ----

    /**
     * The adapter's item type must be the wheel's data type. The wildcard lets Kotlin assign
     * {@code wheelAdapter = ...} on a raw WheelView (view-binding fields are raw).
     */
    @SuppressWarnings("unchecked")
    public void setWheelAdapter(BaseWheelAdapter<?> adapter) {
        if (mWheelAdapter != null) {
            mWheelAdapter.unregisterDataSetObserver(mWheelAdapterObserver);
        }
        mWheelAdapter = (BaseWheelAdapter<T>) adapter;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
            mWheelAdapter.registerDataSetObserver(mWheelAdapterObserver);
        }
        mInner.notifyDataSetChanged();
        moveToSelection();
    }

    public BaseWheelAdapter<?> getWheelAdapter() {
        return mWheelAdapter;
    }

    public void setWheelData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mList);
        }
        mInner.notifyDataSetChanged();
        moveToSelection();
    }

    public void setWheelSize(int wheelSize) {
        mWheelSize = Math.max(1, wheelSize);
        requestLayout();
    }

    public void setLoop(boolean loop) {
        if (mLoop == loop) {
            return;
        }
        mLoop = loop;
        mCenterPosition = -1;
        mInner.notifyDataSetChanged();
        moveToSelection();
    }

    // ---- look ----

    public void setSkin(Skin skin) {
        mSkin = skin == null ? Skin.None : skin;
        invalidate();
    }

    public Skin getSkin() {
        return mSkin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style == null ? new WheelViewStyle() : style;
        setBackgroundColor(mStyle.backgroundColor);
        mInner.notifyDataSetChanged();
        requestLayout();
        invalidate();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    // ---- selection ----

    /**
     * The listener's item type must be the wheel's data type. The wildcard lets Kotlin assign
     * {@code onWheelItemSelectedListener = ...} on a raw WheelView (view-binding fields are raw).
     */
    @SuppressWarnings("unchecked")
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<?> listener) {
        mOnWheelItemSelectedListener = (OnWheelItemSelectedListener<T>) listener;
    }

    public OnWheelItemSelectedListener<?> getOnWheelItemSelectedListener() {
        return mOnWheelItemSelectedListener;
    }

    /** Selects the item at data index {@code position}, centres it and reports it. */
    @Override
    public void setSelection(int position) {
        if (mList == null) {
            // Called from the ListView constructor, before this class is set up.
            super.setSelection(position);
            return;
        }
        mSelection = Math.max(0, position);
        if (mList.isEmpty()) {
            return;
        }
        moveToSelection();
        notifySelected();
    }

    /** The selected data index. */
    public int getSelection() {
        return mSelection;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mList != null && !mList.isEmpty() && position >= 0 && position < mInner.getCount()) {
            setSelection(dataIndex(position));
        }
        return super.performItemClick(view, position, id);
    }

    private void notifySelected() {
        if (mOnWheelItemSelectedListener != null && mSelection < mList.size()) {
            mOnWheelItemSelectedListener.onItemSelected(mSelection, mList.get(mSelection));
        }
    }

    /** Clamps the selection to the data and scrolls so that its row sits at the centre. */
    private void moveToSelection() {
        if (mList.isEmpty() || mWheelAdapter == null) {
            return;
        }
        if (mSelection >= mList.size()) {
            mSelection = mList.size() - 1;
        }
        mCenterPosition = listPosition(mSelection);
        setSelectionFromTop(mCenterPosition, 0);
        restyleRows();
    }

    /** Called when a scroll comes to rest: snaps the nearest row to the centre and selects it. */
    private void settle() {
        View child = centerChild();
        if (child == null) {
            return;
        }
        int position = getFirstVisiblePosition() + indexOfChild(child);
        int delta = child.getTop() + child.getHeight() / 2 - centerY();
        if (Math.abs(delta) > 1) {
            if (!mSettling) {
                mSettling = true;
                smoothScrollBy(delta, 150);
                return;
            }
            setSelectionFromTop(position, 0);
        }
        mSettling = false;
        mCenterPosition = position;
        restyleRows();
        int index = dataIndex(position);
        if (index != mSelection) {
            mSelection = index;
            notifySelected();
        }
    }

    // ---- geometry ----

    private int centerY() {
        return getPaddingTop() + mItemHeight / 2;
    }

    private View centerChild() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        int centerY = centerY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(child.getTop() + child.getHeight() / 2 - centerY);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private int centerListPosition() {
        View child = centerChild();
        return child == null ? AbsListView.INVALID_POSITION
                : getFirstVisiblePosition() + indexOfChild(child);
    }

    private int dataIndex(int listPosition) {
        int size = mList.size();
        return size == 0 ? 0 : (mLoop ? listPosition % size : listPosition);
    }

    private int listPosition(int dataIndex) {
        if (!mLoop) {
            return dataIndex;
        }
        int size = mList.size();
        if (mCenterPosition >= 0 && mCenterPosition < mInner.getCount()) {
            // Stay near the current place in the repeated list.
            return mCenterPosition - mCenterPosition % size + dataIndex;
        }
        return size * (LOOP_TIMES / 2) + dataIndex;
    }

    private int textItemHeight() {
        float sp = Math.max(mStyle.textSize, mStyle.selectedTextSize);
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        float padPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        return Math.max(1, (int) (textPx * 1.5f + padPx));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int itemHeight = mode == MeasureSpec.EXACTLY && size > 0
                ? Math.max(1, size / mWheelSize) : textItemHeight();
        int height = mode == MeasureSpec.EXACTLY ? size : itemHeight * mWheelSize;
        if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, size);
        }
        boolean changed = false;
        if (itemHeight != mItemHeight) {
            mItemHeight = itemHeight;
            mInner.notifyDataSetChanged();
            changed = true;
        }
        // The padding lets the first and the last row reach the centre.
        int top = Math.max(0, (height - itemHeight) / 2);
        int bottom = Math.max(0, height - itemHeight - top);
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
            changed = true;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (changed) {
            // The list padding is only refreshed by super.onMeasure, so centre again now.
            moveToSelection();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo && mItemHeight > 0) {
            int lineWidth = Math.max(1, mStyle.holoBorderWidth);
            int top = getPaddingTop();
            int bottom = top + mItemHeight;
            mBorderPaint.setColor(mStyle.holoBorderColor);
            canvas.drawRect(0, top, getWidth(), top + lineWidth, mBorderPaint);
            canvas.drawRect(0, bottom - lineWidth, getWidth(), bottom, mBorderPaint);
        }
    }

    // ---- rows ----

    private void restyleRows() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            styleRow(getChildAt(i), first + i == mCenterPosition);
        }
    }

    private void styleRow(View row, boolean selected) {
        TextView textView = findTextView(row);
        if (textView == null) {
            return;
        }
        textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                selected ? mStyle.selectedTextSize : mStyle.textSize);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Maps list positions onto the wheel adapter's items and gives every row the item height. */
    private class InnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mWheelAdapter == null) {
                return 0;
            }
            int size = mList.size();
            return mLoop ? size * LOOP_TIMES : size;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(dataIndex(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = mWheelAdapter.getView(dataIndex(position), convertView, parent);
            ViewGroup.LayoutParams params = row.getLayoutParams();
            if (!(params instanceof AbsListView.LayoutParams) || params.height != mItemHeight) {
                row.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            }
            styleRow(row, position == mCenterPosition);
            return row;
        }
    }
}
