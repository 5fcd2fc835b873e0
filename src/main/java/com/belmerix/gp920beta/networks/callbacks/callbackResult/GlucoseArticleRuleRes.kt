/*
 * Models a glucose article rule reply: a result code string, plus data holding a version and rule
 * chains, each with a script, a `when` string and rules. ResultStatus maps "0", "1" and "2" to
 * three outcomes.
 */
package com.belmerix.gp920beta.networks.callbacks.callbackResult

import com.google.gson.JsonArray

class GlucoseArticleRuleRes {
    var data: DataBean? = null
    var uid = 0
    var key = ""
    var result = ""
    var errMsg = ""

    // 成功或其他錯誤
    enum class ResultStatus(var index: String) {
        FAILED("0"), DO_NOT_NEED_UPDATE("1"), CLIENT_NEED_UPDATE("2");

        companion object {
            /**
             * Any code outside "0", "1" or "2" yields null, so callers must handle that case.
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

    class DataBean {
        var ver = ""
        var ruleChains: List<RuleChains> = ArrayList()

        class RuleChains {
            var script = ""
            // Backticks are needed because `when` is a Kotlin keyword.
            var `when` = ""
            var rules: List<Rules> = ArrayList()

            class Rules {
                var id = 0
                var name = ""
                var condition = ""
                var interval = ""
                var times = ""
                var message = ""
                // Tags stay as a raw Gson JsonArray rather than a typed list.
                var ruleTag = JsonArray()
            }
        }
    }
}
