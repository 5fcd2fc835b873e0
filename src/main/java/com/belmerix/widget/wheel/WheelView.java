/*
 * Shows a vertical list of items and keeps one item centred as the selection. Dragging changes
 * scrollOffsetY through scrollOffsetTo. Lifting the finger either flings the OverScroller, which
 * computeScroll then follows frame by frame, or snaps at once through settle. settle animates to
 * the nearest whole item, and when nothing is left to move, onSettled marks the wheel idle and
 * reports the selection through updateSelected. setData and setSelectedItemPosition jump straight
 * to a position.
 */
package com.belmerix.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: a list of items drawn as text, scrolled by dragging or flinging and
 * always settling with one item centred (the selected item). Items are shown with toString().
 *
 * @param <T> item type
 */
public class WheelView<T> extends View {

    /** Wheel is at rest. */
    public static final int SCROLL_STATE_IDLE = 0;
    /** Finger is dragging the wheel. */
    public static final int SCROLL_STATE_DRAGGING = 1;
    /** Wheel is flinging or settling. */
    public static final int SCROLL_STATE_SCROLLING = 2;

    /**
     * Item slots the measured height is built for; onDraw also uses half of it to pick the rows
     * around the centre.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final float DEFAULT_TEXT_SIZE_SP = 18f;
    private static final float ITEM_HEIGHT_DP = 40f;

    /**
     * Called with the item and its index whenever a selection is reported, even when the index has
     * not changed.
     */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    /**
     * onWheelScroll gets the raw pixel offset, onWheelItemChanged gets the nearest item while
     * moving, and onWheelSelected gets the final item.
     */
    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final List<T> data = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Height of one row in pixels, which is also the scroll distance between two neighbouring
     * items.
     */
    private final int itemHeight;

    private VelocityTracker velocityTracker;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private OnWheelChangedListener onWheelChangedListener;

    /** Scroll offset in px: item i is centred when scrollOffsetY == i * itemHeight. */
    private int scrollOffsetY = 0;
    /**
     * The index last reported as selected; it changes only on settling or through the setters.
     */
    private int selectedItemPosition = 0;
    /**
     * The item nearest the centre during a scroll, kept only to detect changes for
     * onWheelItemChanged.
     */
    private int currentScrollPosition = 0;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * lastTouchY gives the distance moved since the previous move event, while downY measures the
     * touch slop from the first touch.
     */
    private float lastTouchY;
    private float downY;
    private boolean isDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // At a density of 2 the row height is 80 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.DKGRAY);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize * 1.1f);
        selectedPaint.setColor(Color.BLACK);
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    // region data and selection

    public List<T> getData() {
        // This is the backing list itself, so edits made through it skip setData's clamping and
        // redraw.
        return data;
    }

    /**
     * The old index is kept and clamped to the new size: with 7 selected and a new list of 5 it
     * becomes 4, and an empty list gives 0. No listener is called here.
     */
    public void setData(List<T> newData) {
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        scroller.forceFinished(true);
        int position = Math.min(selectedItemPosition, Math.max(0, data.size() - 1));
        selectedItemPosition = position;
        currentScrollPosition = position;
        scrollOffsetY = position * itemHeight;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    /**
     * Unlike setData, this reports the clamped position to both listeners.
     */
    public void setSelectedItemPosition(int position) {
        // With no data the offset is reset without any listener call.
        if (data.isEmpty()) {
            selectedItemPosition = 0;
            scrollOffsetY = 0;
            invalidate();
            return;
        }
        // For example, 9 on a list of 5 becomes 4, and -2 becomes 0.
        int clamped = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        scrollOffsetY = clamped * itemHeight;
        currentScrollPosition = clamped;
        updateSelected(clamped);
        invalidate();
    }

    /**
     * The centred item, or null when there is no data.
     */
    public T getSelectedItemData() {
        if (data.isEmpty()) {
            return null;
        }
        return data.get(Math.max(0, Math.min(selectedItemPosition, data.size() - 1)));
    }

    public OnItemSelectedListener<T> getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.onWheelChangedListener = listener;
    }

