/*
 * Holds the warranty registration fields as mutable properties, each defaulting to zero or an
 * empty string so an instance can be built without arguments.
 */
package com.belmerix.ui.module.registerNotBluetoothMeter.model

data class UserWarranty(
        var uid: Int = 0,
        var imgFile: String = "",
        var meterSn: String = "",
        var storeCode: String = "",
        var appSource: String = "",
        var agreeGetCoupon: String = "",
        var agreeGetMemberInfo: String = "",
        var agreeStatement: String = "",
        var areaCode: String = "",
        var address: String = "",
        var manualStore: String = ""
)
