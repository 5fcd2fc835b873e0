/*
 * A custom view that draws a vertical rounded bar split into three stacked bands: hyper at the
 * top, normal in the middle and hypo at the bottom, each sized by a percentage.
 * setAchievementDisplayPercent normalizes the three values so they sum to 100, then recomputes the
 * band rectangles from the current view size. onDraw paints the bands into an offscreen bitmap,
 * trims it to a rounded shape with a DST_IN mask bitmap, and draws it over a gradient background.
 * Both bitmaps are created on the first global layout, so drawing relies on layout having
 * happened. Each new value set replays a reveal animation that uncovers the bands from the bottom
 * up over successive frames.
 */
package com.belmerix.gp920beta.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.belmerix.bionimeutils.AppUtils;
import com.belmerix.gp920beta.R;

/**
 * 目標達成子計的通用顯示
 */
public class AchievementSubBar extends View {

    /**
     * 預設血糖控制
     */
    private int normalColor;
    private int hyperColor;
    private int hyposColor;
    private int backColor;

    /**
     * 控件顏色設定
     */
    private int borderColor;
    private int backGradientUp;
    private int backGradientDown;

    /**
     * 漸層
     */
    private LinearGradient linearGradientShader;

    /**
     * bitmap & canvas
     */
    private Bitmap sourceBitmap;
    private Canvas sourceCanvas;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    /**
     * 最大百分比
     */
    protected int maxPercent = 100;
    /**
     * 達成百分比資訊
     */
    protected int normalPercent = 0;
    protected int hyperPercent = 0;
    protected int hyposPercent = 0;

    /**
     * paint
     */
    private Paint mPaint = new Paint();

    /**
     * 動畫產生計數
     */
    private int updateCount = 1;

    /**
     * 繪圖時需要的各種值與參數
     */
    private RectF backgroundRoundRect = new RectF();
    private RectF bodyRect = new RectF();
    private RectF animationRect = new RectF();
    private RectF hypoRect = new RectF();
    private RectF normalRect = new RectF();
    private RectF hyperRect = new RectF();
    /**
     * True when all three inputs are zero. The bar then shows one full band in backColor with no
     * animation.
     */
    private boolean isNoData = true;


    /**
     * Insets the body by half this width (3px) on every side of the background rectangle.
     */
    float borderWidth = 6.0f;
    float thinBorderWidth = 1.0f;

    /**
     * 預設尺寸
     */
    private int widthDefault = 42;
    private int heightDefault = 210;

