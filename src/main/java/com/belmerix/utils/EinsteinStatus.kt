package com.belmerix.utils

/**
 * Only MINIMIZE makes EinsteinCustomer show the bubble or reopen the chat.
 */
enum class EinsteinStatus {
    NORMAL,  //未使用客服
    START,  //已經開啟聊天室
    LEAVE,  //聊天室關閉
    MINIMIZE //已進入聊天室但有縮小
}
