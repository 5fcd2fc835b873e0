/* Stand-in for the app's vendored QR-code scanner module com.belmerix.qrcode (a renamed copy of a
 * ZXing-based scanner view library; no registry serves it under this package). Written from the
 * callers in gp920beta (ScanQRCodeActivity, InputInvitationCodeActivity) and the layouts
 * activity_scan_qrcode / activity_input_invitationcode. */
package com.belmerix.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.belmerix.qrcode.core.BarcodeType;
import com.belmerix.qrcode.core.QRCodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QRCodeView that decodes preview frames with ZXing's MultiFormatReader, using the formats chosen
 * by setType (all formats until it is called).
 */
public class ZXingView extends QRCodeView {

    private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ZXingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setType(BarcodeType.ALL, null);
    }

    @Override
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        Map<DecodeHintType, Object> hints;
        switch (barcodeType) {
            case CUSTOM:
                hints = hintMap != null ? hintMap : new EnumMap<>(DecodeHintType.class);
                break;
            case ONLY_QR_CODE:
                hints = formats(BarcodeFormat.QR_CODE);
                break;
            case ONE_DIMENSION:
                hints = formats(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                        BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                        BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A,
                        BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION);
                break;
            case TWO_DIMENSION:
                hints = formats(BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.MAXICODE,
                        BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE);
                break;
            case ALL:
            default:
                hints = null;
                break;
        }
        mMultiFormatReader.setHints(hints);
    }

    private static Map<DecodeHintType, Object> formats(BarcodeFormat... barcodeFormats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> list = new ArrayList<>();
        for (BarcodeFormat format : barcodeFormats) list.add(format);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, list);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }

    @Override
    protected synchronized String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result != null ? result.getText() : null;
        } catch (NotFoundException e) {
            return null;
        } finally {
            mMultiFormatReader.reset();
        }
    }
}
