package com.belmerix.einstein_service.cs.listener

import com.belmerix.einstein_service.cs.QueuePositionListener
import com.belmerix.einstein_service.cs.utils.Logger
import com.salesforce.android.chat.core.QueueListener

class QueueRangeListener(
  private val listener: QueuePositionListener
) : QueueListener {

  private val TAG = QueueListener::class.java.simpleName

  /**
   * Position updates are only logged. The listener hears about the queue only through the
   * wait-time callback.
   */
  override fun onQueuePositionUpdate(position: Int) {
    Logger.sendLog(TAG, "onQueuePositionUpdate: $position")
  }

  override fun onQueueEstimatedWaitTimeUpdate(position: Int, estimatedWaitTime: Int) {
    Logger.sendLog(TAG, "onQueueEstimatedWaitTimeUpdate: p0 $position")
    Logger.sendLog(TAG, "onQueueEstimatedWaitTimeUpdate: p1 $estimatedWaitTime")
    // The first value is shifted by one before it is forwarded, so position = 0 arrives as 1.
    // estimatedWaitTime passes unchanged.
    listener.onQueuePositionChange(position + 1, estimatedWaitTime)
  }
}
