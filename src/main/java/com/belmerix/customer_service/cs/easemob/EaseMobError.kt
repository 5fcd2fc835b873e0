package com.belmerix.customer_service.cs.easemob

import com.belmerix.customer_service.R

enum class EaseMobError(val code: Int, val msg: Int) {
    /** Success */
    NO_ERROR(0, R.string.no_error),

    /** Unknown error */
    GENERAL_ERROR(1, R.string.general_error),

    /** Network error, unable to connect to the server */
    NETWORK_ERROR(2, R.string.network_error),

    /** Invalid `APP Key` */
    INVALID_APP_KEY(100, R.string.invalid_app_key),

    /** Invalid `username` */
    INVALID_USER_NAME(101, R.string.invalid_user_name),

    /** Invalid `password` */
    INVALID_PASSWORD(102, R.string.invalid_password),

    /** This `user`has already `logged in`. */
    USER_ALREADY_LOGIN(200, R.string.user_already_login),

    /** This `user`does not `log in` */
    USER_NOT_LOGIN(201, R.string.user_not_login),

    /** User authentication failed: wrong name or password */
    USER_AUTHENTICATION_FAILED(202, R.string.user_authentication_failed),

    /** This `username` cannot be registered, `the username already exists` */
    USER_ALREADY_EXIST(203, R.string.user_already_exist),

    /** This `username` `does not exist` */
    USER_NOT_FOUND(204, R.string.user_not_found),

    USER_ILLEGAL_ARGUMENT(205, R.string.user_illegal_argument),

    /** This `user` is `logged in from elsewhere` */
    USER_LOGIN_ANOTHER_DEVICE(206, R.string.user_login_another_device),

    USER_REMOVED(207, R.string.user_removed),

    USER_REG_FAILED(208, R.string.user_reg_failed),

    USER_UPDATEINFO_FAILED(209, R.string.user_updateinfo_failed),

    USER_PERMISSION_DENIED(210, R.string.user_permission_denied),

    USER_BINDDEVICETOKEN_FAILED(211, R.string.user_binddevicetoken_failed),

    USER_UNBIND_DEVICETOKEN_FAILED(212, R.string.user_unbind_devicetoken_failed),

    /** Unable to access server */
    SERVER_NOT_REACHABLE(300, R.string.server_not_reachable),

    /** Waiting for server response timed out */
    SERVER_TIMEOUT(301, R.string.server_timeout),

    /** The server is too busy. Please try again later. */
    SERVER_BUSY(302, R.string.server_busy),

    /** Unknown server error */
    SERVER_UNKNOWN_ERROR(303, R.string.server_unknown_error),

    /** File not found */
    FILE_NOT_FOUND(400, R.string.file_not_found),

    /** Invalid file type */
    FILE_INVALID(401, R.string.file_invalid),

    FILE_UPLOAD_FAILED(402, R.string.file_upload_failed),

    FILE_DOWNLOAD_FAILED(403, R.string.file_download_failed),

    /** Invalid message content */
    MESSAGE_INVALID(500, R.string.message_invalid),

    /** The content of the message contains illegal words */
    MESSAGE_INCLUDE_ILLEGAL_CONTENT(501, R.string.message_include_illegal_content),

    /** You have sent too many messages. Your operation is too frequent. Please try again later. */
    MESSAGE_SEND_TRAFFIC_LIMIT(502, R.string.message_send_traffic_limit),
    ;

    companion object {
        fun valueOf(code: Int): EaseMobError {
            EaseMobError.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return GENERAL_ERROR
        }
    }
}
