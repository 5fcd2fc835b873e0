/*
 * Maps the string codes "1" to "5" to terms-document target types, and getType turns a code back
 * into its enum constant.
 */
package com.belmerix.utils

enum class TermsTargetType(val targetType: String) {
    USER_TERMS_AND_PRIVACY("1"),
    USER_TERMS("2"),
    PRIVACY("3"),
    EXPORT_REPORT("4"),
    CHILD_RULE("5");

    companion object {
        fun getType(targetType: String): TermsTargetType {
            for (type in values()) {
                if (type.targetType == targetType) {
                    return type
                }
            }
            // An unknown or empty code falls back to USER_TERMS_AND_PRIVACY instead of failing.
            return USER_TERMS_AND_PRIVACY
        }

    }
}
