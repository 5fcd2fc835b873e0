/*
 * Holds a response's result text and error message, plus an enum that maps the wire codes "0" and
 * "1" to FAILED and SUCCESSFUL.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

class UninhibitedCollectionEventRes {
    var result: String = ""
    var errMsg: String = ""
    public enum class ResultStatus(var index: String) {
        FAILED("0"),
        SUCCESSFUL("1");

        companion object {
            /**
             * Scans the constants in turn and compares each index, so "1" gives SUCCESSFUL and any
             * other code, such as "2", gives null.
             */
            fun valueOf(ordinal: String): ResultStatus? {
                for (stage in values()) {
                    if (ordinal == stage.index) {
                        return stage
                    }
                }
                return null
            }
        }
    }


}
