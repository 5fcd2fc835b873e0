/*
 * When invoked, returns the delete-account file name from the current country configuration.
 */
package com.belmerix.ui.module.my_profile

import com.belmerix.utils.CountryConfig

private object DeleteAccountPersonalFileVersion : () -> String {
    override fun invoke(): String {
        return CountryConfig.getInstance().country.deleteAccountFileName
    }
}
