/*
 * Callback contract for chat events (sends, receipts, loaded history, readiness, disconnects and
 * errors), generic over the message type.
 */
package com.belmerix.customer_service.cs

import com.belmerix.customer_service.cs.easemob.EaseMobError

interface CustomerServiceListener<BaseMessage> {
    fun onReceivedMessage()
    fun onSentMessage()
    fun onGetMessage(list: List<BaseMessage>)
    fun onDisconnected(error: EaseMobError)
    fun onReady()
    fun onError(error: EaseMobError)
}
