/*
 * Models an upload or delete reply: an int result code, an error message and the affected
 * healthDataId.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

class HealthDataUploadOrDeleteRes {
    var result = 0
    var errMsg = ""
    var data: Data? = null

    enum class ResultStatus(var index: Int) {
        FAILED(0), SUCCESSFUL(1);

        companion object {
            /**
             * Unlike the other result enums, an unknown code falls back to FAILED, so this never
             * returns null.
             */
            fun valueOf(ordinal: Int): ResultStatus {
                for (value in values()) {
                    if (ordinal == value.index) {
                        return value
                    }
                }
                return FAILED
            }
        }
    }

    class Data {
        var healthDataId = 0
    }
}
