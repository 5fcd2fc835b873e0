package com.belmerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress wheel of the meter-pairing "updating" step: a rim ring with a thin contour
 * around it, and a bar arc drawn clockwise from 12 o'clock whose sweep is the progress in degrees
 * (0..360). Sizes are in pixels. The wheel draws no text; the percentage is a separate TextView,
 * and the text colour is only kept for it.
 */
public class ProgressWheel extends View {
    private static final int MAX_PROGRESS = 360;

    private int rimWidth = 20;
    private int barWidth = 20;
    private int circleRadius = 80;
    private int progress = 0;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(0xFF00BCD4);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(1f);
        contourPaint.setColor(0x00000000);
        textPaint.setColor(0xFF000000);
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        rimPaint.setStrokeWidth(rimWidth);
        requestLayout();
        invalidate();
    }

    public void setRimColor(int rimColor) {
        rimPaint.setColor(rimColor);
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        barPaint.setStrokeWidth(barWidth);
        requestLayout();
        invalidate();
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        invalidate();
    }

    /**
     * Radius of the ring's centre line.
     */
    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        requestLayout();
        invalidate();
    }

    public void setContourColor(int contourColor) {
        contourPaint.setColor(contourColor);
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sweep of the bar in degrees, clamped to 0..360.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    private int strokeExtent() {
        return Math.max(rimWidth, barWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = 2 * (circleRadius + strokeExtent());
        int width = resolveSize(diameter + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The ring shrinks to fit when the view is smaller than the requested radius.
        float radius = Math.min(circleRadius, Math.min(contentWidth, contentHeight) / 2f - strokeExtent());
        if (radius <= 0) {
            return;
        }
        circleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, rimPaint);
        canvas.drawCircle(cx, cy, radius + strokeExtent() / 2f, contourPaint);
        canvas.drawArc(circleBounds, -90f, progress, false, barPaint);
    }
}
