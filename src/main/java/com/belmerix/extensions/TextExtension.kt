/*
 * String helpers for cleaning text and tagging web URLs.
 */
package com.belmerix.extensions

import android.net.Uri
import com.belmerix.utils.LanguageUtils

// 移除雙引號並將 "\n" 字串還原為換行字元
fun String.replaceSemicolon(): String {
    // Example: "a\nb" typed with quotes and a literal backslash-n becomes a, a newline, then b.
    return this.replace("\"","").replace("\\n", "\n")
}

// 加入 language、appSource 與 ts 參數
fun String.appendWebCommonValue(): String {
    // The new parameters follow any existing ones without replacing them, and ts makes the URL
    // different on each call.
    return Uri.parse(this).addQuery(
        "language" to LanguageUtils.getWebViewLanguage(),
        "appSource" to "GP920",
        "ts" to System.currentTimeMillis().toString()
    ).toString()
}