    /**
     * Callers pass an index already clamped into the data.
     */
    private void updateSelected(int position) {
        selectedItemPosition = position;
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelSelected(position);
        }
        if (onItemSelectedListener != null && !data.isEmpty()) {
            onItemSelectedListener.onItemSelected(this, data.get(position), position);
        }
    }

    // endregion

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus padding: 5 × 80 + padding at 80 px rows; resolveSize lets an exact or
        // at-most spec override this.
        int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        // Centre of the area inside the padding; the two dividers mark the one-row band around it.
        float centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, dividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, dividerPaint);

        // Only rows within three of the centred index are drawn: an offset of 400 with 80 px rows
        // centres index 5 and draws 2 to 8.
        int first = Math.max(0, scrollOffsetY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffsetY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            // Row i is at the centre when scrollOffsetY equals i × itemHeight.
            float itemCenterY = centerY + i * itemHeight - scrollOffsetY;
            float distance = Math.abs(itemCenterY - centerY);
            boolean selected = distance < itemHeight / 2f;
            Paint paint = selected ? selectedPaint : textPaint;
            // Opacity falls with distance over three rows and stops at 0.6 (153): one row away
            // gives 1 − 1/3, or 170, and two rows away gives 153.
            int alpha = (int) (255 * Math.max(0.6f, 1f - distance / (itemHeight * (VISIBLE_ITEMS / 2f + 0.5f))));
            paint.setAlpha(alpha);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The ascent is negative, so this shifts the baseline until the text is centred
            // vertically on the row.
            float baseline = itemCenterY - (metrics.ascent + metrics.descent) / 2f;
            T item = data.get(i);
            canvas.drawText(item == null ? "" : item.toString(), centerX, baseline, paint);
        }
    }

    // region scrolling

    private int maxScroll() {
        // The offset that centres the last item; it is 0 for an empty or one-item list.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    /**
     * Only real changes of state are reported.
     */
    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onWheelChangedListener != null) {
                onWheelChangedListener.onWheelScrollStateChanged(state);
            }
        }
    }

    /**
     * Clamps to the scrollable range and ignores moves that change nothing. The nearest item is
     * found by rounding: with 80 px rows, 119 gives 1 and 120 gives 2.
     */
    private void scrollOffsetTo(int offset) {
        int clamped = Math.max(0, Math.min(offset, maxScroll()));
        if (clamped == scrollOffsetY) {
            return;
        }
        scrollOffsetY = clamped;
        if (onWheelChangedListener != null) {
            onWheelChangedListener.onWheelScroll(scrollOffsetY);
        }
        int position = Math.round(scrollOffsetY / (float) itemHeight);
        if (position != currentScrollPosition) {
            int old = currentScrollPosition;
            currentScrollPosition = position;
            if (onWheelChangedListener != null) {
                onWheelChangedListener.onWheelItemChanged(old, position);
            }
        }
        invalidate();
    }

    /**
     * Snaps to the nearest whole item over 250 ms. Once the wheel is already there, it finishes at
     * once through onSettled.
     */
    private void settle() {
        int target = Math.round(scrollOffsetY / (float) itemHeight) * itemHeight;
        target = Math.max(0, Math.min(target, maxScroll()));
        if (target != scrollOffsetY) {
            setScrollState(SCROLL_STATE_SCROLLING);
            scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 250);
            postInvalidateOnAnimation();
        } else {
            onSettled();
        }
    }

    /**
     * Reports the selection on every settle, even when the same item stays centred.
     */
    private void onSettled() {
        setScrollState(SCROLL_STATE_IDLE);
        if (!data.isEmpty()) {
            int position = Math.max(0, Math.min(Math.round(scrollOffsetY / (float) itemHeight), data.size() - 1));
            updateSelected(position);
        }
    }

    @Override
    public void computeScroll() {
        // When a fling ends off an item, settle starts a snap. When the snap ends exactly on an
        // item, the next settle call reaches onSettled.
        if (scroller.computeScrollOffset()) {
            scrollOffsetTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel pass touches to other views.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Stops a running fling or snap where it is; the finger lifting later settles it.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                downY = lastTouchY;
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (isDragging) {
                    // Moving the finger up lowers y and so raises the offset, bringing later items
                    // to the centre.
                    scrollOffsetTo(scrollOffsetY + (int) (lastTouchY - y));
                }
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // The velocity is in pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (isDragging && Math.abs(velocity) > minFlingVelocity) {
                    setScrollState(SCROLL_STATE_SCROLLING);
                    // The sign is flipped because a downward finger speed has to lower the offset.
                    scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                } else if (!isDragging) {
                    // tap above/below the centre moves one item that way
                    float centerY = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
                    // The tap is rounded to whole rows: 100 px below the centre with 80 px rows is
                    // 1 step, and 130 px is 2 steps.
                    int steps = Math.round((event.getY() - centerY) / itemHeight);
                    scrollOffsetTo(scrollOffsetY + steps * itemHeight);
                    settle();
                    performClick();
                } else {
                    // A slow drag snaps to the nearest item without a fling.
                    settle();
                }
                recycleVelocityTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // Returns whether a click listener ran.
        return super.performClick();
    }

    /**
     * Cleared to null so the next touch obtains a fresh tracker.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // endregion
}
