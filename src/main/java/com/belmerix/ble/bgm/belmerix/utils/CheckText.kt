/*
 * Keeps text at its original length while turning anything that is not a letter or digit into a
 * space.
 */
package com.belmerix.ble.bgm.belmerix.utils

object CheckText {

    /** 將字串中英數字以外的字元替換為空白 */
    fun changeLetterOrDigit(str: String): String {
        var s = ""
        for (i in str.indices) {
            // isLetterOrDigit is Unicode-aware, so non-Latin letters survive. For example, "a-1"
            // becomes "a 1", and empty input returns "".
            if (str[i].isLetterOrDigit())
                s += str[i]
            else
                s += ' '
        }
        return s
    }

}
