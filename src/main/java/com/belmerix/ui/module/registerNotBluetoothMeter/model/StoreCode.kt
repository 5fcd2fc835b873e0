/*
 * One entry in "store_list"; its "store_code" and "store_name" keys fill the two index-aligned
 * picker lists.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter.model

import com.google.gson.annotations.SerializedName

data class StoreCode(@SerializedName("store_code")
                        var storeCode: String,
                     @SerializedName("store_name")
                        var storeName: String
){

}
