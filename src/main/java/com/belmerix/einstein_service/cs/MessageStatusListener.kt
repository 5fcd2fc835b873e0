/*
 * Callbacks the chat layer uses to send events to its client: agent readiness with actor type,
 * message list refreshes, errors, transfer-to-agent progress, file transfer authorization
 * requests, image sends and footer menus. AssigneeListener drives onReadyChat and
 * onTransferCustomerService.
 */
package com.belmerix.einstein_service.cs

import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.EinsteinError
import com.belmerix.einstein_service.cs.einstein_enum.FileTransferAuthorizationStatus
import com.belmerix.einstein_service.cs.einstein_enum.TransferCustomerServiceStatus
import com.belmerix.einstein_service.cs.model.BaseMessage
import com.belmerix.einstein_service.cs.model.FooterMenu

interface MessageStatusListener {
    fun onReadyChat(actorType: ChatActorType)
    fun onGetMessage(messageList: List<BaseMessage>)
    fun onError(error: EinsteinError)
    fun onTransferCustomerService(details: TransferCustomerServiceStatus)

    fun onSendImage()
    fun onReceiveTransferRequest(details: FileTransferAuthorizationStatus)
    fun onGetFooterMenu(menu: FooterMenu)
}
