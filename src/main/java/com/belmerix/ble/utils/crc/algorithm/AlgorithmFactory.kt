/*
 * Picks the CRC implementation for a parameter set from refOut alone: reflected output uses
 * RefOutAlgorithm.
 */
package com.belmerix.ble.utils.crc.algorithm

import com.belmerix.ble.utils.crc.AlgorithmParams

@ExperimentalUnsignedTypes
internal object AlgorithmFactory {
    fun algorithmFor(params: AlgorithmParams): Algorithm = if (params.refOut) RefOutAlgorithm(params)
    else NotRefOutAlgorithm(params)
}
