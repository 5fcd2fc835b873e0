/*
 * Draws the static background of a fluctuation chart: a colored band above an upper bound, a
 * colored band below a lower bound, a 15-pixel gradient strip along the bottom, ten horizontal
 * grid lines and ten axis labels counting down from the maximum. onMeasure records the size.
 * onLayout builds the content rect and the grid-line y positions from that size.
 * setFluctuationBackgroundDetail supplies the values and requests a redraw. onDraw and its helpers
 * read the stored canvas, the content rect and the line list, so they rely on layout having run
 * first.
 */
package com.belmerix.gp920beta.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.utilities.ResolutionConvertHelper;
import com.belmerix.utils.Unit;

import java.util.ArrayList;

public class FluctuationChartBackGround extends View {
    private Context context;
    private int mWidth, mHeight;
    private Rect contentRectMargins;
    private Paint lowerBoundPaint, upperBoundPaint, linePaint, textPaint;
    private int shadowTransColor, shadowGrayColor;
    /**
     * maxValue is the value shown at the top edge; the upper and lower bounds use the same scale,
     * with zero at the bottom.
     */
    private float maxValue, upperMaxValue, lowerMinValue;
    private ArrayList<Float> linePositionArrayList;
    /**
     * Holds the canvas from the current onDraw so the draw helpers can use it without taking it as
     * a parameter; it is only meaningful during that call.
     */
    private Canvas canvas;
    private Unit unit;
    private boolean isHasData;

    public FluctuationChartBackGround(Context context) {
        super(context);

        init(context, null);

    }

    public FluctuationChartBackGround(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }


    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        prepareAllPaint();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is taken regardless of its mode and used as the whole drawing area.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setContentRect();
        setLinePosition();
    }

    private void setContentRect() {
        contentRectMargins = new Rect(0, 0, mWidth, mHeight);
    }

    /**
     * Ten evenly spaced lines start at the top, and none sits on the bottom edge; for a height of
     * 500 they fall at 0, 50, 100 and so on up to 450.
     */
    private void setLinePosition(){
        linePositionArrayList = new ArrayList<>();

        float linelenght = contentRectMargins.height() / 10f;
        for (int i = 0; i < 10; i++) {
            float y = contentRectMargins.top + linelenght * i;
            linePositionArrayList.add(y);
        }
    }

    /**
     * Only stores the values and invalidates; positions come from the content rect built in
     * onLayout, and maxValue is the divisor used in computeRawY.
     */
    public void setFluctuationBackgroundDetail(float upperMaxValue, float lowerMinValue, float maxValue, Unit unit, boolean isHasData) {
        this.upperMaxValue = upperMaxValue;
        this.lowerMinValue = lowerMinValue;
        this.maxValue = maxValue;
        this.unit = unit;
        this.isHasData = isHasData;
        invalidate();
    }

    private void prepareAllPaint() {
        lowerBoundPaint = new Paint();
        lowerBoundPaint.setColor(ContextCompat.getColor(context, R.color.enterprise_lowerbound));
        upperBoundPaint = new Paint();
        upperBoundPaint.setColor(ContextCompat.getColor(context, R.color.enterprise_upperbound));

        shadowTransColor = ContextCompat.getColor(context, R.color.transparency_100);
        shadowGrayColor = ContextCompat.getColor(context, R.color.transparency_80);

        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.enterprise_gainsboro));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.enterprise_gray));
        textPaint.setTextSize(new ResolutionConvertHelper(context).dp2px(11));
        textPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;

        // The bound bands need data, but the shadow, grid and labels are drawn in every case; the
        // grid is drawn after the bands so it stays visible over them.
        if (isHasData) {
            drawBound();
        }
        drawShadow();
        drawLine();
        drawText();
    }

    /**
     * Fills from the lower bound down to the bottom and from the top down to the upper bound. For
     * example, with height 500, maxValue 400 and lowerMinValue 70, the lower band starts at 500 -
     * 70/400*500 = 412.5.
     */
    private void drawBound() {

        float rawLowerBound = computeRawY(lowerMinValue);
        float rawUpperBound = computeRawY(upperMaxValue);

        RectF lowerBoundRectF = new RectF(contentRectMargins.left, rawLowerBound, contentRectMargins.right, contentRectMargins.bottom);
        canvas.drawRect(lowerBoundRectF, lowerBoundPaint);

        RectF upperBoundRectF = new RectF(contentRectMargins.left, contentRectMargins.top, contentRectMargins.right, rawUpperBound);
        canvas.drawRect(upperBoundRectF, upperBoundPaint);

    }

    private void drawShadow() {
        // Both gradient points share one x, so the color changes only vertically, from transparent
        // 15 px above the bottom to gray at the bottom.
        LinearGradient linearGradient = new LinearGradient((contentRectMargins.right - contentRectMargins.left) / 2, contentRectMargins.bottom - 15,
                (contentRectMargins.right - contentRectMargins.left) / 2, contentRectMargins.bottom, shadowTransColor,
                shadowGrayColor, Shader.TileMode.CLAMP);

        Paint shadowPaint = new Paint();
        shadowPaint.setShader(linearGradient);

        RectF expRect = new RectF(contentRectMargins.left, contentRectMargins.bottom - 15, contentRectMargins.right, contentRectMargins.bottom);
        canvas.drawRect(expRect, shadowPaint);
    }

    private void drawLine() {
        float strokeWidth;
        for (int i = 0; i < 10; i++) {
            float mlinePosition = linePositionArrayList.get(i);
            // Lines are inset 10 px on each side. Even-indexed lines, including the top one,
            // become 2 px tall, and odd ones become 1 px.
            RectF rectFLine = new RectF(contentRectMargins.left + 10, mlinePosition, contentRectMargins.right - 10, mlinePosition + 1);

            if (i % 2 == 0) {
                strokeWidth = 2f;
            } else {
                strokeWidth = 1f;
            }
            rectFLine.bottom = mlinePosition + strokeWidth;

            canvas.drawRect(rectFLine,linePaint);
        }
    }

    /**
     * Labels step down by a tenth of maxValue per line; maxValue 400 gives 400, 360 and so on down
     * to 40. Each label's baseline is set one text height plus 2 px below its line, so the text
     * sits just under it. MG values are truncated to int, and other units print the raw float.
     */
    private void drawText() {
        String value;
        float max = maxValue;
        float avg = maxValue / 10;
        for (int i = 0; i < 10; i++) {
            float mlinePosition = linePositionArrayList.get(i);
            if (unit == Unit.MG) {
                value = String.valueOf((int) max);
            } else {
                value = String.valueOf(max);
            }
            canvas.drawText(value, contentRectMargins.left + 15, mlinePosition + textPaint.getTextSize() + 2, textPaint);
            max = max - avg;
        }
    }

    /**
     * Maps a value linearly onto the content height, measured up from the bottom; for example,
     * value 200 with maxValue 400 and height 500 gives y = 250.
     */
    public float computeRawY(float valueY) {
        float rawY = valueY / maxValue * contentRectMargins.height();
        return contentRectMargins.bottom - rawY;
    }
}
