/*
 * Reads an OkHttp response body without consuming it, then either checks that it parses as JSON,
 * deserializes it to a caller-chosen type, or parses it into a Gson JsonObject. All three follow
 * one path: peek the body, treat an empty body as a failure, then parse. On failure they log
 * through CrashlyticsPackage and send the request, response, body and error text through
 * SlackTools. The two getters return null on failure instead of throwing, while isJsonValid can
 * still throw while reading.
 */
package com.belmerix.gp920beta.utilities

import com.belmerix.utils.SlackTools
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

object CheckJsonFormat {
    @JvmStatic
    @Throws(IOException::class)
    fun isJsonValid(call: Call, response: Response, TAG: String): Boolean {
        val slackTools = SlackTools.getInstance()
        val gson = Gson()
        val request = call.request()
        // peekBody copies up to 1048576 bytes (1 MiB) and leaves the body unread for the caller;
        // this read sits outside any try, so an IOException reaches the caller, as @Throws
        // declares.
        val responseBodyString = response.peekBody(1048576L).string()
        if (responseBodyString == "") {
            val errorMsg = "[[ responseBodyString empty warning ]]"
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, responseBodyString, errorMsg)
            return false
        }
        return try {
            // Parsing into Any only validates the text; the result is discarded.
            gson.fromJson(responseBodyString, Any::class.java)
            true
        } catch (e: Exception) {
            val errorMsg = "Json Error Exception: " + e.message
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, responseBodyString, e.message)
            false
        }
    }

    inline fun <reified T> getResponseJson(call: Call, response: Response, TAG: String): T? {
        val slackTools = SlackTools.getInstance()
        val gson = Gson()
        val request = call.request()
        // Declared before the try so the catch branches can report whatever was read, or an empty
        // string if peeking itself failed.
        var responseBodyString = ""
        return try {
            responseBodyString = response.peekBody(1048576L).string()
            if (responseBodyString == "") {
                val errorMsg = "[[ responseBodyString empty warning ]]"
                CrashlyticsPackage.logD(TAG, errorMsg)
                slackTools.sendAppMessageFromSlack(TAG, request, response, responseBodyString, errorMsg)
                return null
            }
            // The anonymous TypeToken keeps the reified T with its type arguments, so
            // GlobalResponseArray<CampaignRedeemEntity> yields CampaignRedeemEntity elements
            // rather than raw maps.
            gson.fromJson(responseBodyString, object : TypeToken<T>() {}.type)
        } catch (e: IOException) {
            val errorMsg = "Response Large Exception: " + e.message
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, responseBodyString, e.message)
            null
        } catch (e: Exception) {
            val errorMsg = "Json Error Exception: " + e.message
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, responseBodyString, e.message)
            null
        }
    }

    fun getResponseJsonObject(call: Call, response: Response, TAG: String): JsonObject? {
        val slackTools: SlackTools = SlackTools.getInstance()
        val request: Request = call.request()
        var body = ""
        try {
            body = response.peekBody(1048576L).string()
            return if (body == "") {
                val errorMsg = "[[ responseBodyString empty warning ]]"
                CrashlyticsPackage.logD(TAG, errorMsg)
                slackTools.sendAppMessageFromSlack(TAG, request, response, body, errorMsg)
                null
            } else {
                // asJsonObject throws for arrays and primitives, so a body like [1,2] parses but
                // ends in the generic catch and yields null.
                JsonParser.parseString(body).asJsonObject
            }
        } catch (e: IOException) {
            val errorMsg = "Response Large Exception: " + e.message
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, body, e.message)
        } catch (e: Exception) {
            val errorMsg = "Json Error Exception: " + e.message
            CrashlyticsPackage.logD(TAG, errorMsg)
            slackTools.sendAppMessageFromSlack(TAG, request, response, body, e.message)
        }
        // Reached only after a catch branch has logged the failure.
        return null
    }
}
