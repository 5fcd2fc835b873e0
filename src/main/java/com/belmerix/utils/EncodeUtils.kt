package com.belmerix.utils

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import java.util.EnumMap

/**
 * An utility class for encoding or generating strings, images, etc.
 */
object EncodeUtils {

    /**
     * Encode string into QR code with bitmap image
     *
     * @param contents input string
     * @return QR code in image format
     */
    @Throws(WriterException::class)
    fun encodeAsBitmap(contents: String): Bitmap? {
        val result: BitMatrix
        var characterSet: String? = null
        // Empty input returns null without calling the writer.
        if (contents.isEmpty()) return null

        val end = contents.length
        for (index in 0 until end) {
            // Any character above 0x00FF switches to UTF-8; otherwise no charset hint is set and
            // ZXing uses its ISO-8859-1 default.
            if (contents[index].toInt() > 0x00FF) {
                characterSet = "UTF-8"
                break
            }
        }

        // no quiet zone around the code
        val hintsMap = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
        hintsMap[EncodeHintType.MARGIN] = 0
        characterSet?.let { hintsMap[EncodeHintType.CHARACTER_SET] = it }

        val writer = MultiFormatWriter()
        // 65 by 65 is a requested size; the matrix can come back larger, so the bitmap is sized
        // from the result.
        result = writer.encode(
            contents, BarcodeFormat.QR_CODE,
            65, 65, hintsMap
        )

        // get bit matrix
        val width = result.width
        val height = result.height
        val pixelsArray = IntArray(width * height)
        for (row in 0 until height) {
            // Pixels are stored row by row, e.g. with width 65, row 2 starts at index 130.
            val offset = row * width
            for (column in 0 until width) {
                // if true change color to black else white
                pixelsArray[offset + column] =
                    if (result[column, row]) Color.BLACK else Color.WHITE
            }
        }
        //create bitmap to return
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixelsArray, 0, width, 0, 0, width, height)
        return bitmap
    }
}
