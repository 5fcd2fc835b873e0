/*
 * Callback interface a customer-service backend uses to report readiness, sent or fetched
 * messages, disconnects and errors.
 */
package com.belmerix.customerservice.cs

import com.belmerix.customerservice.cs.easemob.EaseMobError

interface CustomerServiceListener<BaseMessage> {
    fun onReady()
    fun onReceivedMessage()
    fun onSentMessage()
    fun onGetMessage(list: List<BaseMessage>)
    fun onDisconnected(error: EaseMobError)
    fun onError(error: EaseMobError)
}
