/*
 * A region from the address JSON; its "name" key maps to countryName, and it holds a districts
 * list.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter.model

import com.google.gson.annotations.SerializedName

data class Address (var districts: MutableList<Districts>,
                    @SerializedName("name")
                    var countryName: String
){

}