    public AchievementSubBar(Context context) {
        super(context);
        init(context);
    }
    public AchievementSubBar(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context);
    }
    public AchievementSubBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context);
    }

    private void init(final Context context){
        normalColor = ContextCompat.getColor(context, R.color.enterprise_achieve_normal);
        hyperColor = ContextCompat.getColor(context, R.color.enterprise_achieve_hyper);
        hyposColor = ContextCompat.getColor(context, R.color.enterprise_achieve_hypo);
        backColor = ContextCompat.getColor(context, R.color.enterprise_lightgray);
        borderColor = ContextCompat.getColor(context, R.color.enterprise_gray);
        backGradientUp = ContextCompat.getColor(context, R.color.enterprise_gainsboro);
        backGradientDown = ContextCompat.getColor(context, R.color.enterprise_silver);

        widthDefault = AppUtils.dp2px(context, 16);
        heightDefault = AppUtils.dp2px(context, 80);

        // Runs once and then removes itself, so the bitmaps keep the size the view had at first
        // layout and are not recreated later.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                sourceBitmap = createBitmap();
                sourceCanvas = createCanvasByBitmap(sourceBitmap);
                maskBitmap = createBitmap();
                maskCanvas = createCanvasByBitmap(maskBitmap);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    /**
     * Geometry comes from getWidth and getHeight. If this is called before layout, width 0 gives a
     * body from 3 to -3, a width of -6, which makes onDraw recompute the rectangles.
     */
    public void setAchievementDisplayPercent(int normalPercent, int hyperPercent, int hypoPercent) {
        updateAchievementDisplay(normalPercent, hyperPercent, hypoPercent);
        setDrawRectXY();
    }

    /**
     * Only normal is clamped to 0..100. The remainder, 100 minus the sum, is added to the first
     * non-zero band in the order normal, hyper, hypo. For example, (60,20,10) leaves 10, so normal
     * becomes 70; (0,30,50) leaves 20, so hyper becomes 50; (80,30,0) leaves -10, so normal
     * becomes 70. All zeros set hyper to 100 and leave a remainder of 0.
     */
    protected void updateAchievementDisplay(int normalPercent, int hyperPercent, int hypoPercent) {
        /**
         * 傳入的參數總和必須小於等於100 否則會縮水
         */
        normalPercent = Math.max(0, Math.min(maxPercent, normalPercent));

        if (0 == normalPercent && 0 == hyperPercent && 0 == hypoPercent) {
            isNoData = true;
            hyperPercent = maxPercent;
        } else {
            isNoData = false;
        }
        int indexFinSorting = 100 - normalPercent - hyperPercent - hypoPercent;

        if (0 != normalPercent) {
            normalPercent += indexFinSorting;
        } else if (0 != hyperPercent) {
            hyperPercent += indexFinSorting;
        } else {
            hypoPercent += indexFinSorting;
        }

        this.normalPercent = normalPercent;
        this.hyperPercent = hyperPercent;
        this.hyposPercent = hypoPercent;

        // Restarts the reveal animation for the new values.
        updateCount = 1;
        invalidate();
    }

    /**
     * Hyper grows down from the body top, hypo grows up from the body bottom, and normal fills the
     * gap between them. With a body height of 200, hyper 20 and hypo 10, hyper covers the top
     * 40px, hypo the bottom 20px, and normal the 140px between.
     */
    private void setDrawRectXY() {
        backgroundRoundRect.left = 0;
        backgroundRoundRect.right = getWidth();
        backgroundRoundRect.top = 0;
        backgroundRoundRect.bottom = getHeight();

        bodyRect.left = backgroundRoundRect.left + borderWidth / 2;
        bodyRect.right = backgroundRoundRect.right - borderWidth / 2;
        bodyRect.top = backgroundRoundRect.top + borderWidth / 2;
        bodyRect.bottom = backgroundRoundRect.bottom - borderWidth / 2;

        animationRect.left = bodyRect.left;
        animationRect.right = bodyRect.right;
        animationRect.top = bodyRect.top;
        animationRect.bottom = bodyRect.bottom;

        hyperRect.left = bodyRect.left;
        hyperRect.right = bodyRect.right;
        float hyperHeight = bodyRect.height() * (hyperPercent / 100.0f);
        hyperRect.top = bodyRect.top;
        hyperRect.bottom = bodyRect.top + hyperHeight;

        hypoRect.left = bodyRect.left;
        hypoRect.right = bodyRect.right;
        float hypoHeight = bodyRect.height() * (hyposPercent / 100.0f);
        hypoRect.top = bodyRect.bottom - hypoHeight;
        hypoRect.bottom = bodyRect.bottom;

        normalRect.left = bodyRect.left;
        normalRect.right = bodyRect.right;
        normalRect.top = hyperRect.bottom;
        normalRect.bottom = hypoRect.top;


        // backgroundRoundRect.left is 0, so both x values are 0 and the gradient runs purely top
        // to bottom, from backGradientUp to backGradientDown.
        linearGradientShader = new LinearGradient(
                (backgroundRoundRect.left + backgroundRoundRect.left / 2.0f),
                backgroundRoundRect.top,
                (backgroundRoundRect.left + backgroundRoundRect.left / 2.0f),
                backgroundRoundRect.bottom,
                backGradientUp, backGradientDown, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 作圖
        if (bodyRect.width() < 0 || bodyRect.height() < 0) {
            setDrawRectXY();
        }

        /* 外部圓角長方形 漸層背景與陰影框  */
        resetPaint();
        mPaint.setShader(linearGradientShader);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(backgroundRoundRect, 50, 50, mPaint);

        /* 內部的三階部份 */

        // a. hyper
        resetPaint();
        mPaint.setStyle(Paint.Style.FILL);
        // With no data, hyper is 100% of the body and is painted in backColor, so the bar looks
        // empty.
        int hyperColorToDraw = isNoData ? backColor : hyperColor;
        mPaint.setColor(hyperColorToDraw);
        sourceCanvas.drawRect(hyperRect, mPaint);

        // b. normal
        mPaint.setColor(normalColor);
        sourceCanvas.drawRect(normalRect, mPaint);

        // c. hypo
        mPaint.setColor(hyposColor);
        sourceCanvas.drawRect(hypoRect, mPaint);

        // d. 處理動畫
        if (!isNoData) {
            mPaint.setColor(backColor);
            animationRect.bottom = bodyRect.height() * ((maxPercent - updateCount) / (float) maxPercent);
            sourceCanvas.drawRect(animationRect, mPaint);
        }

        // e. 輸出外框
        resetPaint();
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(6f);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setShadowLayer(3f, 0f, 0f, Color.DKGRAY);
        // Drawn on the offscreen canvas, so the DST_IN pass below also trims this border.
        sourceCanvas.drawRoundRect(backgroundRoundRect, 50, 50, mPaint);


        resetPaint();
        // Replaces the paint object with a new anti-aliased Paint; later frames keep using this
        // new instance.
        mPaint = createAntiAliasPaint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);
        // The mask is opaque only inside the body's rounded rectangle.
        maskCanvas.drawRoundRect(bodyRect, 50, 50, mPaint);

        // 實機繪製的部分
        resetPaint();
        mPaint.setFilterBitmap(false);
        // DST_IN keeps offscreen pixels only where the mask is opaque, so everything outside the
        // rounded body shape becomes transparent.
        mPaint.setXfermode(createDstInMode());
        sourceCanvas.drawBitmap(maskBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);

        // The Xfermode was cleared first, so the composited bitmap is drawn normally over the
        // gradient background.
        canvas.drawBitmap(sourceBitmap, 0, 0, mPaint);


        resetPaint();
        mPaint.setColor(borderColor);
        mPaint.setStrokeWidth(thinBorderWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 1px outline along the body edge, drawn after the trimmed bands.
        canvas.drawRoundRect(bodyRect, 50, 50, mPaint);

        super.onDraw(canvas);

        // 動畫未完成時繼續重繪
        if (updateCount < maxPercent) {
            invalidate();
        }
        updateCount += 4;
        if (updateCount > maxPercent) {
            updateCount = maxPercent;
        }
    }

    /** 建立沒有做任何事情的Bitmap */
    private Bitmap createBitmap() {
        // Falls back to the dp defaults when the view has no size yet, because Bitmap.createBitmap
        // rejects zero dimensions.
        if (getWidth() == 0 || getHeight() == 0) {
            return Bitmap.createBitmap(widthDefault, heightDefault, Bitmap.Config.ARGB_8888);
        } else {
            return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
    }

    /** 以Bitmap建立Canvas */
    private Canvas createCanvasByBitmap(Bitmap bitmap) {
        return new Canvas(bitmap);
    }

    /** 去除鋸齒模式 */
    private Paint createAntiAliasPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** 建立DST_IN遮罩模式 */
    private PorterDuffXfermode createDstInMode() {
        return new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /** 重設畫筆並啟用抗鋸齒 */
    private void resetPaint() {
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

}
