/*
 * Holds the state of a customer-service chat screen and connects it to EinsteinClient. Lasting
 * state (footer open and enabled, connect status) lives in MutableStateFlows that replay their
 * latest value, while one-shot events (message groups, footer menus, permission requests, camera
 * launch, toasts) go through small buffered Channels exposed with receiveAsFlow().shareIn.
 * EinsteinClient calls back into einsteinServiceListener, which is handed over in initEinstein;
 * incoming message lists are regrouped by formatMessage and pushed to messageGroup.
 * setConnectStatus writes both EinsteinHistoryContent and the local flow, so getEinsteinHistory
 * can restore the status later. Camera capture runs in order: permission check, createFile (which
 * fills path, imageName and tempCameraPicturePath), the screen shoots into the emitted Uri, then
 * getCameraPhoto compresses and sends.
 */
package com.belmerix.chatbotui_android.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belmerix.chatbotui_android.EinsteinHistoryContent
import com.belmerix.chatbotui_android.enum_.ChooseGetImageType
import com.belmerix.chatbotui_android.enum_.ConnectStatus
import com.belmerix.chatbotui_android.extensions.getSimpleTime
import com.belmerix.chatbotui_android.listener.ActivityStatusListener
import com.belmerix.chatbotui_android.model.ChatMessageGroup
import com.belmerix.chatbotui_android.model.MsgGroup
import com.belmerix.chatbotui_android.model.SystemMessageGroup
import com.belmerix.chatbotui_android.utils.DateTimeUtils
import com.belmerix.chatbotui_android.utils.EUILogger
import com.belmerix.chatbotui_android.utils.FileUtils
import com.belmerix.chatbotui_android.widget.ActivityStatusTracker
import com.belmerix.chatbotui_android.widget.BubbleController
import com.belmerix.einstein_service.cs.EinsteinServiceListener
import com.belmerix.einstein_service.cs.einstein.EinsteinClient
import com.belmerix.einstein_service.cs.einstein.EinsteinMessage
import com.belmerix.einstein_service.cs.einstein_enum.ChatActorType
import com.belmerix.einstein_service.cs.einstein_enum.EinsteinError
import com.belmerix.einstein_service.cs.einstein_enum.EndReason
import com.belmerix.einstein_service.cs.einstein_enum.FileTransferAuthorizationStatus
import com.belmerix.einstein_service.cs.einstein_enum.MessageStyle
import com.belmerix.einstein_service.cs.einstein_enum.TransferCustomerServiceStatus
import com.belmerix.einstein_service.cs.model.BaseMessage
import com.belmerix.einstein_service.cs.model.EinsteinConfig
import com.belmerix.einstein_service.cs.model.FooterMenu
import com.belmerix.einstein_service.cs.model.SystemMessage
import com.belmerix.einstein_service.cs.model.TypingMessage
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn

/**
 * Every coroutine launched here runs in viewModelScope and is cancelled when the ViewModel is
 * cleared.
 */
class EinsteinUIViewModel : ViewModel() {
    internal val TAG = "EinsteinUIViewModel"
    /**
     * The limit is in megabytes and is compared strictly against bytes / (1024 * 1024); for
     * example 2,411,724 bytes is about 2.29999 MB and passes, while 2,411,725 bytes is just over
     * 2.3 MB and is rejected.
     */
    private val MAX_IMAGE_SIZE = 2.3

    // Camera 拍照的照片路徑屬性
    private var imageName = ""
    /**
     * Both values are set by createFile and read again by getCameraPhoto for compression, so a
     * photo can only be processed after createFile has run in this same ViewModel instance.
     */
    private var path = ""

    // 客服
    internal val LIVE_AGENT = "客服"

    // 客服中心 Footer 開合
    private val _footerOpen = MutableStateFlow(false)
    /**
     * As a StateFlow, it gives each new collector the current value, and setting an equal value
     * emits nothing.
     */
    val footerOpen: SharedFlow<Boolean> = _footerOpen

