/*
 * Collects message groups, skipping null emissions, gives the adapter a mutable copy of each list,
 * then scrolls the main message list to the last group.
 */
package com.belmerix.chatbotui_android.activity

import kotlinx.coroutines.delay

/**
 * 收集訊息分組清單，更新 RecyclerView 顯示
 */
internal class MessageGroupCollector(private val dialog: EinsteinUIDialog) {

    suspend fun collect() {
        val viewModel = dialog.viewModel
        viewModel.messageGroup.collect { groups ->
            if (groups == null) return@collect
            // 更新訊息群組清單並捲動至最新一筆
            dialog.msgGroupAdapter.msgGroupList = groups.toMutableList()
            delay(100)
            // For an empty list the target position is -1.
            dialog.bind.recycleViewMainMsgGroup.scrollToPosition(groups.size - 1)
        }
    }
}
