/*
 * Dispatches each customer-service call to the backend picked by init. Only ServiceType.EASEMOB is
 * handled, so before init or with any other type every call does nothing and both getters return
 * an empty string. init must come before addListener, or the listener is silently dropped.
 * addListener must come before checkLogin or login, or readiness and errors reach no one.
 */
package com.belmerix.customerservice.cs

import android.content.Context
import com.belmerix.customerservice.cs.easemob.EaseMobClient
import com.belmerix.customerservice.cs.model.BaseMessage
import com.belmerix.customerservice.utils.ServiceType

object CustomerServiceManager {

    /**
     * Null until init runs; each method below compares against it to choose the backend.
     */
    private var serviceType: ServiceType? = null

    fun init(context: Context, serviceType: ServiceType) {
        this.serviceType = serviceType
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.init(context)
        }
    }

    fun addListener(listener: CustomerServiceListener<BaseMessage>) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.addListener(listener)
        }
    }

    /**
     * An empty number throws here for every service type, before any backend is asked.
     */
    fun checkLogin(phoneNumber: String) {
        if (phoneNumber.isNullOrEmpty()) {
            throw Exception("User's phone number is empty.")
        }

        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.checkLogin(phoneNumber)
        }
    }

    fun login(phoneNumber: String) {
        if (phoneNumber.isNullOrEmpty()) {
            throw Exception("User's phone number is empty.")
        }

        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.login(phoneNumber)
        }
    }

    fun getAllMessage() {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.getConversation()
        }
    }

    fun postMessage(msg: String) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.postMessage(msg)
        }
    }

    fun postImage(path: String) {
        if (serviceType == ServiceType.EASEMOB) {
            EaseMobClient.postImage(path)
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

    fun getServiceType(): String {
        return if (serviceType == ServiceType.EASEMOB) "EaseMob" else ""
    }

    /**
     * Reading version is the first access to EaseMobClient, which creates the SDK client instance.
     */
    fun getVersion(): String {
        return if (serviceType == ServiceType.EASEMOB) EaseMobClient.version else ""
    }
}
