/*
 * Draws nine vertical gradient bars that grow up from the bottom, then writes each bar's value
 * above it. setFluctuationValueBar stores the data. Once a content rect exists, it converts each
 * value to a top y with computeRawY and pairs that with a fixed x taken as a fraction of the
 * width, storing the pairs in barPositionArrayList. If data arrives before layout, onLayout builds
 * the positions instead. onDraw animates by invalidating itself while updateCount rises from 1 to
 * maxPercent, and it draws the labels only once the count has reached that cap. At least nine
 * values are read on every build and draw.
 */
package com.belmerix.gp920beta.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.utilities.ResolutionConvertHelper;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FluctuationChartValueBar extends View {

    private Paint textPaint;
    private int mWidth, mHeight;
    private Rect contentRectMargins;
    private float barWidth;
    private float maxValue;
    private List<Float> value;
    private Context context;
    /**
     * Each entry is a two-element list, [left x, top y], for one bar.
     */
    private ArrayList<ArrayList<Float>> barPositionArrayList;
    /**
     * Created at declaration so onLayout can clear it on every pass; it holds nine left edges.
     */
    private ArrayList<Float> barXPosition = new ArrayList<>();
    private ArrayList<Float> barYPosition;
    private Canvas canvas;
    private int singleBarStartColor, singleBarEndColor, beforeMealStartColor, beforeMealEndColor, afterMealStartColor, afterMealEndColor;
    private Unit unit;
    private static final String TAG = "FluctuationChartValueBar";
    private boolean isHasData;
    /**
     * Animation progress from 1 to maxPercent; it is reset to 1 whenever new data is set, so each
     * new data set animates again.
     */
    private int updateCount = 1;
    protected int maxPercent = 100;

    public FluctuationChartValueBar(Context context) {
        super(context);

        init(context, null);

    }

    public FluctuationChartValueBar(Context context, AttributeSet attrs) {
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

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // bar width as a fraction of the view width
        barWidth = caculateWidthOrXPosition(mWidth, (float) 0.048);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setContentRect();

        // onLayout can run many times, and without clearing, new entries would be appended after
        // stale ones while only indices 0–8 are ever read.
        barXPosition.clear();

        // bar X positions as fractions of the view width
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.1600));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.2580));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.3560));

        // The before-meal and after-meal pairs (indices 2–3, 4–5 and 6–7) sit 0.064 of the width
        // apart, while the other neighbors are 0.098 apart.
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.4200));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.5180));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.5820));

        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.6800));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.7440));
        barXPosition.add(caculateWidthOrXPosition(mWidth, (float) 0.8420));

        // Data set before the first layout gets its positions built here.
        if (value != null) {
            caculateYPosition();
            generateBarPosition();
        }

    }


    private void setContentRect() {
        contentRectMargins = new Rect(0, 0, mWidth, mHeight);
    }

    /**
     * Reads value indices 0–8, so a list shorter than nine throws IndexOutOfBoundsException.
     */
    private void caculateYPosition() {
        barYPosition = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            barYPosition.add(computeRawY(value.get(i)));
        }
    }

    public void setFluctuationValueBar(List<Float> value, float maxValue, Unit unit, boolean isHasData) {
        this.maxValue = maxValue;
        this.value = value;
        this.unit = unit;
        this.isHasData = isHasData;
        updateCount = 1;
        // Before the first layout there is no content rect, so positions are built in onLayout. onDraw
        // skips the bars while barPositionArrayList is null.
        if (contentRectMargins != null) {
            caculateYPosition();
            generateBarPosition();
            invalidate();
        }

    }

    /**
     * Combines the two parallel lists by index, so both must already hold nine entries.
     */
    private void generateBarPosition() {
        barPositionArrayList = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ArrayList<Float> mPositionList = new ArrayList<>();
            mPositionList.add(barXPosition.get(i));
            mPositionList.add(barYPosition.get(i));
            barPositionArrayList.add(mPositionList);
        }
    }


    private void prepareAllPaint() {
        // In each pair, the start color applies at the bar's top and the end color at the view's
        // bottom.
        singleBarStartColor = Color.parseColor("#2e69a7");
        singleBarEndColor = Color.parseColor("#004f9c");

        beforeMealStartColor = Color.parseColor("#1dd5e6");
        beforeMealEndColor = Color.parseColor("#34a7b2");

        afterMealStartColor = Color.parseColor("#3b99fc");
        afterMealEndColor = Color.parseColor("#2e69a7");

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.enterprise_black));
        textPaint.setTextSize(new ResolutionConvertHelper(context).dp2px(12));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;

        if (isHasData) {
            if (barPositionArrayList != null) {

                drawValueBar();

                super.onDraw(canvas);

                // The count goes 1, 5, 9 … 97, then 101, which is clamped to 100, and labels are
                // drawn on that frame while the bars are still at 97. The next frame draws full
                // bars, stops invalidating, clamps the count again and redraws the labels.
                if (updateCount < maxPercent)
                    invalidate();

                updateCount += 4;

                if (updateCount > maxPercent) {
                    updateCount = maxPercent;
                    drawValueBarText();
                }
            }
        }
    }

    private void drawValueBar() {
        for (int i = 0; i < 9; i++) {
            ArrayList<Float> mFloatList = barPositionArrayList.get(i);

            int startColor, endColor;
            switch (i) {
                case 2:
                case 4:
                case 6: {
                    startColor = beforeMealStartColor;
                    endColor = beforeMealEndColor;
                    break;
                }
                case 3:
                case 5:
                case 7: {
                    startColor = afterMealStartColor;
                    endColor = afterMealEndColor;
                    break;
                }
                default: {
                    startColor = singleBarStartColor;
                    endColor = singleBarEndColor;
                    break;
                }
            }

            // 數值為0 不繪圖
            if (mFloatList.get(1) != contentRectMargins.bottom) {
                LinearGradient linearGradient = new LinearGradient(mFloatList.get(0) + barWidth / 2, mFloatList.get(1), mFloatList.get(0) + barWidth / 2, contentRectMargins.bottom,
                        startColor, endColor, Shader.TileMode.CLAMP);

                Paint barPaint = new Paint();
                barPaint.setShader(linearGradient);
                barPaint.setAntiAlias(true);

                // The top starts near the bottom and reaches its final y as updateCount reaches
                // maxPercent; for example, y 200, bottom 500 and count 50 give a top of 350. The
                // bottom extends 10 px past the content, so the lower rounded corners fall outside
                // the view.
                RectF rectF = new RectF(mFloatList.get(0), mFloatList.get(1) + (contentRectMargins.bottom - mFloatList.get(1)) * ((maxPercent - updateCount) / (float) maxPercent),
                        mFloatList.get(0) + barWidth,
                        contentRectMargins.bottom + 10);

                canvas.drawRoundRect(rectF, 7, 7, barPaint);
            }
        }
    }

    private void drawValueBarText() {
        for (int i = 0; i < 9; i++) {
            float mValue = value.get(i);
            // Zero values get no label, which matches the bars skipped above.
            if (value.get(i) != 0) {
                String valueText;
                if (unit == Unit.MG) {
                    // For the Egypt language setting, digits are formatted with the English
                    // locale, and otherwise with the default locale; MG values show as integers
                    // and other units with one decimal.
                    if (InputHelper.isLanguageIsEgypt()) {
                        valueText = String.format(Locale.ENGLISH, "%d", (int) mValue);
                    } else {
                        valueText = String.format(Locale.getDefault(), "%d", (int) mValue);
                    }
                } else {
                    if (InputHelper.isLanguageIsEgypt()) {
                        valueText = String.format(Locale.ENGLISH, "%.1f", mValue);
                    } else {
                        valueText = String.format(Locale.getDefault(), "%.1f", mValue);
                    }
                }

                int textWidth = getTextWidth(textPaint, valueText);
                // Centers the text on the bar and places its baseline 8 px above the bar's final
                // top rather than its animated top.
                float mTxX = barXPosition.get(i) + barWidth / (float) 2 - textWidth / (float) 2;
                canvas.drawText(valueText, mTxX, barYPosition.get(i) - 8, textPaint);
            }
        }

    }

    /**
     * Sums each character's width rounded up, so the result can be slightly wider than the real
     * text; null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }

        return iRet;//向上取整
    }

    /**
     * Uses the same linear mapping as the background's computeRawY, so bars line up with its grid
     * when both views share the same height and maxValue.
     */
    public float computeRawY(float valueY) {
        float rawY = valueY / maxValue * contentRectMargins.height();
        return contentRectMargins.bottom - rawY;
    }


    public float caculateWidthOrXPosition(int intvalue, float percentage) {
        return intvalue * percentage;
    }
}
