package com.belmerix.gp920beta.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One barcode of a redeemed point/coupon item: its text and how to draw it ([encode]: 1 CODE_128,
 * 2 EAN_13, 3 QR_CODE, anything else CODE_39). Passed between screens as a Serializable extra.
 */
class PointTransDetailBarcodeEntity : Serializable {
    @Expose @SerializedName("barcodeText") var barcodeText: String = ""
    @Expose @SerializedName("encode") var encode: Int = 0
}
