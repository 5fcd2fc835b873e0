/*
 * Sends backend API calls through a caller-supplied OkHttpClient. Each public entry point checks
 * connectivity and builds a Request carrying a User-Agent, an Authorization header from
 * AccountStatus and a UTC time tag. It then enqueues the request wrapped in CallbackWithCatch, so
 * results arrive asynchronously on OkHttp's callback threads. The public isTokenExpired flag is
 * checked on every send; while it is true, requests are only logged, not sent.
 */
package com.belmerix.gp920beta.networks

import android.content.Context
import com.belmerix.gp920beta.authorization.AccountStatus
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 後端Api 發送入口
 */
class NetWorkApiManager(private var context: Context) {
    private val TAG: String = NetWorkApiManager::class.java.simpleName
    enum class RequestMethod {
        POST, GET, DELETE
    }

    private val Authorization: String = "Authorization"
    /**
     * This flag is checked after the request is built, so the token is still read when the send is
     * skipped.
     */
    var isTokenExpired: Boolean = false

    fun setApiRequest(
        okHttpClient: OkHttpClient,
        requestMethod: RequestMethod,
        apiUrl: String,
        headers: Headers,
        requestBody: RequestBody?,
        callback: Callback
    ) {
        // When offline, nothing is built, logged or enqueued, and the callback is never invoked,
        // so the caller gets no completion signal.
        if (isHaveNetWork()) {
            // Only POST uses headers and requestBody. GET and DELETE ignore both and always add
            // the stored token.
            var request = switchRequestMethod(apiUrl, requestMethod, headers, requestBody)
            if (isTokenExpired) {
                appendLog("Token is expired url -> $apiUrl")
            } else {
                okHttpClient.newCall(request).enqueue(CallbackWithCatch(callback))
            }
        }
    }

    fun setApiRequest(
        okHttpClient: OkHttpClient,
        requestMethod: RequestMethod,
        apiUrl: String,
        requestBody: RequestBody?,
        callback: Callback
    ) {
        // Delegates with empty Headers, so a POST here always gets the stored token as its
        // Authorization header.
        setApiRequest(okHttpClient, requestMethod, apiUrl, Headers.Builder().build(), requestBody, callback)
    }

    /**
     * Follows the same flow as setApiRequest, but the body is the object's JSON text sent as
     * application/json, and caller headers cannot be added.
     */
    fun setApiRequestPostFormJsonObject(
        okHttpClient: OkHttpClient,
        apiUrl: String,
        jsonObject: JsonObject,
        callback: Callback
    ) {
        if (isHaveNetWork()) {
            val request = getPostFromJsonObjectRequest(apiUrl, jsonObject)
            if (isTokenExpired) {
                appendLog("Token is expired url -> $apiUrl")
            } else {
                okHttpClient.newCall(request).enqueue(CallbackWithCatch(callback))
            }
        }
    }

    /**
     * Array counterpart of the JSON-object entry point; an empty JsonArray is sent as the body [].
     */
    fun setApiRequestPostFormJsonArray(
        okHttpClient: OkHttpClient,
        apiUrl: String,
        jsonArray: JsonArray,
        callback: Callback
    ) {
        if (isHaveNetWork()) {
            val request = getPostFromJsonArrayRequest(apiUrl, jsonArray)
            if (isTokenExpired) {
                appendLog("Token is expired url -> $apiUrl")
            } else {
                okHttpClient.newCall(request).enqueue(CallbackWithCatch(callback))
            }
        }
    }

    /**
     * Read on every request, so a refreshed token in AccountStatus is used by the next call.
     */
    private fun getAccessToken(): String {
        val access_token: String = AccountStatus.getInstance(context).access_token
        return access_token
    }

    private fun getTokenType(): String {
        val token_type: String = AccountStatus.getInstance(context).token_type
        return token_type
    }

    /**
     * 偵測有無網路
     */
    private fun isHaveNetWork(): Boolean {
        return NetworkUtil.getConnectivityEnable(context)
    }

    private fun switchRequestMethod(
        apiUrl: String,
        requestMethod: RequestMethod,
        headers: Headers,
        requestBody: RequestBody?
    ): Request {
        return when (requestMethod) {
            RequestMethod.POST -> {
                getPostRequest(apiUrl, headers, requestBody)
            }
            RequestMethod.GET -> {
                getGetRequest(apiUrl)
            }
            RequestMethod.DELETE -> {
                getDeleteRequest(apiUrl)
            }
        }
    }

    private fun getPostRequest(apiUrl: String, headers: Headers, requestBody: RequestBody?): Request {
        // Removing before adding leaves exactly one User-Agent on this builder.
        val builder = Request.Builder()
            .removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                UserAgent.getAppVersionAndUid(context)
            )
            .url(apiUrl)
            .tag(DateFormatTools.getCurrentUTC())
        // A caller-supplied Authorization takes precedence. For example, headers holding
        // "Authorization: Basic x" produce only that value, because the stored token is added only
        // when the header is absent.
        if (headers[Authorization] == null){
            builder.addHeader(
                Authorization,
                getTokenType() + " " + getAccessToken()
            )
        }
        // Caller headers are appended, not set, so a caller User-Agent would sit alongside the
        // generated one.
        headers.forEachIndexed { index, pair ->
            builder.addHeader(headers.name(index), headers.value(index))
        }
        // A null body is only logged, and the builder keeps OkHttp's default GET method.
        if (requestBody == null || builder.post(requestBody) == null) {
            appendLog("PostRequest is null url -> $apiUrl")
        }
        return builder.build()
    }

    private fun getGetRequest(apiUrl: String): Request {
        return Request.Builder()
            .removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                UserAgent.getAppVersionAndUid(context)
            )
            .addHeader(
                Authorization,
                getTokenType() + " " + getAccessToken()
            )
            .url(apiUrl)
            .tag(DateFormatTools.getCurrentUTC())
            .build()
    }

    /**
     * The DELETE request is sent without a body.
     */
    private fun getDeleteRequest(apiUrl: String): Request {
        return Request.Builder()
            .removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                UserAgent.getAppVersionAndUid(context)
            )
            .addHeader(
                Authorization,
                getTokenType() + " " + getAccessToken()
            )
            .url(apiUrl)
            .delete()
            .tag(DateFormatTools.getCurrentUTC())
            .build()
    }

    /**
     * The JSON text is encoded as UTF-8. The tag holds the build time from
     * DateFormatTools.getCurrentUTC and can be read back from the request's tag.
     */
    private fun getPostFromJsonObjectRequest(targetUrl: String, jsonObject: JsonObject): Request {
        return Request.Builder()
            .removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                UserAgent.getAppVersionAndUid(context)
            )
            .url(targetUrl)
            .addHeader(
                Authorization,
                getTokenType() + " " + getAccessToken()
            )
            .post(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())) //要放json字串
            .tag(DateFormatTools.getCurrentUTC())
            .build()
    }

    private fun getPostFromJsonArrayRequest(targetUrl: String, jsonArray: JsonArray): Request {
        return Request.Builder()
            .removeHeader("User-Agent")
            .addHeader(
                "User-Agent",
                UserAgent.getAppVersionAndUid(context)
            )
            .url(targetUrl)
            .addHeader(
                Authorization,
                getTokenType() + " " + getAccessToken()
            )
            .post(jsonArray.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())) //要放json字串
            .tag(DateFormatTools.getCurrentUTC())
            .build()
    }

    /**
     * Every message from this class goes to the LoggerType.API log under TAG.
     */
    private fun appendLog(text: String){
        Logger.appendLog(LoggerType.API, TAG, text)
    }
}
