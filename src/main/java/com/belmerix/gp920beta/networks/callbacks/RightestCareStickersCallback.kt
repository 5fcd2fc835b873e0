/*
 * Parses a stickers catalogue reply and stores one RightestCareStickers row per sticker file
 * through the database manager. The JSON body is mapped with Gson onto RightestCareStickersRes,
 * whose data lists folders, each with a folder name, a type and its stickers. When data is absent,
 * a non-empty errMsg is reported through SlackTools. Parse and mapping errors are logged, and the
 * response is closed after parsing whatever the outcome. No listener is notified.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.rightestCare.RightestCareStickers
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.networks.callbacks.callbackResult.RightestCareStickersRes
import com.belmerix.utils.InputHelper
import com.belmerix.utils.SlackTools
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RightestCareStickersCallback(private var context: Context) : Callback {
    private val TAG: String = RightestCareStickersCallback::class.java.simpleName
    private val parser = JsonParser()
    /**
     * Resolved on first use, so the database manager is not looked up for failed or errored
     * replies.
     */
    private val dataBaseManager: IDatabaseManager by lazy { GP920Application.getDatabaseManager() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            // Peeks at most 1,048,576 bytes without consuming the body; the finally block below
            // closes the response.
            val body = response.peekBody((1024 * 1024).toLong()).string()
            Log.d(TAG, "onResponse: body: $body")
            // This parse sits inside the try below. JsonSyntaxException and IllegalStateException
            // from parsing and the Gson mapping are caught.
            try {
                val json = parser.parse(body).asJsonObject
                // The JsonObject is turned back into a string so Gson can map it onto the result
                // class.
                val bean = Gson().fromJson(json.toString(), RightestCareStickersRes::class.java)
                val arrayData = bean.data
                val errMsg: String? = bean.errMsg
                // Each sticker of each folder gets its own insert. Folders with 3 and 2 stickers
                // give 5 rows, each carrying its folder's name and type.
                if (arrayData != null) {
                    for (i in arrayData.indices) {
                        val folderName: String = arrayData[i].folderName
                        val type: String = arrayData[i].type

                        val stickersData = arrayData[i].stickers
                        for (j in stickersData) {
                            val fileName: String = j.fileName
                            dataBaseManager.insertRightestCareStickers(RightestCareStickers(folderName, type, fileName, ""))
                        }
                    }
                } else if (InputHelper.isNotEmpty(errMsg)) {
                    Log.d(TAG, "Callback is Failed errMsg is $errMsg")
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg)
                }
            } catch (e: JsonSyntaxException) {
                val errMsg = "Json is null errMsg " + e.message
                // The Slack report is skipped when the exception carries no message.
                if (InputHelper.isNotEmpty(e.message)) {
                    Log.d(TAG, "Callback is Failed errMsg is $errMsg")
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, body, errMsg)
                }
            } catch (e: IllegalStateException) {
                Log.d(TAG, "Callback is Failed errMsg is " + e.message)
            } finally {
                // Runs for every successful HTTP reply, including when a catch branch handled an
                // error or another exception escapes.
                response.close()
            }
        } else {
            CallbackUtil.responseFail(response, this, context)
        }
    }
}
