/*
 * When invoked, shows a short toast built from the dialog's context that asks the user to turn on
 * the internet connection. It then logs the no-network tap through the activity.
 */
package com.belmerix.ui.module.meterPair

import android.widget.Toast
import com.belmerix.R
import com.belmerix.gp920beta.dialog.MeterDeviceListDialog

internal class MeterPairNoNetworkAction(
    private val dialog: MeterDeviceListDialog,
    private val activity: MeterPairActivity
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            dialog.requireContext(),
            dialog.resources.getString(R.string.please_turn_on_internet_connection),
            Toast.LENGTH_SHORT
        ).show()
        activity.onLogged("點擊即將配對裝置： NO NETWORK")
    }
}
