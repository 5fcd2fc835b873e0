/*
 * Renders a string as a QR code bitmap with ZXing. It asks for UTF-8 only when some character is
 * above 0xFF and encodes with no margin. The resulting bit matrix is then copied row by row into
 * opaque black and white ARGB pixels.
 */
package com.belmerix.utils

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

/**
 * QR Code utility
 */
object QRCodeUtils {

    /**
     * ARGB ints: -0x1 is 0xFFFFFFFF, opaque white, and -0x1000000 is 0xFF000000, opaque black.
     */
    private const val WHITE = -0x1
    private const val BLACK = -0x1000000

    @Throws(WriterException::class)
    fun encodeAsBitmap(contents: String, width: Int, height: Int): Bitmap? {
        // Empty input gives null rather than a bitmap, so callers must handle null.
        if (contents.isEmpty()) {
            return null
        }

        // check unicode
        var encoding: String? = null
        for (i in 0 until contents.length) {
            // Characters up to 0xFF fit ZXing's default ISO-8859-1 charset; any higher character
            // makes the whole string be encoded as UTF-8.
            if (contents[i].code > 0xFF) {
                encoding = "UTF-8"
                break
            }
        }

        val hintMap: MutableMap<EncodeHintType, Any> = EnumMap(
            EncodeHintType::class.java
        )
        // A margin of 0 removes the blank quiet-zone border around the code.
        hintMap[EncodeHintType.MARGIN] = 0
        if (encoding != null) {
            hintMap[EncodeHintType.CHARACTER_SET] = encoding
        }
        val codeWriter = MultiFormatWriter()
        // A WriterException from the encoder is not caught and reaches the caller, as the @Throws
        // annotation declares.
        val result: BitMatrix = codeWriter.encode(contents, BarcodeFormat.QR_CODE, width, height, hintMap)
        val pixels = IntArray(width * height)
        for (i in 0 until height) {
            val offset = i * width
            for (j in 0 until width) {
                // BitMatrix is indexed as [x, y], so j is the column and i the row; at width 100,
                // row 2 column 3 lands at index 203.
                pixels[offset + j] = if (result[j, i]) BLACK else WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
