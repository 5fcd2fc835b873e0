/*
 * Renders text as a QR code bitmap. ZXing's MultiFormatWriter builds a bit matrix of the requested
 * size with no quiet-zone margin, and each module is copied into an ARGB_8888 pixel array as
 * opaque black or white.
 */
package com.belmerix.utils

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

import java.util.EnumMap

object QRCodeUtil {

    /**
     * These are ARGB ints: -0x1 is 0xFFFFFFFF (opaque white) and -0x1000000 is 0xFF000000 (opaque
     * black).
     */
    private const val WHITE = -0x1
    private const val BLACK = -0x1000000

    @Throws(WriterException::class)
    fun encodeAsBitmap(contents: String, width: Int, height: Int): Bitmap? {
        if (contents.isEmpty()) return null

        // UTF-8 is only requested when a character lies outside Latin-1
        var encoding: String? = null
        val len = contents.length
        for (i in 0 until len) {
            // For example, 'é' (0xE9) keeps the default encoding, while '中' (0x4E2D) switches to
            // UTF-8.
            if (contents[i].toInt() > 0xFF) {
                encoding = "UTF-8"
                break
            }
        }

        val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hints[EncodeHintType.MARGIN] = 0
        if (encoding != null) {
            hints[EncodeHintType.CHARACTER_SET] = encoding
        }

        val bitMatrix = MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, hints)

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Pixels are stored row by row: with width 200, pixel (5, 2) lands at index 2*200+5 =
            // 405.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix[x, y]) {
                    BLACK
                } else {
                    WHITE
                }
            }
        }

        val bt = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bt.setPixels(pixels, 0, width, 0, 0, width, height)
        return bt
    }
}
