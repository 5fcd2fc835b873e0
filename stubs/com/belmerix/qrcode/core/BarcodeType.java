/* Stand-in for the app's vendored QR-code scanner module com.belmerix.qrcode (a renamed copy of a
 * ZXing-based scanner view library; no registry serves it under this package). Written from the
 * callers in gp920beta (ScanQRCodeActivity, InputInvitationCodeActivity). */
package com.belmerix.qrcode.core;

/**
 * Which barcode formats the scanner decodes. CUSTOM uses the ZXing hint map passed with it to
 * QRCodeView.setType; the others are fixed presets.
 */
public enum BarcodeType {
    /** Every format ZXing knows. */
    ALL,
    /** One-dimensional formats only. */
    ONE_DIMENSION,
    /** Two-dimensional formats only. */
    TWO_DIMENSION,
    /** QR codes only. */
    ONLY_QR_CODE,
    /** The formats and options given in the hint map. */
    CUSTOM
}
