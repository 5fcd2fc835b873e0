/*
 * Callback that reports a new queue position and waiting time.
 */
package com.belmerix.einstein_service.cs

interface QueuePositionListener {
    fun onQueuePositionChange(position: Int, waitTime: Int)
}
