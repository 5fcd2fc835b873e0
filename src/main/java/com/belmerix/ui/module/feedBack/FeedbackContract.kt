/*
 * Pairs the screen's upload-result callback with the presenter's zip-upload entry point.
 */
package com.belmerix.ui.module.feedBack

import net.lingala.zip4j.ZipFile

interface FeedbackContract {

    interface View {
        /**
         * An empty message, the default, is treated as success.
         */
        fun onUpload(errorMsg: String = "")
    }

    interface Presenter {
        fun uploadLog(zip: ZipFile)
    }
}
