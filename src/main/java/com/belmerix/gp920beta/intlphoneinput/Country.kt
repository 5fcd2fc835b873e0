/*
 * Models one country entry from the countries JSON: names, codes, server and document file names,
 * and feature flags. Gson fills the fields reflectively, so the private setters still allow
 * deserialization while keeping most properties read-only to other code. Properties without
 * SerializedName map to JSON keys spelled exactly like the property. Because the class has a
 * no-argument constructor, keys missing from the JSON keep the defaults shown here.
 */
package com.belmerix.gp920beta.intlphoneinput

import com.google.gson.annotations.SerializedName
import java.util.Locale

class Country {
    // Getters of json properties
    var name = ""
        private set

    // Country iso alpha2, uppercased
    var iso2 = ""
        get() = field.uppercase(
            Locale.getDefault()
        )
        private set

    // Country phone calling code
    var dialCode = 0//int
        private set

    // Country conversion unit
    var unit = ""
        private set

    // Country server url
    var server = ""
        private set

    // Country age limit
    var ageLimit = 0//int
        private set

    // Country 隱私權 filename
    var privacyFileName = ""
        private set

    // Country 聲明 filename
    var warrantyFileName = ""
        private set

    // Country 刪除帳號 filename
    var deleteAccountFileName = ""
        private set

    // Country 刪除血糖 filename
    var deleteGlucoseFileName = ""
        private set

    // Country 支援網址
    var supportURL = ""
        private set

    // Country 區域號碼
    var areaCodes = emptyList<String>()
        private set

    // 是否開啟健康資料頁面
    @SerializedName("healthData")
    var isOpenHealthDataPage = false
        private set

    // 是否固定血糖單位
    @SerializedName("glucoseUnitFixed")
    var isGlucoseUnitFixed = false
        private set

    /**
     * This flag is what getCountries filters on when not in special mode.
     */
    @SerializedName("open")
    var isOpen=false
        private set

    @SerializedName("zenDesk")
    var isOpenZenDesk=false
        private set

    /**
     * Unlike most flags here, this setter is public, so other code can change it after parsing.
     */
    @SerializedName("follower")
    var isOpenFollower=false

    @SerializedName("marketing")
    var isOpenMarketing=false
        private set

    @SerializedName("log")
    var isOpenLog=false
        private set

    @SerializedName("coupon")
    var isOpenCoupon = false
        private set

    @SerializedName("point")
    var isOpenPoint = false
        private set

    @SerializedName("school")
    var isOpenSchool = false
        private set

    /**
     * This setter is public too, so the value may differ from the JSON after parsing.
     */
    @SerializedName("connections")
    var isOpenConnections=false

    @SerializedName("userReport")
    var isOpenUserReport=false
        private set

    @SerializedName("csvExport")
    var isOpenCSVExport=false
        private set

    @SerializedName("pdfExport")
    var isOpenPDFExport=false
        private set

    /**
     * Read from the key "minimalGlucoseValue"; stays 0 when the JSON lacks it.
     */
    var minimalGlucoseValue =0
        private set

}
