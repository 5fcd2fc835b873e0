package com.belmerix.utils

import com.belmerix.gp920beta.authorization.Md5Base64
import com.belmerix.gp920beta.models.GlucoseRecordEntity

/**
 * @Description: 這類別主要是用於產生 GlucoseRecordEntity 的 hash key 值
 */
object GlucoseKeyTools {

    /**
     * 以 userId、顯示量測時間、顯示血糖值、mark 與 period 產生 hash key，雜湊失敗時回傳未雜湊的字串。
     *
     * @param entity 血糖數據的 Entity.
     * @return 產生的 Key 值
     */
    fun generateValueKey(entity: GlucoseRecordEntity): String {
        var result: String = ""
        var key = ""
        try {
            // Fields are joined with no separator, in this order. Changing the order or any
            // field's string form changes every generated key.
            key = (entity.userId.toString() +
                    entity.displayMeasureDatetime +
                    entity.displayGlucoseValue +
                    entity.displayMeasureMark +
                    entity.displayMeasurePeriod)
            result = Md5Base64.getSHA256Base64(key)
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the plain concatenation is returned, so the key's format differs from the
            // hashed form.
            result = key
        }
        return result
    }

    /**
     * 以 uid、血糖機序號、量測時間與血糖值產生 hash key，雜湊失敗時回傳未雜湊的字串。
     * @param entity 血糖數據的 Entity.
     * @param uid 使用者 uid
     * @return 產生的 Key 值
     */
    fun generateClaimStaticKey(
        entity: GlucoseRecordEntity,
        uid: String
    ): String {
        var result: String = ""
        var key = ""
        try {
            // Only uid is followed by "_". This key uses the raw meter serial, time and value, not
            // the display fields.
            key = (uid + "_" +
                    entity.meterSn +
                    entity.measureDatetime +
                    entity.glucoseValue)
            result = Md5Base64.getSHA256Base64(key)
        } catch (e: Exception) {
            e.printStackTrace()
            result = key
        }
        return result
    }
}
