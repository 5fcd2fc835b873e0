/*
 * Adds the callback through which RossmaxBleManager reports systolic, diastolic and heart rate.
 */
package com.belmerix.ble.bpm.rossmax

import com.belmerix.ble.base.BleManagerListener

interface RossmaxBleManagerListener: BleManagerListener {
    fun onGetBpmData(sbp:Int ,dbp:Int, heartRate:Int)
}
