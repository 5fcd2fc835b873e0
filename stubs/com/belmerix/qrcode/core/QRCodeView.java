/* Stand-in for the app's vendored QR-code scanner module com.belmerix.qrcode (a renamed copy of a
 * ZXing-based scanner view library; no registry serves it under this package). Written from the
 * callers in gp920beta (ScanQRCodeActivity, InputInvitationCodeActivity). */
package com.belmerix.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview with a scan frame. While spotting, preview frames are handed to decode() on a
 * background thread; the first decoded text goes to Delegate.onScanQRCodeSuccess on the main
 * thread and spotting stops (call startSpot/startSpotAndShowRect again to scan the next code).
 * The average frame brightness is reported through onCameraAmbientBrightnessChanged when it
 * crosses the dark threshold. A camera that cannot be opened is reported through
 * onScanQRCodeOpenCameraError.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "QRCodeView";
    private static final int DARK_THRESHOLD = 60;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotAble = false;
    private boolean mShowRect = false;
    private boolean mIsDark = false;
    private boolean mDecoding = false;
    private boolean mSurfaceReady = false;
    private final SurfaceView mPreview;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStrokeWidth(4f);
        setWillNotDraw(false);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera and starts the preview. */
    public void startCamera() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public void startCamera(int cameraFacing) {
        if (mCamera != null) return;
        try {
            int cameraId = findCamera(cameraFacing);
            mCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            if (mCamera == null) throw new IllegalStateException("no camera");
            startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startCamera: " + e.getMessage());
            mCamera = null;
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return i;
        }
        return -1;
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) return;
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.setDisplayOrientation(90);
            mCamera.startPreview();
            if (mSpotAble) mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    /** Stops spotting and the preview, and releases the camera. */
    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception e) {
                Log.e(TAG, "stopCamera: " + e.getMessage());
            }
            mCamera = null;
        }
    }

    /** Starts decoding preview frames (opening the camera if needed). */
    public void startSpot() {
        mSpotAble = true;
        startCamera();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception e) {
                Log.e(TAG, "startSpot: " + e.getMessage());
            }
        }
    }

    public void stopSpot() {
        mSpotAble = false;
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
                Log.e(TAG, "stopSpot: " + e.getMessage());
            }
        }
    }

    public void showScanRect() {
        mShowRect = true;
        invalidate();
    }

    public void hiddenScanRect() {
        mShowRect = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    /** Releases the camera and the decoding thread. */
    public void onDestroy() {
        stopCamera();
        mDecodeExecutor.shutdownNow();
        mDelegate = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCamera();
        super.onDetachedFromWindow();
    }

    /** The centred square the scan frame is drawn at. */
    protected Rect getScanBoxRect() {
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowRect && getWidth() > 0 && getHeight() > 0) {
            canvas.drawRect(getScanBoxRect(), mRectPaint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null) return;
        try {
            mCamera.stopPreview();
        } catch (Exception ignored) {
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (!mSpotAble || mDecoding || data == null || camera == null) return;
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        mDecoding = true;
        mDecodeExecutor.execute(() -> {
            checkBrightness(data, width, height);
            String result = null;
            try {
                result = decode(data, width, height);
            } catch (Exception e) {
                Log.d(TAG, "decode: " + e.getMessage());
            }
            final String text = result;
            mMainHandler.post(() -> {
                mDecoding = false;
                if (!mSpotAble) return;
                if (text != null && !text.isEmpty()) {
                    stopSpot();
                    if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
                } else if (mCamera != null) {
                    try {
                        mCamera.setOneShotPreviewCallback(QRCodeView.this);
                    } catch (Exception ignored) {
                    }
                }
            });
        });
    }

    private void checkBrightness(byte[] data, int width, int height) {
        int pixels = Math.min(width * height, data.length);
        if (pixels <= 0) return;
        long sum = 0;
        int step = 10;
        int count = 0;
        for (int i = 0; i < pixels; i += step) {
            sum += data[i] & 0xff;
            count++;
        }
        final boolean isDark = count > 0 && sum / count < DARK_THRESHOLD;
        if (isDark != mIsDark) {
            mIsDark = isDark;
            mMainHandler.post(() -> {
                if (mDelegate != null) mDelegate.onCameraAmbientBrightnessChanged(isDark);
            });
        }
    }

    /**
     * Decodes one NV21 preview frame; returns the text, or null when nothing was found.
     */
    protected abstract String decode(byte[] data, int width, int height);

    /** Sets which formats decode() looks for. */
    public abstract void setType(BarcodeType barcodeType, java.util.Map<com.google.zxing.DecodeHintType, Object> hintMap);
}
