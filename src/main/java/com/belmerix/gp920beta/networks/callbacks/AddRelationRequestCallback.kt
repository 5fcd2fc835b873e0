/*
 * Turns the add-relation reply into a Listener call. A 2xx body whose "result" is 1 becomes a
 * ConnectionsEntity passed to onSuccess. Every other outcome calls onFail with the server's
 * errMsg, the HTTP response text or the IOException message.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context

import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.gp920beta.networks.CallbackUtil
import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class AddRelationRequestCallback(private val context: Context, private val listener: Listener) :
    Callback {
    val TAG = "AddRelationRequestCallback"
    interface Listener {
        fun onSuccess(entity: ConnectionsEntity)
        fun onFail(errMsg: String)
    }

    /**
     * Both lateinit fields are set only inside onResponse, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var parser: JsonParser
    lateinit var connectionsDAO: ConnectionsDAO
    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
        // A null exception message is passed as an empty string, because onFail takes a non-null
        // String.
        listener.onFail(e.message ?: "")
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        parser = JsonParser()
        connectionsDAO = ConnectionsDAO.getInstance(context)
        CallbackUtil.removeFailCount(call)
        if (response.isSuccessful) {  // 2xx 表示成功的反馈
            val stringRespond = response.peekBody(1024 * 1024L).string()
            // peekBody has already copied the body text, so closing the response here does not
            // affect the parse below.
            response.close()
            val jsonObject = parser.parse(stringRespond).asJsonObject
            val result = jsonObject["result"].asInt
            if (result == 1) { // ok
                val connectionsEntity = ConnectionsEntity(jsonObject)
                listener.onSuccess(connectionsEntity)
            } else {
                val errMsg = jsonObject["errMsg"].asString
                listener.onFail(errMsg)
            }
        } else { // code:非2xx异常，如4xx页面丢失...,5xx服务器
            CallbackUtil.responseFail(response, this, context)
            listener.onFail(response.toString())
        }
    }
}
