/*
 * Handles the OkHttp reply for one user's avatar download: a successful body is turned into a
 * bitmap by CameraOrientationHelper, written as "<uid>_avatar.png" in the avatar folder and cached
 * in Avatars under the uid. Every path through onFailure and onResponse ends in callbackComplete,
 * which sends the general avatar-done and "finish_call_api" broadcasts. When a body is present,
 * follower and own-profile broadcasts may follow that call. The context, profile and avatar cache
 * are shared by all of these steps.
 */
package com.belmerix.gp920beta.networks.callbacks.avatar

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import com.belmerix.gp920beta.authorization.tasks.ApiLotUtil
import com.belmerix.gp920beta.networks.CallbackUtil
import com.belmerix.gp920beta.utilities.Avatars
import com.belmerix.gp920beta.utilities.CameraOrientationHelper
import com.belmerix.gp920beta.utilities.FilePath
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.AvatarType
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AvatarGetByUidCallback(context: Context, private var uid: Long
                             , private var avatarType: AvatarType, private var errorNeedSlack: Boolean)
    : Callback {

    private val TAG = "AvatarGetByUidCallback"
    /**
     * Built once at construction, so the uid in this log text is the one passed in.
     */
    private val fileCorrupted = "大頭照毀損 uid -> $uid "

    private var context: Context = context

    /**
     * Lazy, so the Profile instance is only looked up when the finally block compares uids.
     */
    private val profile by lazy {
        Profile.getInstance(this.context)
    }

    private val avatars by lazy {
        Avatars.getInstance(this.context)
    }

    override fun onFailure(call: Call, e: IOException) {
        ApiLotUtil.saveUploadSilentLogEvent(context, e, javaClass.simpleName)
        callbackComplete()
    }

    override fun onResponse(call: Call, response: Response) {

        CallbackUtil.removeFailCount(call);
        Log.d(TAG, "onResponse: message: $response")
        if (response.isSuccessful) {
            val body = response.body
            if (null != body) {
                val `is` = body.byteStream()
                val dstFolder = FilePath(context).getAvatarDirectory()
                val fileName = "${this.uid}_avatar.png"
                try {
                    // The stream, target folder and file name all go to the helper; a null result
                    // is treated as a corrupt image and nothing is written or cached.
                    val bitmap = CameraOrientationHelper.getOrientationBitmap(`is`, dstFolder, fileName)
                    val file = File(dstFolder, fileName)
                    if (null != bitmap) {
                        val fos = FileOutputStream(file)
                        // PNG is lossless, so the quality of 100 is ignored by Bitmap.compress.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.close()
                        avatars.putAvatar(this.uid, bitmap)

                    }else {
                        Log.d(TAG, "is Failed ${fileCorrupted}")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d(TAG, "is Failed " + e.message)
                } finally {
                    callbackComplete()
                    if (this.avatarType == AvatarType.Follower) {
                        context.sendBroadcast(Intent("com.belmerix.gp920.follower_avatar_download_complete"))
                    }
                    // The profile broadcast fires only when this avatar belongs to the signed-in
                    // user; a null profile uid skips it.
                    profile.getUid()?.let {
                        if (uid == it) {
                            context.sendBroadcast(Intent("com.belmerix.gp920.profile_avatar_download_complete"))
                        }
                    }
                }
            } else {
                Log.d(TAG, "is Failed byteStream is null")
                callbackComplete()
            }
        } else {
            // Non-2xx replies are handed to the shared failure handler before completion is
            // announced.
            CallbackUtil.responseFail(response, this, context)
            callbackComplete()
        }
    }

    /**
     * Called exactly once on each path, and the "API" extra is always "avatarGet".
     */
    private fun callbackComplete() {
        context.sendBroadcast(Intent("com.belmerix.gp920.avatar_download_complete"))
        context.sendBroadcast(Intent("com.belmerix.gp920.finish_call_api").putExtra("API", "avatarGet"))
    }
}
