/*
 * Holds chat screen state in one process-wide object: footer menu, login flag, displayed message
 * groups, connection status and a snapshot of it. Writers use the change, set and update methods;
 * each clear method resets its part to null, empty or WAIT.
 */
package com.belmerix.chatbotui_android

import com.belmerix.chatbotui_android.enum_.ConnectStatus
import com.belmerix.chatbotui_android.model.MsgGroup
import com.belmerix.chatbotui_android.utils.EUILogger
import com.belmerix.einstein_service.cs.model.FooterMenu

object EinsteinHistoryContent {

    // ***** Chat Area Display *****
    private var _footerItem: FooterMenu? = null
    val footerItem get() = _footerItem

    private var isLogIn = false

    private val messageGroupList: MutableList<MsgGroup> = mutableListOf()

    /**
     * The backing list itself, so readers see later updates.
     */
    val msgGroupList: List<MsgGroup> get() = messageGroupList

    /**
     * Copies the elements; passing msgGroupList itself leaves it empty, since clear runs first.
     */
    fun updateMsgGroupList(list: List<MsgGroup>) {
        messageGroupList.clear()
        messageGroupList.addAll(list)
    }

    fun clearMsgGroupList() {
        messageGroupList.clear()
    }

    // ***** Change EUI Status *****
    private var _connectStatus: ConnectStatus = ConnectStatus.WAIT
    val connectStatus: ConnectStatus
        get() {
            // CONNECT_ING is reported as CONNECTED, so readers never see the in-progress state.
            return if (_connectStatus == ConnectStatus.CONNECT_ING) ConnectStatus.CONNECTED else _connectStatus
        }

    internal var beforeEndStatus: ConnectStatus = ConnectStatus.WAIT
        private set

    fun changeConnectStatus(status: ConnectStatus) {
        _connectStatus = status
    }

    fun setBeforeEndStatus() {
        // Stores the mapped status, so the snapshot is never CONNECT_ING.
        beforeEndStatus = connectStatus
    }

    fun clearBeforeEndStatus() {
        beforeEndStatus = ConnectStatus.WAIT
    }

    fun clearStatus() {
        _connectStatus = ConnectStatus.WAIT
    }

    fun changeLoginEinsteinStatus(status: Boolean) {
        isLogIn = status
    }

    // ***** Check EUI Create and has or not history *****
    fun checkHasChat(): Boolean {
        EUILogger.sendLog(TAG, "isLogIn: $isLogIn")
        EUILogger.sendLog(TAG, "messageGroupList.size: ${messageGroupList.size}")
        // Needs both the login flag and a non-empty group list.
        return (isLogIn && messageGroupList.size != 0)
    }

    // ***** Set FooterMenu Option *****
    fun setFooterItem(item: FooterMenu) {
        _footerItem = item
    }

    // ***** Clear FooterMenu Option *****
    fun clearFooter() {
        _footerItem = null
    }

    private val TAG = "EinsteinHistoryContent"
}
