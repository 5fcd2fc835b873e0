package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round avatar: the image is cropped to a circle drawn on a disc of the given colour.
 * <ul>
 * <li>scale: the disc's diameter as a fraction of the view's shorter side (1 = fills it);</li>
 * <li>radiusScale: the coloured ring's width as a fraction of the disc's radius (0 = no ring);</li>
 * <li>color: the disc (ring and background) colour.</li>
 * </ul>
 * A drawable that is not a bitmap is drawn as a plain ImageView would.
 */
public class AvatarImageView extends AppCompatImageView {

    private float scale = 1f;
    private float radiusScale = 0f;
    private int color = Color.TRANSPARENT;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public float getRadiusScale() {
        return radiusScale;
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outerRadius = Math.min(width, height) / 2f * scale;
        float innerRadius = outerRadius * (1f - radiusScale);

        backgroundPaint.setColor(color);
        canvas.drawCircle(cx, cy, outerRadius, backgroundPaint);

        if (innerRadius <= 0f || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // centre-crop the bitmap into the inner circle
        float diameter = innerRadius * 2f;
        float bitmapScale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        shaderMatrix.reset();
        shaderMatrix.setScale(bitmapScale, bitmapScale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * bitmapScale / 2f,
                cy - bitmap.getHeight() * bitmapScale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, innerRadius, bitmapPaint);
    }
}
