/*
 * Adds the callback that receives systolic, diastolic and heart rate from MicrolifeBleManager.
 */
package com.belmerix.ble.bpm.microlife

import com.belmerix.ble.base.BleManagerListener

interface MicrolifeBleManagerListener: BleManagerListener {
    fun onGetBpmData(sbp:Int ,dbp:Int, heartRate:Int)
}
