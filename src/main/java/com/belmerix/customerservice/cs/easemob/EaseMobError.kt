/*
 * Maps the SDK's numeric error codes, grouped by hundreds, to entries that each carry a string
 * resource id for user-facing text. The groups are general 0 to 2, init 100s, user 200s, server
 * 300s, file 400s and message 500s. Callers turn a raw callback code into an entry through the
 * companion lookup. EaseMobClient branches on USER_NOT_FOUND to decide whether to register.
 */
package com.belmerix.customerservice.cs.easemob

import com.belmerix.customerservice.R

/**
 * code is the SDK's numeric value, and msg is an Android string resource id, not text, so it needs
 * a Context to resolve before display. Codes must stay unique, because the lookup returns the
 * first match in declaration order.
 */
enum class EaseMobError(val code: Int, val msg: Int) {

    /**
     * 无错误
     */
    NO_ERROR(0, R.string.no_error),
    /**
     * 未知错误
     */
    GENERAL_ERROR(1, R.string.general_error),
    /**
     * 网络错误
     */
    NETWORK_ERROR(2, R.string.network_error),

    //---------------init相关 100-199-------------
    /**
     * invalid app key
     */
    INVALID_APP_KEY(100, R.string.invalid_app_key),
    /**
     * invalid user name
     */
    INVALID_USER_NAME(101, R.string.invalid_user_name),
    /**
     * invalid password
     */
    INVALID_PASSWORD(102, R.string.invalid_password),

    //---------------user相关 200-299-------------
    /**
     * 用户已经登录
     */
    USER_ALREADY_LOGIN(200, R.string.user_already_login),
    /**
     * 用户未登录
     */
    USER_NOT_LOGIN(201, R.string.user_not_login),
    /**
     * 口令登录时用户名、密码错误
     */
    USER_AUTHENTICATION_FAILED(202, R.string.user_authentication_failed),
    /**
     * 用户已存在
     */
    USER_ALREADY_EXIST(203, R.string.user_already_exist),
    /**
     * 用户不存在
     */
    USER_NOT_FOUND(204, R.string.user_not_found),
    /**
     * 用户名、密码格式错误
     */
    USER_ILLEGAL_ARGUMENT(205, R.string.user_illegal_argument),
    /**
     * 其他设备登录
     */
    USER_LOGIN_ANOTHER_DEVICE(206, R.string.user_login_another_device),
    /**
     * 用户已被从服务器端移除
     */
    USER_REMOVED(207, R.string.user_removed),
    /**
     * 注册失败
     */
    USER_REG_FAILED(208, R.string.user_reg_failed),
    /**
     * 更新用户信息失败
     */
    USER_UPDATEINFO_FAILED(209, R.string.user_updateinfo_failed),
    /**
     * 用户权限错误
     */
    USER_PERMISSION_DENIED(210, R.string.user_permission_denied),
    /**
     * 绑定DeviceToken失败
     */
    USER_BINDDEVICETOKEN_FAILED(211, R.string.user_binddevicetoken_failed),
    /**
     * 解绑定DeviceToken失败
     */
    USER_UNBIND_DEVICETOKEN_FAILED(212, R.string.user_unbind_devicetoken_failed),

    //---------------server相关 300-399-------------
    /**
     * 服务器无法访问
     */
    SERVER_NOT_REACHABLE(300, R.string.server_not_reachable),
    /**
     * 等待服务器响应超时
     */
    SERVER_TIMEOUT(301, R.string.server_timeout),
    /**
     * 服务器繁忙
     */
    SERVER_BUSY(302, R.string.server_busy),
    /**
     * 未知服务器错误
     */
    SERVER_UNKNOWN_ERROR(303, R.string.server_unknown_error),

    //---------------file相关 400-499-------------
    /**
     * 文件不存在
     */
    FILE_NOT_FOUND(400, R.string.file_not_found),
    /**
     * 非法的文件
     */
    FILE_INVALID(401, R.string.file_invalid),
    /**
     * 文件上传失败
     */
    FILE_UPLOAD_FAILED(402, R.string.file_upload_failed),
    /**
     * 文件下载失败
     */
    FILE_DOWNLOAD_FAILED(403, R.string.file_download_failed),

    //----------------消息相关 500-599-------------
    /**
     * 消息错误，如超出消息长度等限制
     */
    MESSAGE_INVALID(500, R.string.message_invalid),
    /**
     * 消息包含非法内容
     */
    MESSAGE_INCLUDE_ILLEGAL_CONTENT(501, R.string.message_include_illegal_content),
    /**
     * 消息发送太快被限流
     */
    MESSAGE_SEND_TRAFFIC_LIMIT(502, R.string.message_send_traffic_limit);

    companion object {
        fun valueOf(code: Int): EaseMobError {
            // values() builds a fresh array on every call, and the scan stops at the first equal
            // code.
            for (error in EaseMobError.values()) {
                if (error.code == code) {
                    return error
                }
            }

            // Any unlisted code, such as 999 or a negative value, falls back to GENERAL_ERROR with
            // code 1, so the result cannot tell an unmapped code from a real code 1.
            return GENERAL_ERROR
        }
    }
}
