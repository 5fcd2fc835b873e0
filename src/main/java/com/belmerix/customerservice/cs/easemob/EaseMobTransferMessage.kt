/*
 * Converts SDK Message objects into the app's BaseMessage model, keeping input order. Each
 * message's direction becomes SENDER or RECEIVER. Text bodies become TextMessage and image bodies
 * become ImageMessage, while any other body type is logged and dropped, so the result can be
 * shorter than the input.
 */
package com.belmerix.customerservice.cs.easemob

import android.util.Log
import com.belmerix.customerservice.cs.model.BaseMessage
import com.belmerix.customerservice.cs.model.ImageMessage
import com.belmerix.customerservice.cs.model.TextMessage
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.Message

object EaseMobTransferMessage {

    private const val TAG = "EaseMobClient"

    fun transferMessage(easeMobMessageList: MutableList<Message>): MutableList<BaseMessage> {
        val messageList = mutableListOf<BaseMessage>()
        for (easeMobMessage in easeMobMessageList) {
            val id = easeMobMessage.messageId()
            // Only SEND maps to SENDER; every other direction maps to RECEIVER.
            val type = if (easeMobMessage.direct() == Message.Direct.SEND) {
                BaseMessage.Type.SENDER
            } else {
                BaseMessage.Type.RECEIVER
            }
            val timeStamp = easeMobMessage.messageTime()
            val body = easeMobMessage.body()
            if(body is EMTextMessageBody) {
                val content = body.message
                // Empty text is skipped, so three text messages with one empty body yield two
                // entries.
                if (content.isNotEmpty()) {
                    messageList.add(TextMessage(id, type, content, timeStamp))
                }
            } else if (body is EMImageMessageBody) {
                // The local path, thumbnail URL and remote URL are passed through unchanged, in
                // ImageMessage's constructor order.
                val filePath = body.localUrl
                val thumbnailUrl = body.thumbnailUrl
                val originalUrl = body.remoteUrl
                messageList.add(ImageMessage(id, type, filePath, thumbnailUrl, originalUrl, timeStamp))
            } else {
                Log.d(TAG, "transferMessage: ${easeMobMessage.type}")
            }
        }
        return messageList
    }
}
