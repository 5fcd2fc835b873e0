/*
 * Defines the feedback flow: the presenter generates log files, zips them and uploads the zip. The
 * view receives each step's result and starts the next step.
 */
package com.belmerix.ui.module.ju_bao.feed_back

import android.content.Context
import com.belmerix.ui.module.ju_bao.feed_back.model.UserInfo
import java.io.File
import net.lingala.zip4j.ZipFile

interface FeedbackContract {
	interface Presenter {
		fun generateLogFiles(context: Context, userInfo: UserInfo)
		fun zip(files: List<File>)
		fun uploadLog(zip: ZipFile)
	}

	interface View {
		fun onGenerated(files: List<File>)
		fun onZipped(zip: ZipFile)
		fun onUpload(errorMsg: String = "")
	}
}