    // 客服中心 Footer 選項
    internal val _footerItem = Channel<FooterMenu>(3, BufferOverflow.DROP_LATEST)
    /**
     * With capacity 3 and DROP_LATEST, send never suspends; a fourth unread item is silently
     * dropped. shareIn with replay 0 collects the channel only while someone subscribes, stopping
     * 5 seconds after the last one leaves. Items sent while sharing is stopped wait in the buffer,
     * but an item received while sharing is active with no subscriber is lost.
     */
    val footerItem: Flow<FooterMenu> = _footerItem.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 客服中心 Footer 選項 (轉換後)
    internal val _formatFooterItem = Channel<List<Pair<Int, String>>>(3, BufferOverflow.DROP_LATEST)
    /**
     * Uses the same buffering and sharing as footerItem; each emission is the whole reordered
     * option list built by formatFooterItem.
     */
    val formatFooterItem: Flow<List<Pair<Int, String>>> = _formatFooterItem.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 控制客服中心 Footer 是否可以使用
    internal val _footerEnable = MutableStateFlow(false)
    /**
     * Set to true when a menu arrives or when getEinsteinHistory finds a connected session, and to
     * false otherwise.
     */
    val footerEnable: SharedFlow<Boolean> = _footerEnable

    // 客服中心 聊天內容
    internal val _messageGroup = Channel<List<MsgGroup>>(3, BufferOverflow.DROP_LATEST)
    /**
     * Each emission is the complete regrouped conversation, not just the new messages.
     */
    val messageGroup: Flow<List<MsgGroup>> = _messageGroup.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 客服中心 連線狀態
    private val _connectStatus = MutableStateFlow(ConnectStatus.WAIT)
    /**
     * Starts at WAIT and is changed only through setConnectStatus, which keeps
     * EinsteinHistoryContent in step with it.
     */
    val connectStatus: SharedFlow<ConnectStatus> = _connectStatus

    // 客服中心 是否有客服
    private fun setNoAgentsAvailable(show: Boolean) = viewModelScope.launch { _showNoAgentsAvailable.send(show) }

    // Camera Capture
    private val _launchCameraCapture = Channel<Uri>(3, BufferOverflow.DROP_LATEST)
    /**
     * Carries the content Uri of the empty file prepared by createFile, for the camera to write
     * into.
     */
    val launchCameraCapture: Flow<Uri> = _launchCameraCapture.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Album
    internal val _chooseAlbumImage = Channel<Boolean>(3, BufferOverflow.DROP_LATEST)
    /**
     * Only true is ever sent; the emission itself is the signal to open the album.
     */
    val chooseAlbumImage: Flow<Boolean> = _chooseAlbumImage.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Album requestPermission
    internal val _requestGalleryPermission = Channel<Boolean>(3, BufferOverflow.DROP_LATEST)
    /**
     * Sent when the gallery permission is missing; the screen asks for it and then calls
     * startCheckPermissionAndChooseImage again.
     */
    val requestGalleryPermission: Flow<Boolean> =
        _requestGalleryPermission.receiveAsFlow()
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // Camera requestPermission
    internal val _requestCameraPermission = Channel<Boolean>(3, BufferOverflow.DROP_LATEST)
    /**
     * Sent when CAMERA is not granted, with the same one-shot buffering as the other channels.
     */
    val requestCameraPermission: Flow<Boolean> =
        _requestCameraPermission.receiveAsFlow()
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 圖片超過限制
    private val _showToastImageOverSize = Channel<Boolean>(3, BufferOverflow.DROP_LATEST)
    /**
     * Fed by sendImage when checkImageMaxSizeUsable rejects the file.
     */
    val showToastImageOverSize: Flow<Boolean> = _showToastImageOverSize.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 沒有客服人員
    private val _showNoAgentsAvailable = Channel<Boolean>(3, BufferOverflow.DROP_LATEST)
    /**
     * Fed only by setNoAgentsAvailable, which onChatEnd calls for NO_AGENTS_AVAILABLE.
     */
    val showNoAgentsAvailable: Flow<Boolean> = _showNoAgentsAvailable.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    // 圖片暫存路徑
    private var tempCameraPicturePath: String? = null

