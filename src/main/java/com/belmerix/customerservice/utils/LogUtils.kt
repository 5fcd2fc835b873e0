/*
 * Reports an error message to a remote webhook on a new background thread, so the caller is not
 * blocked. The message combines a timestamp, the service type and version from
 * CustomerServiceManager, the phone number and the error text. It is sent as a JSON body with
 * username and text fields. Every failure is caught and only logged, so callers get no result.
 */
package com.belmerix.customerservice.utils

import android.util.Log
import com.belmerix.customerservice.cs.CustomerServiceManager
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.charset.StandardCharsets
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.net.ssl.HttpsURLConnection
import kotlin.concurrent.thread
import org.json.JSONObject

object LogUtils {

    const val TAG = "LogUtils"

    fun uploadError(phoneNumber: String, errorMsg: String) {
        thread {

            // trimIndent drops the blank first and last lines and the shared 20-space indent,
            // which leaves five left-aligned lines.
            val text =
                ("\n                    " +
                        "[${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"))}]\n                    " +
                        "Service: ${CustomerServiceManager.getServiceType()}\n                    " +
                        "SDK Version: ${CustomerServiceManager.getVersion()}\n                    " +
                        "UserPhone: $phoneNumber\n                    " +
                        "ErrorMsg: $errorMsg\n            ").trimIndent()

            try {

                val url =
                    URL("https://hooks.slack.com/services/<WEBHOOK_PATH>")
                val conn = url.openConnection() as HttpsURLConnection
                // The inner finally disconnects even when writing the body or reading the response
                // code throws. The outer catch then logs the exception message.
                try {

                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("Charset", "UTF-8")
                conn.doOutput = true
                conn.useCaches = false

                val os = OutputStreamWriter(conn.outputStream, StandardCharsets.UTF_8)

                val jsonParam = JSONObject()
                jsonParam.put("username", "EaseMob")
                jsonParam.put("text", text)

                os.use {
                    it.write(jsonParam.toString())
                    it.flush()
                }

                conn.connect()
                Log.d(TAG, "uploadError: ${conn.responseCode}")
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                Log.d(TAG, "uploadError: ${e.message}")
            }
        }
    }
}
