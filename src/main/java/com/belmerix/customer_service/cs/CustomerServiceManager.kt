/*
 * Exposes one chat-service API and forwards each call to the backend chosen in init. Only
 * ServiceType.EASEMOB is wired, so every call reaches EaseMobClient when that type is set and does
 * nothing otherwise. init must run first: before it, serviceType is null and all calls are
 * skipped, except that an empty phone number still throws. addListener should come before
 * checkLogin or login, because readiness and errors reach the app only through that listener.
 */
package com.belmerix.customer_service.cs

import android.content.Context
import com.belmerix.customer_service.cs.easemob.EaseMobClient
import com.belmerix.customer_service.cs.model.BaseMessage
import com.belmerix.customer_service.utils.ServiceType

object CustomerServiceManager {

    /**
     * Null until init; a null or non-EASEMOB value makes every forwarding method a no-op.
     */
    private var serviceType: ServiceType? = null

    fun init(context: Context, serviceType: ServiceType) {
        this.serviceType = serviceType

        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.init(context = context)
        }
    }

    fun addListener(listener: CustomerServiceListener<BaseMessage>) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.addListener(listener = listener)
        }
    }

    fun checkLogin(phoneNumber: String) {
        // The check runs before dispatch, so an empty number throws even when no backend is set.
        if (phoneNumber.isEmpty()) throw Exception("User's phone number is empty.")

        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.checkLogin(phoneNumber = phoneNumber)
        }
    }

    fun login(phoneNumber: String) {
        if (phoneNumber.isEmpty()) throw Exception("User's phone number is empty.")

        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.login(phoneNumber = phoneNumber)
        }
    }

    fun getAllMessage() {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.getConversation()
        }
    }

    fun postMessage(msg: String) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.postMessage(msg = msg)
        }
    }

    fun postImage(path: String) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.postImage(filePath = path)
        }
    }

    fun release() {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.release()
        }
    }

    fun logout() {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.logout()
        }
    }

    /**
     * Returns an empty string when init has not run or a non-EASEMOB type was chosen.
     */
    fun getServiceType(): String = if (serviceType == ServiceType.EASEMOB) "EaseMob" else ""

    fun getVersion(): String = if (serviceType == ServiceType.EASEMOB) EaseMobClient.version else ""
}