    // 改變客服中心 Footer 是否展開
    internal fun changeFooterStatus() = viewModelScope.launch {
        // This runs in viewModelScope, so two quick calls flip the value twice and end where they
        // started.
        _footerOpen.value = !_footerOpen.value
    }

    // 傳送訊息
    internal fun sendMessageToEinstein(msg: String) {
        // Nothing is added to the local message list here; the screen shows only what
        // formatMessage builds from lists reported through onGetMessage.
        EUILogger.sendLog(TAG, "Send Message = $msg")
        EinsteinClient.sendMessage(msg)
    }

    // 傳送圖片
    internal fun sendImage(
        context: Context,
        imageUri: Uri,
        type: ChooseGetImageType
    ) = viewModelScope.launch {
        EUILogger.sendLog(TAG, "Send imageUri = ${imageUri}")
        // An image that fails the size check is not sent and leaves the status unchanged. A sent
        // image moves the status to CONNECTED_LIVE_CUSTOMER, which leaves the SEND_IMAGE state set
        // by onReceiveTransferRequest.
        if (checkImageMaxSizeUsable(context, imageUri)) {
            EinsteinClient.sendImage(context, imageUri)
            setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
        } else {
            EUILogger.sendLog(TAG, "Send image Fail over size ")
            _showToastImageOverSize.send(true)
        }
    }

    // 初始化 EinsteinClient
    internal fun initEinstein(context: Context) =
        EinsteinClient.preInit(context, einsteinServiceListener)

    // 啟動 Einstein
    internal fun startEinstein(einsteinConfig: EinsteinConfig, context: Context) {
        EUILogger.sendLog(TAG, "Start Einstein")
        // The status is set before start so the screen shows connecting right away; onReadyChat
        // later moves it to CONNECTED for a bot session.
        setConnectStatus(ConnectStatus.CONNECT_ING)
        EinsteinClient.start(einsteinConfig, context)
    }

    // 設定 Einstein 已讀監聽
    internal fun setEinsteinReadStatusListener() =
        EinsteinClient.setReadStatusListener(BubbleController.getEinsteinReadListener())

    // 設定 聯絡客服的狀態
    internal fun setConnectStatus(status: ConnectStatus) {
        EUILogger.sendLog(TAG, "setConnectStatus: $status")
        // The history store is updated first, so anything reading EinsteinHistoryContent after a
        // collector reacts already sees the new status.
        EinsteinHistoryContent.changeConnectStatus(status)
        _connectStatus.value = status
    }

    // 取得之前儲存的 Einstein 歷史紀錄
    internal fun getEinsteinHistory() = viewModelScope.launch {
        // The stored status is read before messages are requested and then re-published, so
        // connectStatus observers get the restored value.
        val einsteinStatus = EinsteinHistoryContent.connectStatus
        EinsteinClient.getAllMessage()
        setConnectStatus(einsteinStatus)
        EUILogger.sendLog(TAG, "einsteinStatus = $einsteinStatus")
        // The footer comes back if the session is connected now or was connected before it ended.
        // If no footer was stored, footerEnable is left as it was.
        if (einsteinStatus == ConnectStatus.CONNECTED
            || EinsteinHistoryContent.beforeEndStatus == ConnectStatus.CONNECTED) {
            EinsteinHistoryContent.footerItem?.let {
                _footerItem.send(it)
                _footerEnable.value = true
            }
        } else {
            _footerEnable.value = false
        }
    }

    /*
    * context = 設定監控的 activity
    * activityListener = activity 狀態變更時要做的事
    * register = true -> 監控 false -> 不監控
    *
    * */
    internal fun setActivityObserver(
        context: Context, activityListener: ActivityStatusListener, register: Boolean, originalActivityName: String = ""
    ) {
        EUILogger.sendLog(TAG, "Register Activity ${register}")
        // With register false, the tracker is unregistered no matter which context or listener is
        // passed.
        if (register) {
            ActivityStatusTracker.register(context, activityListener, originalActivityName)
        } else {
            ActivityStatusTracker.unRegister()
        }
    }

