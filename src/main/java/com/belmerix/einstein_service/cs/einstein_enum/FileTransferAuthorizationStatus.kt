/*
 * Passed by MessageStatusListener.onReceiveTransferRequest to report file transfer authorization.
 */
package com.belmerix.einstein_service.cs.einstein_enum

/**
 * 檔案傳輸權限狀態: 授權、未授權
 */
enum class FileTransferAuthorizationStatus(status: Int) {
    AUTHORIZAED(0), UNAUTHORIZED(1)
}
