/*
 * Downloads a sticker pack as a zip and unpacks it into stickers/type/folderName, handing the copy
 * and the unzip to the disk IO executor. Before that, the type and folderName paths are each
 * checked with isInsideDirectory. A pack whose folder already exists is skipped. No listener is
 * told the result: outcomes are only logged, and a null body or an HTTP error goes to SlackTools
 * or CallbackUtil.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.util.Log
import com.belmerix.bionimeutils.FileUtils
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.utils.SlackTools
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RightestCareStickersZipCallback(private var context: Context, private var folderName: String, private var type: String) : Callback {

    private val TAG: String = RightestCareStickersZipCallback::class.java.simpleName
    /**
     * Lazily fetches the shared executor holder, which is used only for the disk IO executor
     * below.
     */
    private val appExecutors by lazy { AppExecutors.getInstance() }

    override fun onFailure(call: Call, e: IOException) {
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val inputStream = body.byteStream()
                Log.d(TAG, "onResponse: body is byteStream. folder name is  $type")

                //return stickers folder
                val fileStickers = File(FilePath(context).stickersDirectory)
                if (!fileStickers.exists()) { //如果資料夾不存在
                    fileStickers.mkdirs()
                }
                //return stickers type folder
                val stickerTypeDirectory = File(fileStickers, type)
                // type is checked first: a value like ../other would leave the stickers directory,
                // so the body is closed and nothing is created.
                if (!isInsideDirectory(fileStickers, stickerTypeDirectory)) {
                    Log.d(TAG, "sticker type folder is outside stickers directory: $type")
                    body.close()
                    return
                }
                if (!stickerTypeDirectory.exists()) { //如果資料夾不存在
                    stickerTypeDirectory.mkdirs()                }

                //return unzip path
                val file = File(stickerTypeDirectory, folderName)
                // folderName gets the same check against the type directory, so each path step
                // stays inside its parent.
                if (!isInsideDirectory(stickerTypeDirectory, file)) {
                    Log.d(TAG, "sticker folder is outside sticker type directory: $folderName")
                    body.close()
                    return
                }
                // An existing folder means the pack is already unpacked or its unzip is queued, so
                // this download is dropped.
                if (file.exists()) { //如果資料夾已存在
                    Log.d(TAG, "\u5df2\u6709\u6a94\u6848\u8cc7\u6599\u593e,\u6545\u4e0d\u7e7c\u7e8c")
                    body.close()
                    return
                }
                // The target folder is created before the unzip is queued, so a later response for
                // the same pack stops at the exists check above.
                file.mkdirs()
                // The zip is placed next to the target folder, as folderName.zip inside the type
                // directory.
                val externalStoragePublicDirectory = File(stickerTypeDirectory, "$folderName.zip")

                //開啟輸入流到目標 Zip 檔，開啟輸出流到檔案集合路徑
                try {
                    // The unzip runs later on the disk IO executor and reads inputStream after
                    // onResponse returns. The unzip result is logged on that executor, and a failed
                    // unzip removes the target folder so a later download can write it again.
                    appExecutors.diskIO().execute {
                        try {
                            FileUtils.inputStreamToFileAndUnZip(externalStoragePublicDirectory, inputStream, file)
                            Log.d(TAG, "inputStreamToFile: is Successful")
                        } catch (e: Exception) {
                            Log.d(TAG, "inputStreamToFile is Fail" + e.message)
                            file.deleteRecursively()
                        }
                    }
                } catch (e: IOException) { //這邊應該要處理錯誤流程
                    Log.d(TAG, "inputStreamToFile is Fail" + e.message)
                }
            } else {
                // A successful HTTP reply with no body is reported to Slack with a fixed reason,
                // and nothing is written.
                Log.d(TAG, "Callback is Failed")
                SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), response, "responseBody", "responseBody Zip is null")
            }
        } else {
            Log.d(TAG, "API is failed")
            // HTTP errors go only to CallbackUtil; no folder has been created at this point.
            CallbackUtil.responseFail(response, this, context)
        }
    }

    /**
     * Canonical paths must start with the directory's path plus a separator, so the directory
     * itself counts as outside. Resolution errors also count as outside.
     */
    private fun isInsideDirectory(directory: File, target: File): Boolean {
        return try {
            target.canonicalPath.startsWith(directory.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }
}
