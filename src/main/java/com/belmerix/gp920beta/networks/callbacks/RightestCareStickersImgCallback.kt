/*
 * Downloads one sticker image, decodes it into a Bitmap, saves it as a PNG named fileName in the
 * stickers directory, and hands the Bitmap to LoadGlideCallback. Results reach that callback on
 * the main thread through AppExecutors. onSuccessful comes after the file is written. onFailed
 * comes on network failure, HTTP error, a file name that resolves outside the stickers directory,
 * an undecodable image or a write error. isInsideDirectory guards the file path before anything is
 * written.
 */
package com.belmerix.gp920beta.networks.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.utils.SlackTools
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RightestCareStickersImgCallback(private var context: Context, private var fileName: String, private var loadGlideCallback: LoadGlideCallback) : Callback {
    private val TAG = "RightestCareStickersImgCallback"

    override fun onFailure(call: Call, e: IOException) {
        // The failure callback is queued before the shared failure handling runs.
        onFailedLoadImg()
        CallbackUtil.baseOnFailure(context, call, e, this)
    }

    override fun onResponse(call: Call, response: Response) {
        CallbackUtil.removeFailCount(call)
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            val body = response.body
            if (body != null) {
                val inputStream = body.byteStream()

                //return folder
                val externalStoragePublicDirectory = File(FilePath(context).stickersDirectory)
                if (!externalStoragePublicDirectory.exists()) { //如果資料夾不存在
                    externalStoragePublicDirectory.mkdirs()
                }

                //return file
                val file = File(externalStoragePublicDirectory, fileName)
                // A fileName such as ../x.png resolves outside the directory, so the body is
                // closed and onFailed is sent without writing anything.
                if (!isInsideDirectory(externalStoragePublicDirectory, file)) {
                    Log.d(TAG, "sticker file is outside stickers directory: $fileName")
                    body.close()
                    onFailedLoadImg()
                    return
                }
                // use closes the body once decoding ends. decodeStream returns null for data that
                // is not an image, which leads to onFailed.
                val bmp = body.use { BitmapFactory.decodeStream(inputStream) }
                try {
                    if (bmp != null) {
                        val fileOutputStream = FileOutputStream(file) //開啟輸出流到檔案
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                        fileOutputStream.close()
                        // The callback gets the decoded Bitmap only after the file is written and
                        // closed.
                        AppExecutors.getInstance().mainThread().execute { loadGlideCallback.onSuccessful(bmp) }
                    } else {
                        onFailedLoadImg()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    onFailedLoadImg()
                    Log.d(TAG, "is Failed " + e.message)
                    SlackTools.getInstance().sendAppMessageFromSlack(TAG, call.request(), Log.getStackTraceString(e))
                }
            }
        } else {
            //API is failed
            onFailedLoadImg()
            CallbackUtil.responseFail(response, this, context)
        }
    }

    private fun onFailedLoadImg() {
        AppExecutors.getInstance().mainThread().execute { loadGlideCallback.onFailed() }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator makes /a/stickers2/x fail against /a/stickers, and the directory itself never
     * counts as inside. An IOException while resolving counts as outside.
     */
    private fun isInsideDirectory(directory: File, target: File): Boolean {
        return try {
            target.canonicalPath.startsWith(directory.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    interface LoadGlideCallback {
        fun onSuccessful(bitmap: Bitmap?)
        fun onFailed()
    }
}
