/*
 * Reacts to the chat SDK's file-transfer requests and status changes. A request posts a localized
 * upload system message and stores the FileTransferAssistant in EinsteinClient, while status
 * changes become an authorization flag for the MessageStatusListener. Only Requested yields
 * AUTHORIZAED. Completed, Canceled, Failed and LocalError yield UNAUTHORIZED, and any other
 * status, null included, does nothing. Cancellation also posts a system message through
 * setTransferImageMessage.
 */
package com.belmerix.einstein_service.cs.listener

import android.content.Context
import com.belmerix.einstein_service.R
import com.belmerix.einstein_service.cs.MessageStatusListener
import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein.EinsteinMessage
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.FileTransferAuthorizationStatus
import com.belmerix.einstein_service.cs.einstein_enum.MessageStyle
import com.belmerix.einstein_service.cs.model.SystemMessage
import com.belmerix.einstein_service.cs.utils.EinsteinUtil
import com.belmerix.einstein_service.cs.utils.Logger
import com.salesforce.android.chat.core.FileTransferAssistant
import com.salesforce.android.chat.core.FileTransferRequestListener
import com.salesforce.android.chat.core.model.FileTransferStatus

class MyFileTransferRequestListener(
  private val listener: MessageStatusListener,
  private val context: Context
) : FileTransferRequestListener {

  private val TAG = "MyFileTransferRequestListener"

  override fun onFileTransferRequest(fileTransferAssistant: FileTransferAssistant?) {
    Logger.sendLog(TAG, "onFileTransferRequest: ")
    if (fileTransferAssistant != null) {
      val message = context.getString(R.string.can_upload_photo_now)
      setTransferImageMessage(message)
      // The assistant is stored only when non-null and after the message is posted; a null request
      // is logged and otherwise ignored.
      EinsteinClient.setFileTransferAssistant(fileTransferAssistant)
    }
  }

  override fun onFileTransferStatusChanged(status: FileTransferStatus?) {
    Logger.sendLog(TAG, "onFileTransferStatusChanged: status = $status ")
    when (status) {
      FileTransferStatus.Requested -> {
        listener.onReceiveTransferRequest(FileTransferAuthorizationStatus.AUTHORIZAED)

      }
      FileTransferStatus.Completed -> {
        // Completed also sends UNAUTHORIZED, so after a finished transfer the flag stays off until
        // the next Requested status.
        listener.onReceiveTransferRequest(FileTransferAuthorizationStatus.UNAUTHORIZED)

      }
      FileTransferStatus.Canceled -> {
        // Canceled is the only status that also tells the user; Failed and LocalError change the
        // flag without adding a message.
        val message = context.getString(R.string.cancel_upload_photo)
        setTransferImageMessage(message)
        listener.onReceiveTransferRequest(FileTransferAuthorizationStatus.UNAUTHORIZED)

      }
      FileTransferStatus.Failed -> {
        listener.onReceiveTransferRequest(FileTransferAuthorizationStatus.UNAUTHORIZED)
      }
      FileTransferStatus.LocalError -> {
        listener.onReceiveTransferRequest(FileTransferAuthorizationStatus.UNAUTHORIZED)
      }
      else -> {
      }
    }
  }

  /**
   * Appends a NORMAL-style SystemMessage from SYSTEM, stamped with the current time and carrying
   * the current agentName, then calls getAllMessage after the add.
   */
  private fun setTransferImageMessage(msg: String) {
      EinsteinMessage.addMessage(SystemMessage(msg, MessageStyle.NORMAL, ChatActorType.SYSTEM, EinsteinUtil.timeNow(),EinsteinMessage.agentName))
      EinsteinClient.getAllMessage()
  }
}
