/*
 * Draws each barcode entity as a row holding its text and a generated image, using ZXing to encode
 * the text. onBindViewHolder picks a ZXing format and a target size in pixels from the entity's
 * encode number and text length, capping the width at the width passed to the constructor.
 * encodeAsBitmap then turns the bit matrix into a Bitmap. When encoding gives no bitmap, the row
 * shows its error TextView instead of an image.
 */
package com.belmerix.ui.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

//加載一維碼或二維碼
class BarcodeAdapter(
    private val mContext: Context,
    private val barcodes: List<PointTransDetailBarcodeEntity>,
    private val width: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BarcodeViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.reitem_barcode_text, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BarcodeViewHolder
        val barcodeData = barcodes[position]
        val contents = barcodeData.barcodeText
        val barcodeFormat: BarcodeFormat
        var desiredWidth: Int
        val desiredHeight: Int
        // 3 gives a square QR code; 1 gives CODE_128 with width dp2px(30) per character plus two,
        // so 10 characters give dp2px(30) * 12 before the cap; 2 gives EAN_13 at a fixed
        // dp2px(200); any other value falls to CODE_39.
        when (barcodeData.encode) {
            3 -> {
                barcodeFormat = BarcodeFormat.QR_CODE
                desiredHeight = dp2px(100)
                desiredWidth = desiredHeight
            }
            1 -> {
                barcodeFormat = BarcodeFormat.CODE_128
                desiredHeight = dp2px(60)
                desiredWidth = dp2px(30) * (contents.length + 2)
                if (desiredWidth > width) desiredWidth = width
            }
            2 -> {
                barcodeFormat = BarcodeFormat.EAN_13
                desiredHeight = dp2px(60)
                desiredWidth = dp2px(200)
                if (desiredWidth > width) desiredWidth = width
            }
            else -> {
                barcodeFormat = BarcodeFormat.CODE_39
                if (contents.length >= 13) {
                    desiredHeight = dp2px(48)
                    // Width per character shrinks by 3 px for each extra character. If dp2px(65)
                    // returns 130, 13 characters give (130 - 36) * 13 = 1222, then the cap to
                    // width applies.
                    desiredWidth = (dp2px(65) - (contents.length - 1) * 3) * contents.length
                    if (desiredWidth > width) desiredWidth = width
                } else {
                    desiredHeight = dp2px(48)
                    desiredWidth = (dp2px(30) - (contents.length - 1) * 3) * contents.length
                    if (desiredWidth > width) desiredWidth = width
                }
            }
        }
        holder.textBarcodeTitle.text = contents
        // The text is shown even when encoding fails, so a row keeps its readable value next to
        // the error message.
        val bitmap = encodeAsBitmap(contents, barcodeFormat, desiredWidth, desiredHeight)
        if (bitmap != null) {
            holder.textBarcodeError.visibility = View.GONE
            holder.textBarcodeView.setImageBitmap(bitmap)
        } else {
            holder.textBarcodeError.visibility = View.VISIBLE
            // Clearing the image matters because holders are recycled and could still hold an
            // earlier row's bitmap.
            holder.textBarcodeView.setImageBitmap(null)
        }
    }

    override fun getItemCount(): Int {
        return barcodes.size
    }

    /**
     * Returns null for empty text or when the writer throws, for example on text the chosen format
     * cannot encode. Callers treat null as "show the error".
     */
    private fun encodeAsBitmap(contents: String, format: BarcodeFormat?, desiredWidth: Int, desiredHeight: Int): Bitmap? {
        if (contents.isEmpty()) {
            return null
        }
        var encoding: String? = null
        // A character above 0xFF cannot fit in one Latin-1 byte, so the UTF-8 charset hint is
        // added. For text entirely within that range, no charset hint is passed and the writer's
        // default applies.
        for (i in contents.indices) {
            if (contents[i].toInt() > 0xFF) {
                encoding = "UTF-8"
                break
            }
        }
        val hints: MutableMap<EncodeHintType, Any?> = EnumMap(
            EncodeHintType::class.java
        )
        // A zero margin drops the quiet zone around the code, so the bars fill the requested size.
        hints[EncodeHintType.MARGIN] = 0
        if (encoding != null) {
            hints[EncodeHintType.CHARACTER_SET] = encoding
        }
        val writer = MultiFormatWriter()
        return try {
            val result: BitMatrix = writer.encode(contents, format, desiredWidth, desiredHeight, hints)
            val width = result.width
            val height = result.height
            val pixels = IntArray(width * height)
            // All are 0, or black, by default
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    // -0x1000000 is opaque black for set bits; 0xFFFFFF has a zero alpha byte, so
                    // unset pixels are fully transparent rather than white.
                    pixels[offset + x] = if (result[x, y]) -0x1000000 else 0xFFFFFF
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            bitmap
        } catch (iae: Exception) {
            null
        }
    }

    private inner class BarcodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textBarcodeView: ImageView
        var textBarcodeTitle: TextView
        var textBarcodeError: TextView

        init {
            textBarcodeView = itemView.findViewById(R.id.imgReitemBarcodeView)
            textBarcodeTitle = itemView.findViewById(R.id.textReitemBarcodeTitle)
            textBarcodeError = itemView.findViewById(R.id.textReitemBarcodeError)
        }
    }

    private fun dp2px(dp: Int): Int {
        return AppUtils.dp2px(mContext, dp.toFloat())
    }
}
