package com.belmerix.gp920beta.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * The "detail" JSON stored with a point transaction (PointTransEntity.detail): the redeemed item
 * and event, points and quantity, transaction number, date, store and the item's barcodes. Passed
 * to the history screen as a Serializable extra.
 */
class PointTransDetailEntity : Serializable {
    @Expose @SerializedName("itemImage") var itemImage: String = ""
    @Expose @SerializedName("eventName") var eventName: String = ""
    @Expose @SerializedName("joinDate") var joinDate: String = ""
    @Expose @SerializedName("redeemPoint") var redeemPoint: Int = 0
    @Expose @SerializedName("redeemQty") var redeemQty: Int = 0
    @Expose @SerializedName("transNum") var transNum: String = ""
    @Expose @SerializedName("transDate") var transDate: String = ""
    @Expose @SerializedName("storeName") var storeName: String = ""
    /**
     * The JSON key is plural, as in CampaignRedeemEntity.
     */
    @Expose @SerializedName("barcodes") var barcode: ArrayList<PointTransDetailBarcodeEntity> = ArrayList()
}