    /*
    * type = GALLERY or CAMERA
    *
    * 檢查權限並選擇圖片
    *
    * */
    internal fun startCheckPermissionAndChooseImage(context: Context, type: ChooseGetImageType) =
        viewModelScope.launch {
            // Any type other than GALLERY is treated as a camera request.
            if (type == ChooseGetImageType.GALLERY) {
                // Album
                if (checkPermissionGallery(context)) {
                    _chooseAlbumImage.send(true)
                } else {
                    _requestGalleryPermission.send(true)
                }
            } else {
                // Camera
                if (checkPermissionCamera(context)) {
                    // With permission granted, createFile prepares the target file and emits
                    // launchCameraCapture.
                    createFile(context)
                } else {
                    _requestCameraPermission.send(true)
                }
            }
        }

    /*
    * gallery 權限確認
    *
    * return
    * true = 已擁有權限
    * false = 未擁有權限
    *
    * */
    internal fun checkPermissionGallery(context: Context): Boolean {
        // On Android 13 (TIRAMISU) and above, image access is READ_MEDIA_IMAGES; below that it is
        // READ_EXTERNAL_STORAGE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /*
    * camera 權限確認
    * 
    * return
    * true = 已擁有權限
    * false = 未擁有權限
    * 
    * */
    internal fun checkPermissionCamera(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /*
    * 建立圖片檔案
    * 
    * */
    internal fun createFile(context: Context) = viewModelScope.launch {
        // The images are kept under the app's private filesDir.
        path = "${context.filesDir}" + "/ChatBotUI/images"
        // The name comes from the current time in seconds, so two captures within the same second
        // get the same name.
        imageName = "img_${DateTimeUtils.getCurrentTimeSeconds()}.jpg"
        
        val file = FileUtils.createFileNotExist(path, imageName)
        // The path is stored before the Uri lookup, so it stays set even when no Uri is found.
        tempCameraPicturePath = file.absolutePath

        val fileUri = FileUtils.getUri(context, file)
        // If there is no Uri, the camera is never launched; only a log line records it.
        if (fileUri != null) {
            _launchCameraCapture.send(fileUri)
        } else {
            EUILogger.sendLog(TAG, "createFile: 找不到文件路徑")
        }
    }

    /*
    * 透過 Camera 取得相片並將圖片傳出
    *
    * result = 是否擷取圖片成功
    * true = 取得相片
    * false = 丟棄相片
    * 
    * */
    internal fun getCameraPhoto(context: Context, result: Boolean) = viewModelScope.launch {
        // A cancelled capture (result false), or a call with no prepared path, does nothing, and
        // the prepared file stays on disk.
        if (tempCameraPicturePath != null && result) {
            // getFileName is given the stored path; a null result is only logged.
            when (val imageFile = FileUtils.getFileName(tempCameraPicturePath!!)) {
                null -> EUILogger.sendLog(TAG, "getCameraPhoto: 找不到文件路徑")
                else -> {
                    val uri = FileUtils.getUri(context, imageFile)
                    // Compression works on the imageName and path fields from the last createFile,
                    // and its callback reports success as a Boolean.
                    FileUtils.compressImage(context, imageName, path) {
                        if (it && uri != null) {
                            // The Uri is taken before compression, so sendImage's size check reads
                            // the file as it is once compression has finished; oversize results
                            // still raise the toast.
                            sendImage(context, uri, ChooseGetImageType.CAMERA)
                        } else {
                            EUILogger.sendLog(TAG, "壓縮照片有問題")
                        }
                        Unit
                    }
                }
            }
        }
    }

    /*
    * 確認圖片是否超過大小傳輸
    *
    * return
    * true = 未超過
    * false = 已超過
    *
    * */
    private fun checkImageMaxSizeUsable(context: Context, filepath: Uri): Boolean {
        // A missing file or a denied read gives null, which makes the method return false and
        // blocks the send.
        val fileDescriptor: AssetFileDescriptor? = try {
            context.contentResolver.openAssetFileDescriptor(filepath, "r")
        } catch (e: FileNotFoundException) {
            null
        } catch (e: SecurityException) {
            null
        }
        val fileSizeInBytes = fileDescriptor?.length
        // The length is read before the descriptor is closed; close is skipped when the open
        // failed.
        fileDescriptor?.close()
        if (fileDescriptor != null && fileSizeInBytes != null) {
            // For example, 3,145,728 bytes / 1,048,576 = 3.0 MB, which is not below 2.3, so the
            // image is rejected.
            val fileSizeMB: Double = (fileSizeInBytes.toDouble() / (1024 * 1024))
            EUILogger.sendLog(TAG, "fileSizeMB: $fileSizeMB")
            return fileSizeMB < MAX_IMAGE_SIZE
        } else {
            return false
        }
    }

    /*
    * formatFooterItem
    *
    * 格式化客服中心 footer
    *
    * */
    internal fun formatFooterItem(footerMenu: FooterMenu, customerString: String) = viewModelScope.launch {
        // Each option keeps its original index. An option containing LIVE_AGENT is replaced by
        // customerString and moved to the front; for example ["A", LIVE_AGENT, "B"] becomes [(1,
        // customerString), (0, "A"), (2, "B")]. If several options match, only the last one is
        // kept.
        val newItemList: MutableList<Pair<Int, String>> = mutableListOf()
        var customer: Pair<Int, String>? = null
        footerMenu.getOption().forEachIndexed { index, item ->
            if (item.contains(LIVE_AGENT)) {
                customer = Pair(index, customerString)
            } else {
                newItemList.add(Pair(index, item))
            }
        }
        if (customer != null) {
            // customer is a var captured by the lambda, so it is copied to a local before being
            // added.
            val tmp = customer
            newItemList.add(0, tmp!!)
        }
        _formatFooterItem.send(newItemList)
    }

    /*
    * getChatMessageGroup
    *
    * 取得聊天群組
    *
    * */
    internal fun getChatMessageGroup(index: Int, item: BaseMessage): ChatMessageGroup {
        // The list is created mutable because formatMessage later appends to a group's listMsg
        // through a MutableList cast.
        val newList = mutableListOf<BaseMessage>()
        newList.add(item)
        return ChatMessageGroup(item.name, item.type, item.date.getSimpleTime(), newList, index)
    }

    /*
    * 分類訊息類型 (客服、顧客、Bot、系統訊息)，將聊天傳送者整理在同個群組
    *
    * */
    private fun formatMessage(msgList: List<BaseMessage>) {
        viewModelScope.launch {
            val msgGroupList = mutableListOf<MsgGroup>()
            var previousMsg: BaseMessage? = null
            msgList.forEachIndexed { index, item ->
                if (item is TypingMessage) {
                    msgGroupList.add(getChatMessageGroup(index, item))
                } else if (item is SystemMessage) {
                    val message = item.message
                    val type = item.type
                    // A system group collects every message in the full list whose date equals
                    // this one, which can include messages of other types.
                    val result = msgList.filter { it.date == item.date }
                    val showLine = item.messageStyle == MessageStyle.LINE
                    msgGroupList.add(SystemMessageGroup(message, type, result.toMutableList(), index, showLine))
                } else if (previousMsg != null) {
                    // 同樣傳送人
                    if (item.type == previousMsg!!.type) {
                        // 是否是同分鐘內
                        val now = item.date.getSimpleTime()
                        val previous = previousMsg!!.date?.let { it.getSimpleTime() }
                        // A message joins the last group only if it has the same type as the
                        // previous message, the same getSimpleTime value, and the previous message
                        // is a plain chat message. For example, two customer messages with equal
                        // simple times form one group, and a third with a different time starts a
                        // new one.
                        if (now == previous && previousMsg !is SystemMessage && previousMsg !is TypingMessage) {
                            (msgGroupList.last().listMsg as MutableList<BaseMessage>).add(item)
                        } else {
                            msgGroupList.add(getChatMessageGroup(index, item))
                        }
                    } else {
                        msgGroupList.add(getChatMessageGroup(index, item))
                    }
                } else {
                    msgGroupList.add(getChatMessageGroup(index, item))
                }
                // previousMsg advances on every item, including system and typing messages, and
                // those then block merging for the next item.
                previousMsg = item
            }
            EUILogger.sendLog(TAG, "formatMessage: group size = ${msgGroupList.size}")
            // Groups are already appended in index order; the sort keeps that order and has no
            // effect beyond it.
            val sortedGroupList = msgGroupList.sortedBy { it.index }
            // The grouped list is stored before it is sent, so history restore and live collectors
            // see the same grouping.
            EinsteinHistoryContent.updateMsgGroupList(sortedGroupList)
            _messageGroup.send(sortedGroupList)
        }
    }

    /**
     * Passed to EinsteinClient in initEinstein; each callback turns a session event into status,
     * footer or message updates.
     */
    private val einsteinServiceListener = object : EinsteinServiceListener {
        override fun onReadyChat(chatActorType: ChatActorType) {
            EUILogger.sendLog(TAG, "type = $chatActorType")
            // Only bot readiness marks the session CONNECTED; any other actor type is just logged.
            if (chatActorType == ChatActorType.BOT) setConnectStatus(ConnectStatus.CONNECTED)
        }

        override fun onGetFooterMenu(menu: FooterMenu) {
            viewModelScope.launch {
                // The footer is enabled before the menu is sent, and it is stored so
                // getEinsteinHistory can bring it back.
                _footerEnable.value = true
                _footerItem.send(menu)
                EinsteinHistoryContent.setFooterItem(menu)
            }
        }

        override fun onGetMessage(list: List<BaseMessage>) {
            // Every callback regroups the whole list from scratch.
            formatMessage(list)
            EUILogger.sendLog(TAG, "onGetMessage: list = $list")
        }

        override fun onTransferCustomerService(transferCustomerServiceStatus: TransferCustomerServiceStatus) {
            EUILogger.sendLog(TAG, "onTransferCustomerService: $transferCustomerServiceStatus")
            // Transfer statuses other than these three leave the status unchanged.
            when (transferCustomerServiceStatus) {
                TransferCustomerServiceStatus.START -> setConnectStatus(ConnectStatus.CONNECT_ING_LIVE_CUSTOMER)
                TransferCustomerServiceStatus.COMPLETED -> setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
                TransferCustomerServiceStatus.FAILED -> setConnectStatus(ConnectStatus.CONNECT_TIMEOUT_LIVE_CUSTOMER)
                else -> {

                }
            }
        }

        override fun onReceiveTransferRequest(authorizationStatus: FileTransferAuthorizationStatus) {
            EUILogger.sendLog(TAG, "onReceiveTransferRequest: $authorizationStatus")
            // Any status other than AUTHORIZAED returns to the plain live-agent state.
            if (authorizationStatus == FileTransferAuthorizationStatus.AUTHORIZAED) {
                setConnectStatus(ConnectStatus.SEND_IMAGE)
            } else {
                setConnectStatus(ConnectStatus.CONNECTED_LIVE_CUSTOMER)
            }
        }

        override fun onSendImage() {
            EUILogger.sendLog(TAG, "onSendImage: ")
        }

        override fun onChatEnd(endReason: EndReason) {
            EUILogger.sendLog(TAG, "onChatEnd: $endReason")
            // Any end reason not listed leaves the status unchanged.
            when (endReason) {
                EndReason.END_BY_CUSTOMER_SERVICE, EndReason.END_BY_USER -> setConnectStatus(ConnectStatus.END)
                EndReason.NO_AGENTS_AVAILABLE -> {
                    setConnectStatus(ConnectStatus.END)
                    setNoAgentsAvailable(true)
                }
                EndReason.END_BY_SESSION_ERROR -> setConnectStatus(ConnectStatus.FAIL)
                else -> {}
            }
        }

        // This only logs and changes no state.
        override fun onNetWorkStatusChange(isNet: Boolean) {
            EUILogger.sendLog(TAG, "onNetWorkStatusChange: $isNet")
        }

        // The position and wait time are not logged or stored.
        override fun onQueuePositionChange(position: Int, waitTime: Int) {
            EUILogger.sendLog(TAG, "onQueuePositionChange: ")
        }

        // Errors are only logged; the status is not changed here.
        override fun onError(error: EinsteinError) {
            EUILogger.sendLog(TAG, "onError: $error")
        }
    }

    // ***** EinsteinResult / EinsteinLiveResult events observed by EinsteinUIDialog *****
    // The chat wrapper reports through einsteinServiceListener above; these channels carry the
    // session events in the EinsteinResult form for anything that sends them.
    internal val _einsteinStatus = Channel<EinsteinResult>(3, BufferOverflow.DROP_LATEST)
    val observeEinsteinStatus: Flow<EinsteinResult> = _einsteinStatus.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    internal val _einsteinLiveStatus = Channel<EinsteinLiveResult>(3, BufferOverflow.DROP_LATEST)
    val observeEinsteinLiveStatus: Flow<EinsteinLiveResult> = _einsteinLiveStatus.receiveAsFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * This is the same flow instance as connectStatus.
     */
    val observeConnectStatus: SharedFlow<ConnectStatus> get() = connectStatus

    /** Path of the picture last prepared for sending, read through value. */
    data class ChooseImagePath(val value: String)

    // Re-publishes the stored status so observers see the current agent state.
    internal fun getAgentStatus() = setConnectStatus(EinsteinHistoryContent.connectStatus)

    /**
     * Another name for setEinsteinReadStatusListener.
     */
    internal fun setEinsteinRead() = setEinsteinReadStatusListener()

    // Unlocks the message store so the next message is kept.
    internal fun resetSystemMsgFlag() = EinsteinMessage.changeLockMessage(false)

    // Adds one message to the conversation and regroups it.
    internal fun setMsgGroup(msg: BaseMessage) {
        /**
         * The message is stored first, and then the full list is requested from EinsteinClient.
         */
        EinsteinMessage.addMessage(msg)
        EinsteinClient.getAllMessage()
    }

    // Replaces the stored conversation with these messages.
    internal fun setHistoryMsg(messages: List<BaseMessage>) {
        // Clears first and then adds in order; it does not request the list, which
        // mountEinsteinHistory does next.
        EinsteinMessage.clearMessage()
        messages.forEach { EinsteinMessage.addMessage(it) }
    }

    internal fun mountEinsteinHistory(list: List<BaseMessage>) {
        setHistoryMsg(list)
        EinsteinClient.getAllMessage()
    }

    // Same as a footer menu arriving from the chat bot.
    internal fun setFooterItem(footerMenu: FooterMenu) = einsteinServiceListener.onGetFooterMenu(footerMenu)

    // The queue position is not shown on screen; it is logged like onQueuePositionChange.
    internal fun setQueueCount(count: Int) = EUILogger.sendLog(TAG, "setQueueCount: $count")

    /**
     * Only logs the config's buttonId; nothing is requested.
     */
    internal fun getQueueCount(einsteinConfig: EinsteinConfig) =
        EUILogger.sendLog(TAG, "getQueueCount: queue position comes from the session (${einsteinConfig.buttonId})")

    /**
     * Null when no capture was prepared or after clearChooseImagePath.
     */
    internal fun getChooseImagePath(): ChooseImagePath? = tempCameraPicturePath?.let { ChooseImagePath(it) }

    /**
     * A missing file is skipped, and the result of delete is ignored.
     */
    internal fun deleteAndroidImageOnSAndBelow(path: String) {
        val file = File(path)
        if (file.exists()) file.delete()
    }

    /**
     * After this, getCameraPhoto ignores results until createFile runs again.
     */
    internal fun clearChooseImagePath() {
        tempCameraPicturePath = null
    }

    // Deletes the compressed camera pictures kept for sending.
    internal fun deleteFileImage(context: Context) {
        // The context only supplies the logged directory; the files are cleared by
        // FileUtils.clearCameraImageFile.
        EUILogger.sendLog(TAG, "deleteFileImage: ${context.filesDir}/ChatBotUI/images")
        FileUtils.clearCameraImageFile()
    }

    // Once the chat has ended or failed, the camera pictures kept for it are no longer needed.
    internal fun removeLocalCache() {
        // For any other status, the pictures are kept.
        val status = EinsteinHistoryContent.connectStatus
        if (status == ConnectStatus.END || status == ConnectStatus.FAIL) FileUtils.clearCameraImageFile()
    }
}
