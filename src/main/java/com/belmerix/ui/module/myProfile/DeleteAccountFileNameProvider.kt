package com.belmerix.ui.module.myProfile

import com.belmerix.utils.CountryConfig

/**
 * Lazy initializer for the delete-account file name used by MyProfileActivity.
 * */

internal object DeleteAccountFileNameProvider : () -> String {
    override fun invoke(): String {
        // Read again on every invocation; this object stores no value.
        return CountryConfig.getInstance().country.deleteAccountFileName
    }
}
