/*
 * Serializable record of one campaign redemption, filled from JSON keys of the same names, with
 * every string starting empty so absent keys leave blanks.
 */
package com.belmerix.gp920beta.utilities

import com.belmerix.gp920beta.models.PointTransDetailBarcodeEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class CampaignRedeemEntity: Serializable {
    @Expose @SerializedName("itemImage") var itemImage: String = ""
    @Expose @SerializedName("campaignName") var campaignName: String = ""
    @Expose @SerializedName("itemName") var itemName: String = ""
    @Expose @SerializedName("storeName") var storeName: String = ""
    @Expose @SerializedName("joinDate") var joinDate: String = ""
    @Expose @SerializedName("redeemDate") var redeemDate: String = ""
    @Expose @SerializedName("transNum") var transNum: String = ""
    /**
     * The JSON key barcodes fills the singular barcode property; the list starts empty.
     */
    @Expose @SerializedName("barcodes") var barcode: ArrayList<PointTransDetailBarcodeEntity> = ArrayList()
}
