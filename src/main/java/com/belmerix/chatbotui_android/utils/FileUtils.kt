package com.belmerix.chatbotui_android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal object FileUtils {

    private val TAG = FileUtils::class.java.simpleName
    private val tempCameraPicturePathList = mutableListOf<File>()

    internal fun createFileNotExist(path: String, fileName: String): File {
        createDirectory(path)
        val fileJpg = File(path, fileName)
        if (!fileJpg.exists()) {
            try {
                fileJpg.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return fileJpg
    }

    private fun createDirectory(path: String): File {
        val mFile = File(path)
        if (mFile.exists()) {
            return mFile
        }
        mFile.mkdirs()
        return mFile
    }

    internal fun getFileName(path: String?): File? {
        var mFile: File? = null
        if (path != null) {
            mFile = File(path)
        }
        if ((mFile != null) && mFile.exists()) return mFile
        EUILogger.sendLog(TAG, "getFileName 資料夾不存在")
        return null
    }

    internal fun getUri(context: Context, targetFile: File): Uri? {
        var cameraImageUri: Uri?
        try {
            cameraImageUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                targetFile
            )
        } catch (e: Exception) {
            cameraImageUri = null
            EUILogger.sendLog(TAG, "getUri error = ${e.printStackTrace()}")
        }
        return cameraImageUri
    }

    private fun deleteFile(targetFile: File) {
        if (targetFile.exists()) {
            try {
                val result = targetFile.delete()
                if (result) {
                    EUILogger.sendLog(TAG, "deleteFile: 刪除成功")
                } else {
                    EUILogger.sendLog(TAG, "deleteFile: 刪除失敗")
                }
            } catch (e: IOException) {
                e.printStackTrace()
                EUILogger.sendLog(TAG, "deleteFile: ${e.message}")
            }
        }
    }

    private fun addFileTempCameraPicturePath(targetFile: File) {
        tempCameraPicturePathList.add(targetFile)
    }

    internal fun clearCameraImageFile() {
        tempCameraPicturePathList.forEach { file ->
            deleteFile(file)
        }
        tempCameraPicturePathList.clear()
    }

    internal fun compressImage(
        context: Context,
        imageName: String,
        filePath: String,
        block: (_isFinish: Boolean) -> Unit?
    ) {
        val saveCompressImage = createFileNotExist(filePath, imageName)
        val cameraImageUri = getUri(context, saveCompressImage)
        if (cameraImageUri == null) {
            block(false)
        } else {
            val bitmapPhoto = context.contentResolver.openInputStream(
                cameraImageUri
            ).use {
                BitmapFactory.decodeStream(it)
            }
            BufferedOutputStream(FileOutputStream(saveCompressImage)).use { bos ->
                val mBitmap = rotaImageView(90, bitmapPhoto)
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
                addFileTempCameraPicturePath(saveCompressImage)
            }
            block(true)
        }
    }

    // 圖片依 angle 旋轉
    private fun rotaImageView(angle: Int, bitmap: Bitmap): Bitmap {
        var returnBm: Bitmap? = null
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        try {
            returnBm = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        } catch (e: OutOfMemoryError) {
            EUILogger.sendLog(TAG, "旋轉錯誤： $e")
        }
        if (returnBm == null) {
            returnBm = bitmap
        }
        if (bitmap != returnBm) {
            bitmap.recycle()
        }
        return returnBm
    }
}
