/*
 * Root of the store JSON; its "store_list" array fills storeList.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter.model

import com.google.gson.annotations.SerializedName

data class Store(
    @SerializedName("store_list")
    var storeList: MutableList<StoreCode>
) {
}
