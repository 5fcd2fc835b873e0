/*
 * Ten plain connection states with no fields; declaration order fixes each ordinal.
 */
package com.belmerix.chatbotui_android.enum_

enum class ConnectStatus {
    WAIT,
    CONNECT_ING,
    CONNECTED,
    CONNECT_ING_LIVE_CUSTOMER,
    CONNECTED_LIVE_CUSTOMER,
    CONNECT_TIMEOUT_LIVE_CUSTOMER,
    SEND_IMAGE,
    FAIL,
    END,
    TRANSFER_CHATBOT,
}
