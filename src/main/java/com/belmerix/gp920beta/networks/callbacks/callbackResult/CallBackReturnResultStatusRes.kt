/*
 * Holds a reply's uid, result code string and error message, with ResultStatus mapping result "0"
 * to FAILED and "1" to SUCCESSFUL.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

class CallBackReturnResultStatusRes {
    var uid = 0
    var result = ""
    var errMsg = ""

    // 成功或其他錯誤
    enum class ResultStatus(var index: String) {
        FAILED("0"), SUCCESSFUL("1");

        companion object {
            /**
             * Linear match on index; any string other than "0" or "1" returns null.
             */
            fun valueOf(ordinal: String): ResultStatus? {
                for (value in values()) {
                    if (ordinal == value.index) {
                        return value
                    }
                }
                return null
            }
        }
    }
}
